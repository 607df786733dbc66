/*
 * Stand-in for the app's API server (which can't be had): a small working replacement that
 * answers the api/ApiService paths the app calls, over HTTP on loopback, from an in-memory store
 * seeded from stubs/server/seed.json. It is not part of the app; README names it.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class StubServer {

    /** One endpoint: reads the request, answers one JSON object. */
    public interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    /** An answer that ends a handler early, e.g. a failed token check. */
    public static class Reply extends Exception {
        final JSONObject body;

        public Reply(JSONObject body) {
            super(body.getString("message"));
            this.body = body;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new TreeMap<>();
        public final HttpExchange exchange;
        public final byte[] body;

        Request(HttpExchange exchange, String path, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String defValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defValue : value;
        }

        public int intParam(String name, int defValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defValue : Integer.parseInt(value);
        }
    }

    public final Store store;
    public final Accounts accounts;
    public final Uploads uploads;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final AtomicLong requestIds = new AtomicLong();
    private HttpServer http;

    public StubServer(Store store) {
        this.store = store;
        this.accounts = new Accounts(this);
        this.uploads = new Uploads(this);
        new Bbs(this);
        new Evaluations(this);
        new Questions(this);
        new News(this);
        new Service(this);
        new Mine(this);
    }

    /** Serves api/&lt;path&gt; with the handler. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:port */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Request request = new Request(exchange, path, body);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        Handler handler = routes.get(path.startsWith("/api/") ? path.substring(5) : path.startsWith("/img/") ? "/img/" : path);
        JSONObject answer;
        int status = 200;
        if (handler == null) {
            status = 404;
            answer = fail("no such path: " + path);
        } else if (request.params.containsKey("signature")
                && !request.params.get("signature").equals(signature(request.params))) {
            answer = fail("签名错误");
        } else {
            try {
                synchronized (store) { // one request at a time against the store
                    answer = handler.handle(request);
                }
            } catch (Reply reply) {
                answer = reply.body;
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                answer = fail(String.valueOf(e));
            }
        }
        log(exchange.getRequestMethod() + " " + path + " " + request.params + " -> " + answer);
        if (answer == null) {
            return; // the handler answered by itself
        }
        byte[] out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.getResponseHeaders().set("X-Reqid", "stub" + requestIds.incrementAndGet());
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The app's signature: md5 of the fields but signature, sorted by key, as k1=v1&k2=v2. */
    static String signature(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("signature")) {
                continue;
            }
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    public static JSONObject ok() {
        JSONObject json = new JSONObject();
        json.put("success", true);
        return json;
    }

    public static JSONObject ok(String key, Object value) {
        JSONObject json = ok();
        json.put(key, value);
        return json;
    }

    public static JSONObject fail(String message) {
        JSONObject json = new JSONObject();
        json.put("success", false);
        json.put("message", message);
        return json;
    }

    /** Starts the server with the seed file; the port is the setting stubserver.port (8090). */
    public static StubServer startDefault(int port) throws IOException {
        return new StubServer(Store.load()).start(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = startDefault(Integer.getInteger("stubserver.port", 8090));
        log("listening on " + server.address() + "/api/");
    }
}
