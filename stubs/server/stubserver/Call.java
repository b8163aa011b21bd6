package stubserver;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.Map;

/** One decrypted request: its path, its parameters, its uploaded files and the user its atom names. */
public class Call {

    public final ShopServer server;
    public final Store store;
    public final String path;
    public final JSONObject params;
    public final Map<String, byte[]> files;
    /** The signed-in user, or null when the atom carries no valid uid and token. */
    public final Store.User user;

    Call(ShopServer server, String path, JSONObject params, Map<String, byte[]> files) throws Exception {
        this.server = server;
        this.store = server.store;
        this.path = path;
        this.params = params;
        this.files = files;
        Store.User u = null;
        String atom = params.optString("atom", "");
        if (!atom.isEmpty()) {
            JSONObject a = new JSONObject(URLDecoder.decode(atom, "utf-8"));
            u = store.session(a.optLong("uid"), a.optString("token"));
        }
        this.user = u;
    }

    public String str(String key) {
        String v = params.optString(key, "");
        return "null".equals(v) ? "" : v;
    }

    public int integer(String key, int def) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long number(String key) {
        try {
            return Long.parseLong(str(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
