package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Qiniu's upload host: the upload tokens the API hands out (accessKey:sign:policy) and the form
 * upload (multipart token, key, file) that checks them and keeps the file, served again under /pic/key.
 */
final class Qiniu {
    private static final String SECRET = "stubserver-qiniu";

    static String token(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", Req.str(ApiServer.store.config, "bucket") + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return "stub:" + ApiServer.md5((SECRET + encoded).getBytes(StandardCharsets.UTF_8)) + ":" + encoded;
    }

    /** Returns {http status, JSON body}. */
    static Object[] upload(String contentType, byte[] body) {
        Map<String, String> parts = multipart(contentType, body);
        String[] token = String.valueOf(parts.get("token")).split(":");
        String key = parts.get("key");
        String file = parts.get("file");
        if (token.length != 3 || !token[1].equals(ApiServer.md5((SECRET + token[2]).getBytes(StandardCharsets.UTF_8)))) {
            return new Object[]{401, "{\"error\":\"bad token\"}"};
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        String scope = Req.str(policy, "scope");
        if (Req.time(policy, "deadline") * 1000 < System.currentTimeMillis()) {
            return new Object[]{401, "{\"error\":\"expired token\"}"};
        }
        if (key == null) {
            key = scope.substring(scope.indexOf(':') + 1);
        }
        if (file == null || !scope.equals(Req.str(ApiServer.store.config, "bucket") + ":" + key)) {
            return new Object[]{400, "{\"error\":\"key doesn't match the token's scope\"}"};
        }
        byte[] bytes = file.getBytes(StandardCharsets.ISO_8859_1);
        ApiServer.store.uploads.put(key, bytes);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", ApiServer.md5(bytes));
        return new Object[]{200, answer.toString()};
    }

    /** The parts of a multipart/form-data body by field name, each as ISO-8859-1 text (bytes kept as chars). */
    private static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String content = part.substring(head + 4);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
        }
        for (Map.Entry<String, String> e : parts.entrySet()) {
            if (!"file".equals(e.getKey())) {
                e.setValue(new String(e.getValue().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }
}
