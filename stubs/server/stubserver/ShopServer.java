package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

/**
 * Stand-in for the shop server, which can't be had here. One store in memory, seeded from data.json; every
 * answer is computed from the store and the request. The app's requests are form POSTs (or multipart POSTs)
 * whose field "crypt" is the RSA encryption of the parameters' JSON; this server holds the private key.
 * Start alone: see README.md. Tests: ShopServer.ensureStarted().
 */
public class ShopServer {

    public static final int PORT = 8686;
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAMHJqtrGwuCrQrOst2myR3yDRSqL+hFxUnFpZhR63h47LMSKoU2diatcC42unvkeLcZur/+PnAx8jBtJxoXhTK+svryLIReh1zaYDp439MQvYCDil8JFcblxZWS5nv9tKCG06Rzg/rcoWRrVpYBweHbeYcVOiXnBKHy491huCrDDAgMBAAECgYASS2KY0sjVAvYCFl0eWllLVO0zrhFGkkcxM70SU+MiQX3hdCD0PdogVkk07/ZMGGBD6nEtFDasKxni/Z0DSJi/lprS49kj4QwYX176lLavj7YXs/LCOMrtBUTigZc2xPVKWZKuq3D+nKg9YABsv97OAoF+Ev1vxpvnVHDEkctkaQJBAPq4kZmow/azzp1xEz07yk7+gt0UF+Q+Hx862xZZ2JYjuRcIA6U10552i1iy7FojXt3Lo7gi/fGZ1lp/OBRj0XcCQQDF3jfoaD4P2ecxtxMU0goJ2wAf+f84pVsr5XJ9AgXwIXFPwg5DdBBIGgEkE/BN9i4AhjfpQep+GVkvwB9ASg4VAkEArJvq6Y3ts+egZHYXl72VD4NbFtchh6pZBMghUybx3JOldry2vcPr+BmG3772xyu4wRvUkA3PJMkTcORK+IasCwJBALulJPIDQa/4nvcXvkHFev2jsbehdvd6YT78xplkfMsge/v+dVZk0DgAaUqUmhTlPPUEVCuidkYFtf3BviFS2Y0CQQDq3GF6Sgc2Hd5jADzFb0XFHjrU9Ae7fg6Ew/a5qka0k1gU6kdOltrpy5h9w6YUIAMn3wszKhcDunsY99ulAPWs";

    private static ShopServer instance;

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new LinkedHashMap<>();
    private final HttpServer http;

    /** One server path: computes the reply from the call. */
    public interface Route {
        JSONObject handle(Call call) throws Exception;
    }

    /** A GET page under /page/ or /share/: answers HTML from the rest of the path. */
    public interface Page {
        String html(String rest, Map<String, String> query) throws Exception;
    }

    public ShopServer(int port) throws Exception {
        store = new Store();
        AccountRoutes.register(this);
        MallRoutes.register(this);
        HomeRoutes.register(this);
        BagRoutes.register(this);
        OrderRoutes.register(this);
        MemberRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static synchronized ShopServer ensureStarted() throws Exception {
        if (instance == null) {
            instance = new ShopServer(PORT);
            instance.http.start();
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        server.http.start();
        System.out.println("stand-in shop server on http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
    }

    /** This server's address, as the app's api_base_url names it. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    // ---- replies ----

    public static JSONObject ok(Object data) throws Exception {
        return reply(0, "成功", data);
    }

    public static JSONObject reply(int code, String message, Object data) throws Exception {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data == null ? "" : data);
        return body;
    }

    /** The page of a list by "page" (1-based, size n) or by "offset"/"limit". */
    public static JSONArray pageOf(JSONArray all, Call call, int n) {
        int from;
        int size;
        if (call.params.has("offset") || call.params.has("limit")) {
            from = call.integer("offset", 0);
            size = call.integer("limit", n);
        } else {
            from = (Math.max(call.integer("page", 1), 1) - 1) * n;
            size = n;
        }
        JSONArray out = new JSONArray();
        for (int i = from; i < all.length() && i < from + size; i++) {
            out.put(all.opt(i));
        }
        return out;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("images/") || path.startsWith("uploads/")) {
                byte[] png = store.image(path);
                send(ex, 200, "image/png", png);
                return;
            }
            for (Map.Entry<String, Page> e : pages.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    String html = e.getValue().html(path.substring(e.getKey().length()), query(ex.getRequestURI().getRawQuery()));
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = read(ex, path);
            JSONObject body;
            if (call == null) {
                body = reply(400, "请求无法解密", null);
            } else {
                synchronized (store) {
                    body = route.handle(call);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private Call read(HttpExchange ex, String path) throws Exception {
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(raw, type.substring(type.indexOf("boundary=") + 9), fields, files);
        } else {
            fields.putAll(query(new String(raw, StandardCharsets.UTF_8)));
        }
        String crypt = fields.get("crypt");
        if (crypt == null) {
            return null;
        }
        // A multipart field holds the URL-encoded text as it is; a form field was decoded once already.
        if (crypt.contains("%")) {
            crypt = URLDecoder.decode(crypt, "utf-8");
        }
        JSONObject params = new JSONObject(decrypt(crypt));
        return new Call(this, path, params, files);
    }

    static String decrypt(String base64) throws Exception {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PrivateKey key = kf.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        byte[] data = Base64.getMimeDecoder().decode(base64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += 128) {
            cipher.init(Cipher.DECRYPT_MODE, key);
            out.write(cipher.doFinal(data, i, Math.min(128, data.length - i)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(String q) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (q == null || q.isEmpty()) {
            return map;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "utf-8"), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
