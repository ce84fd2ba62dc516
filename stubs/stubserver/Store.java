package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in server's data: collections of JSON records seeded from seed.json, sessions, SMS codes, uploads. */
final class Store {
    static final int PAGE_SIZE = 10;

    final Map<String, List<JsonObject>> db = new HashMap<>();
    final JsonObject config;
    final String base;
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Map<String, Session> tokens = new HashMap<>();
    /** secuCode → uuid of its user, "" for an anonymous device. */
    final Map<String, String> secuCodes = new HashMap<>();

    static final class Session {
        final String secuCode;
        final long expires;

        Session(String secuCode, long expires) {
            this.secuCode = secuCode;
            this.expires = expires;
        }
    }

    Store(String base) {
        this.base = base;
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{host}/", base);
            seed = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stubserver/seed.json not on the classpath", e);
        }
        long now = System.currentTimeMillis();
        config = seed.remove("config").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement rec : e.getValue().getAsJsonArray()) {
                list.add(relativeTimes(rec, now).getAsJsonObject());
            }
            db.put(e.getKey(), list);
        }
    }

    /** Seed times under ±1e11 ms (fields named …time) are offsets from now, so that "today" stays today. */
    private static JsonElement relativeTimes(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (f.getKey().toLowerCase().endsWith("time") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                        && v.getAsLong() != 0 && Math.abs(v.getAsLong()) < 100000000000L) {
                    f.setValue(new JsonPrimitive(now + v.getAsLong()));
                } else {
                    relativeTimes(v, now);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                relativeTimes(item, now);
            }
        }
        return e;
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    List<JsonObject> all(String collection) {
        List<JsonObject> list = db.get(collection);
        if (list == null) {
            list = new ArrayList<>();
            db.put(collection, list);
        }
        return list;
    }

    JsonObject find(String collection, String key, String value) {
        for (JsonObject rec : all(collection)) {
            if (value != null && value.equals(Req.str(rec, key))) {
                return rec;
            }
        }
        return null;
    }

    /** The records whose fields equal the given key/value pairs; a null value matches anything. */
    List<JsonObject> where(String collection, String... keyValues) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rec : all(collection)) {
            if (matches(rec, keyValues)) {
                found.add(rec);
            }
        }
        return found;
    }

    static boolean matches(JsonObject rec, String... keyValues) {
        for (int k = 0; k < keyValues.length; k += 2) {
            if (keyValues[k + 1] != null && !keyValues[k + 1].equals(Req.str(rec, keyValues[k]))) {
                return false;
            }
        }
        return true;
    }

    JsonObject get(String collection, String key, String value) {
        JsonObject rec = find(collection, key, value);
        if (rec == null) {
            throw new ApiServer.Fail(110404, "内容不存在或已删除");
        }
        return rec;
    }

    JsonObject add(String collection, JsonObject rec) {
        all(collection).add(0, rec);
        return rec;
    }

    int remove(String collection, String... keyValues) {
        int before = all(collection).size();
        all(collection).removeIf(rec -> matches(rec, keyValues));
        return before - all(collection).size();
    }

    static List<JsonObject> page(List<JsonObject> items, int page) {
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }

    /** Newest first, older than time (when given): one page of a list paged by time. */
    static List<JsonObject> before(List<JsonObject> items, String timeField, long time) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rec : items) {
            if (time <= 0 || Req.time(rec, timeField) < time) {
                found.add(rec);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject rec) -> Req.time(rec, timeField)).reversed());
        return page(found, 1);
    }

    Session session(String token) {
        Session s = token == null ? null : tokens.get(token);
        if (s == null) {
            throw new ApiServer.Fail(ApiServer.ERR_TOKEN, "token无效");
        }
        if (!secuCodes.containsKey(s.secuCode)) {
            tokens.remove(token);
            throw new ApiServer.Fail(ApiServer.ERR_KICKED, "账号已在其他设备登录");
        }
        if (s.expires < System.currentTimeMillis()) {
            tokens.remove(token);
            throw new ApiServer.Fail(ApiServer.ERR_TOKEN_EXPIRED, "token已过期");
        }
        return s;
    }

    /** A token for the device or user of this secuCode; the TTL is the setting stubserver.tokenTtl (ms). */
    JsonObject issueToken(String secuCode) {
        String token = newId().replace("-", "");
        tokens.put(token, new Session(secuCode, System.currentTimeMillis() + Long.getLong("stubserver.tokenTtl", 7200000L)));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("secuCode", secuCode);
        return data;
    }

    /** Time-ordered user record helper: a new record with id, createtime and the author's name and portrait. */
    JsonObject record(JsonObject user, String idKey) {
        JsonObject rec = new JsonObject();
        rec.addProperty(idKey, newId());
        long now = System.currentTimeMillis();
        rec.addProperty("createtime", now);
        rec.addProperty("createTime", now);
        rec.addProperty("time", now);
        if (user != null) {
            rec.addProperty("uid", Req.str(user, "uuid"));
            rec.addProperty("userId", Req.str(user, "uuid"));
            rec.addProperty("userName", name(user));
            rec.addProperty("nickname", name(user));
            rec.addProperty("nickName", name(user));
            rec.addProperty("portrait", Req.str(user, "portrait"));
        }
        return rec;
    }

    static String name(JsonObject user) {
        String name = Req.str(user, "username");
        return name == null || name.isEmpty() ? Req.str(user, "nickname") : name;
    }
}
