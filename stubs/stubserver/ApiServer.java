package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's API server (ApiClient's base URL with KnowledgeApi's paths under /service/), for the
 * image and file host its data links to (/img/, /file/, /pic/), for Qiniu's upload host (/qiniu/), for the
 * LAN H5 dev server (/h5/) and for WeChat's sign-in service (/wechat/sns/), which refuses every code. It runs on
 * 127.0.0.1 in the same process as the app (tests, start command) and keeps its data in memory, seeded from
 * seed.json beside this file. start() also points the app's settings at it.
 */
public final class ApiServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final int ERR_SIGN = 110002, ERR_TOKEN = 100001, ERR_TOKEN_EXPIRED = 100002,
            ERR_SECU_CODE = 110006, ERR_KICKED = -10000, ERR_LOGIN = 110113;

    private static HttpServer server;
    /** The setting stubserver.port, else a free port; kept after stop() so that a restart keeps the base URL. */
    private static int port = Integer.getInteger("stubserver.port", 0);
    static Store store;
    private static final Map<String, Api> ROUTES = new HashMap<>();

    /** One endpoint: returns the envelope's data, or throws Fail for an error envelope. */
    interface Api {
        Object call(Req r);
    }

    static final class Fail extends RuntimeException {
        final int errcode;

        Fail(int errcode, String message) {
            super(message);
            this.errcode = errcode;
        }
    }

    static void route(String path, Api api) {
        ROUTES.put(path, api);
    }

    static {
        UserApi.register();
        ContentApi.register();
        DiscoverApi.register();
        OrganizeApi.register();
        MeApi.register();
    }

    /**
     * Starts the server, reseeded, and points the app's settings (system properties knowledge.*) at it. The app reads
     * them once, so a run that starts the app before the server passes them to the JVM (see stubserver.port).
     */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl();
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        port = server.getAddress().getPort();
        store = new Store(baseUrl());
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ApiServer::handle);
        server.start();
        System.setProperty("knowledge.apiUrl", baseUrl() + "service/");
        System.setProperty("knowledge.h5HeadlinesUrl", baseUrl() + "h5/headlines");
        System.setProperty("knowledge.h5Url", baseUrl() + "h5/");
        System.setProperty("knowledge.uploadHost", baseUrl() + "qiniu/");
        System.setProperty("knowledge.wechatApiUrl", baseUrl() + "wechat/");
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The SMS outbox: the last verify code sent to this phone. */
    public static String sentCode(String phone) {
        synchronized (ApiServer.class) {
            return store.codes.get(phone);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith("/service/") && "POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json", api(path.substring(9), body));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/file/")) {
                send(ex, 200, path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".zip") ? "application/zip" : "text/plain; charset=utf-8", file(path));
            } else if (path.startsWith("/pic/") && store.uploads.containsKey(path.substring(5))) {
                send(ex, 200, "image/jpeg", store.uploads.get(path.substring(5)));
            } else if (path.startsWith("/qiniu")) {
                ex.getResponseHeaders().add("X-Reqid", UUID.randomUUID().toString());
                Object[] answer = Qiniu.upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                send(ex, (Integer) answer[0], "application/json", ((String) answer[1]).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/h5/")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body><h3>"
                        + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/wechat/sns/oauth2/access_token") || path.equals("/wechat/sns/userinfo")) {
                send(ex, 200, "application/json", weChatRefusal(path, form(String.valueOf(ex.getRequestURI().getRawQuery()))));
            } else {
                send(ex, 404, "application/json", envelope(404, "接口不存在: " + path, null));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", envelope(500, String.valueOf(e), null));
        }
    }

    private static byte[] api(String path, byte[] body) {
        Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
        if (form.get("sign") == null || !form.get("sign").equals(sign(form))) {
            return envelope(ERR_SIGN, "签名错误", null);
        }
        Api api = ROUTES.get(path);
        if (api == null) {
            return envelope(404, "接口不存在: " + path, null);
        }
        JsonElement data = form.get("data") == null ? null : JsonParser.parseString(form.get("data"));
        JsonObject params = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        synchronized (ApiServer.class) {
            try {
                String token = Req.str(params, "token");
                Req r = new Req(path, params, token, "user/token".equals(path) ? null : store.session(token));
                if (path.startsWith("auth/")) {
                    r.user();
                }
                Object result = api.call(r);
                String uptoken = null;
                if (result instanceof Object[]) {
                    uptoken = (String) ((Object[]) result)[1];
                    result = ((Object[]) result)[0];
                }
                JsonObject env = new JsonObject();
                env.addProperty("errcode", 0);
                env.addProperty("message", "success");
                env.add("data", GSON.toJsonTree(result));
                if (uptoken != null) {
                    env.addProperty("uptoken", uptoken);
                }
                return env.toString().getBytes(StandardCharsets.UTF_8);
            } catch (Fail f) {
                return envelope(f.errcode, f.getMessage(), null);
            }
        }
    }

    /** WeChat's answer to a code or access token that it never issued: no sign-in ever happens here, so that is every one. */
    private static byte[] weChatRefusal(String path, Map<String, String> query) {
        JsonObject refusal = new JsonObject();
        if (path.endsWith("access_token")) {
            boolean missing = query.get("code") == null || query.get("code").isEmpty();
            refusal.addProperty("errcode", missing ? 41008 : 40029);
            refusal.addProperty("errmsg", missing ? "missing code" : "invalid code");
        } else {
            boolean missing = query.get("access_token") == null || query.get("access_token").isEmpty();
            refusal.addProperty("errcode", missing ? 41001 : 40001);
            refusal.addProperty("errmsg", missing ? "access_token missing" : "invalid credential, access_token is invalid or not latest");
        }
        return refusal.toString().getBytes(StandardCharsets.UTF_8);
    }

    static byte[] envelope(int errcode, String message, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("errcode", errcode);
        env.addProperty("message", message);
        env.add("data", GSON.toJsonTree(data));
        return env.toString().getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }

    /** The client's sign: MD5 over the hex codes of the chars of "k=v&…" of every other field, keys sorted. */
    static String sign(Map<String, String> form) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        StringBuilder hexChars = new StringBuilder();
        for (int i = 0; i < joined.length(); i++) {
            hexChars.append(Integer.toHexString(joined.charAt(i)));
        }
        return md5(hexChars.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain solid PNG, its colour taken from the name, so that different images look different. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040, w = 160, h = 120;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1), 0, 7);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, data.length);
        out.write(t, 0, t.length);
        out.write(data, 0, data.length);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** A small document: a one-page PDF for .pdf names, a zip holding index.html for .zip names, else text. */
    static byte[] file(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".zip")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("index.html"));
                zip.write("<html><body>H5</body></html>".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }
        if (!name.endsWith(".pdf")) {
            return ("文件 " + name + "\n").getBytes(StandardCharsets.UTF_8);
        }
        String text = "BT /F1 18 Tf 40 120 Td (" + name.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
