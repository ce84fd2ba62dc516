package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** One API request of the stand-in server: the params from the request's data field and the session of its token. */
final class Req {
    final String path;
    final JsonObject p;
    final String token;
    final Store.Session session;

    Req(String path, JsonObject p, String token, Store.Session session) {
        this.path = path;
        this.p = p;
        this.token = token;
        this.session = session;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        String v = str(o, key);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long time(JsonObject o, String key) {
        String v = str(o, key);
        try {
            return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String s(String key) {
        return str(p, key);
    }

    /** A param the endpoint can't do without. */
    String need(String key) {
        String v = s(key);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiServer.Fail(110001, "缺少参数 " + key);
        }
        return v;
    }

    int i(String key, int def) {
        return num(p, key, def);
    }

    long l(String key) {
        return time(p, key);
    }

    JsonArray arr(String key) {
        JsonElement e = p.get(key);
        if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) {
            e = com.google.gson.JsonParser.parseString(e.getAsString());
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    int page() {
        return Math.max(1, i("page", i("pageNo", 1)));
    }

    /** The signed-in user of this token, or null for an anonymous session. */
    JsonObject userOrNull() {
        String uuid = session == null ? null : ApiServer.store.secuCodes.get(session.secuCode);
        return uuid == null || uuid.isEmpty() ? null : ApiServer.store.find("users", "uuid", uuid);
    }

    JsonObject user() {
        JsonObject user = userOrNull();
        if (user == null) {
            throw new ApiServer.Fail(ApiServer.ERR_LOGIN, "请先登录");
        }
        return user;
    }

    String uid() {
        return Req.str(user(), "uuid");
    }
}
