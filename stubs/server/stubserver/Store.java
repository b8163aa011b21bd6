package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The stand-in server's one store: the catalogue from data.json, the users and what they did. */
public class Store {

    /** A member: the password hash the app sends (MD5 hex) and the profile the app reads. */
    public static class User {
        public long uid;
        public String phone;
        public String password;
        public String token;
        public final JSONObject profile = new JSONObject();
        /** Shared per-user state: the bag's items, the collection, the addresses and the ID cards, as JSON the app reads. */
        public final JSONArray cart = new JSONArray();
        public final JSONArray collects = new JSONArray();
        public final JSONArray addresses = new JSONArray();
        public final JSONArray idCards = new JSONArray();
    }

    /** The catalogue from data.json; each area reads its own top-level key. */
    public final JSONObject data;
    public final Map<Long, User> users = new LinkedHashMap<>();
    /** SMS codes the server "sent", by phone number. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Uploaded pictures, by their path under uploads/. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Every order that checkout made, as the Order model reads it, each with the key "uid" of its buyer. */
    public final JSONArray orders = new JSONArray();
    /** Share orders, newest first: data.json "shares", then every post in front. */
    public final JSONArray shares = new JSONArray();
    /** The uids that liked each article, and the uids in each club, by id. */
    public final Map<String, Set<Long>> likes = new HashMap<>(), clubUsers = new HashMap<>();
    /** Gift cards added: card number -> uid of its member, and what is left on it. */
    public final Map<String, Long> cardOwner = new HashMap<>();
    public final Map<String, String> cardLeft = new HashMap<>();
    /** Red packets used, by uid; reviews by order id + "/" + goods id. */
    public final Map<Long, Set<String>> usedPackets = new HashMap<>();
    public final Map<String, JSONObject> comments = new HashMap<>();
    /** Red packets taken ("uid:id"), rewards given (order sn + "/" + kind), members sent their trial goods. */
    public final Set<String> redTaken = new HashSet<>(), rewarded = new HashSet<>();
    public final Set<Long> trialSent = new HashSet<>();
    /** The feedback received, each {uid, content}. */
    public final JSONArray suggestions = new JSONArray();
    /** The app version the stand-in offers; the app's own is 1. */
    public int latestVersionCode = 1;
    private long lastId = 1000;

    Store() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    /** The goods of data.json with this id, or null. */
    public JSONObject goods(String id) {
        JSONArray all = data.optJSONArray("goods");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (id.equals(all.optJSONObject(i).optString("id"))) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    public User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public User session(long uid, String token) {
        User u = users.get(uid);
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    public User newUser(String phone, String password) throws Exception {
        User u = new User();
        u.uid = nextId();
        u.phone = phone;
        u.password = password;
        u.profile.put("id", u.uid);
        u.profile.put("mobile", phone == null ? "" : phone);
        u.profile.put("nickname", phone == null ? "" : phone);
        u.profile.put("money", "0.00");
        u.profile.put("status", 0);
        u.profile.put("memberInfo", new JSONObject().put("head_img", "").put("sex", 0).put("birthday", ""));
        users.put(u.uid, u);
        return u;
    }

    /** A new session token for the user. */
    public String signIn(User u) throws Exception {
        u.token = UUID.randomUUID().toString();
        u.profile.put("token", u.token);
        return u.token;
    }

    /** Keeps a new six-digit code for the phone and logs it, as an SMS gateway would send it. */
    public String sendCode(String phone) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        smsCodes.put(phone, code);
        System.out.println("stand-in SMS to " + phone + ": " + code);
        return code;
    }

    public String saveUpload(byte[] bytes) {
        String path = "uploads/" + nextId() + ".jpg";
        uploads.put(path, bytes);
        return path;
    }

    /** An uploaded picture as it was sent (at uploads/N.jpg or, as the app asks, images/uploads/N.jpg), any other image path as a small plain PNG. */
    public byte[] image(String path) throws Exception {
        byte[] up = uploads.get(path.startsWith("images/") ? path.substring("images/".length()) : path);
        return up != null ? up : png(64, 64, 0xFFD8D8D8);
    }

    static byte[] png(int w, int h, int argb) throws Exception {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (argb >> 16);
                raw[i++] = (byte) (argb >> 8);
                raw[i++] = (byte) argb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
