/*
 * Part of the stand-in API server (see StubServer): upload tokens (getQiniuUpToken), Qiniu's form
 * upload as the app's UploadManager sends it (multipart POST to the upload host: key, token,
 * crc32, file), and the uploaded images, served under /img/<key>.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class Uploads {

    private static final String BUCKET = "mifang";
    /** token -> its deadline, seconds */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** key -> the file's bytes */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();

    Uploads(StubServer server) {
        server.route("getQiniuUpToken", request -> StubServer.ok("uptoken", issue()));
        server.route("/", this::upload);
        server.route("/img/", request -> {
            byte[] image = images.get(request.path.substring("/img/".length()));
            request.exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            try (OutputStream os = request.exchange.getResponseBody()) {
                if (image != null) {
                    os.write(image);
                }
            }
            return null;
        });
    }

    private String issue() {
        JSONObject policy = new JSONObject();
        policy.put("scope", BUCKET);
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Qiniu's real upload tokens have the form AccessKey:sign:encodedPolicy, where sign is an
        // HMAC-SHA1 of the policy. Here the middle part is a random hex string, and only tokens
        // issued by this running server are accepted, with no signature checked.
        String token = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":" + encoded;
        tokens.put(token, policy.getLongValue("deadline"));
        return token;
    }

    private JSONObject upload(StubServer.Request request) throws Exception {
        Map<String, byte[]> parts = multipart(request);
        String token = text(parts.get("token"));
        Long deadline = token == null ? null : tokens.get(token);
        if (deadline == null || deadline < System.currentTimeMillis() / 1000) {
            // Qiniu sends such errors with the matching HTTP status (401 here). In this stub a
            // Reply goes out through StubServer.serve with status 200, and the code is only in the
            // body.
            throw new StubServer.Reply(error(401, "bad token"));
        }
        byte[] file = parts.get("file");
        if (file == null) {
            throw new StubServer.Reply(error(400, "file is empty"));
        }
        CRC32 crc = new CRC32();
        crc.update(file);
        if (parts.containsKey("crc32") && !text(parts.get("crc32")).equals(String.valueOf(crc.getValue()))) {
            throw new StubServer.Reply(error(406, "crc32 not match"));
        }
        String key = parts.containsKey("key") ? text(parts.get("key")) : StubServer.md5(UUID.randomUUID().toString());
        images.put(key, file);
        JSONObject answer = new JSONObject();
        answer.put("key", key);
        answer.put("hash", StubServer.md5(new String(file, StandardCharsets.ISO_8859_1)));
        return answer;
    }

    private static JSONObject error(int code, String message) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("error", message);
        return json;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(StubServer.Request request) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = request.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the bytes
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
