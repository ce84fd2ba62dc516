package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.route;
import static stubserver.ApiServer.store;

/** Stand-in server, team circle (团队圈): an organization's posts, praises, comments, coin rewards, interaction messages. */
final class TeamCircle {

    static void register() {
        route("auth/discover/scoop/list", r -> {
            String companyId = r.need("companyId");
            OrganizeApi.approved(r, companyId);
            List<JsonObject> scoops = visibleTo(r.user(), companyId);
            JsonArray list = new JsonArray();
            for (JsonObject scoop : Store.before(scoops, "time", r.l("time"))) {
                list.add(view(scoop, r.user()));
            }
            return list;
        });
        route("auth/discover/scoop/details/data", r -> {
            JsonObject scoop = store.find("scoops", "id", r.s("scoopId") != null ? r.s("scoopId") : r.need("id"));
            if (scoop == null) {
                return new JsonObject(); // deleted: a post without id
            }
            if (!visibleTo(r.user(), null).contains(scoop)) {
                throw new ApiServer.Fail(110122, "你没有查看这条动态的权限");
            }
            return view(scoop, r.user());
        });
        route("auth/discover/scoop/add", r -> {
            JsonObject user = r.user();
            String companyId = r.need("companyId");
            OrganizeApi.approved(r, companyId);
            if ((r.s("content") == null || r.s("content").trim().isEmpty()) && r.arr("imgList").size() == 0 && r.s("linkId") == null) {
                throw new ApiServer.Fail(110001, "内容不能为空");
            }
            JsonObject scoop = store.record(user, "id");
            scoop.addProperty("companyId", companyId);
            for (String key : new String[]{"companyType", "content", "type", "level", "visibility", "linkId", "linkType", "linkIcon", "linkTitle"}) {
                scoop.add(key, r.p.get(key));
            }
            JsonArray imgs = new JsonArray();
            for (JsonElement e : r.arr("imgList")) {
                String url = MeApi.mediaUrl(Req.str(e.getAsJsonObject(), "mediaId"));
                JsonObject img = new JsonObject();
                img.addProperty("src", url);
                img.addProperty("thumbnail", url);
                imgs.add(img);
            }
            scoop.add("imglist", imgs);
            JsonArray visible = new JsonArray();
            for (JsonElement e : r.arr("visible")) {
                visible.add(Req.str(e.getAsJsonObject(), "id"));
            }
            scoop.add("visible", visible);
            scoop.add("praise", new JsonArray());
            scoop.add("comments", new JsonArray());
            scoop.add("payList", new JsonArray());
            store.add("scoops", scoop);
            for (JsonElement e : r.arr("remind")) {
                interact(user, Req.str(e.getAsJsonObject(), "id"), scoop, 4, "提到了你");
            }
            return view(scoop, user);
        });
        route("auth/discover/scoop/praise", r -> {
            JsonObject user = r.user();
            JsonObject scoop = mine(r);
            JsonArray praise = scoop.getAsJsonArray("praise");
            for (int i = praise.size() - 1; i >= 0; i--) {
                if (Req.str(praise.get(i).getAsJsonObject(), "uid").equals(Req.str(user, "uuid"))) {
                    praise.remove(i);
                }
            }
            if (r.i("type", 1) == 1) {
                JsonObject p = new JsonObject();
                p.add("uid", user.get("uuid"));
                p.addProperty("nickname", Store.name(user));
                p.add("portrait", user.get("portrait"));
                praise.add(p);
                interact(user, Req.str(scoop, "userId"), scoop, 2, "赞了你的动态");
            }
            return null;
        });
        route("auth/discover/scoop/comment", r -> {
            JsonObject user = r.user();
            JsonObject scoop = mine(r);
            JsonObject comment = new JsonObject();
            comment.add("uid", user.get("uuid"));
            comment.addProperty("nickname", Store.name(user));
            comment.addProperty("content", r.need("content"));
            comment.addProperty("commentType", 0);
            JsonObject to = store.find("users", "uuid", r.s("toUid"));
            if (to != null) {
                JsonObject reply = new JsonObject();
                reply.add("uid", to.get("uuid"));
                reply.addProperty("nickname", Store.name(to));
                comment.add("reply", reply);
            }
            scoop.getAsJsonArray("comments").add(comment);
            interact(user, Req.str(scoop, "userId"), scoop, 1, r.s("content"));
            if (to != null && !Req.str(to, "uuid").equals(Req.str(scoop, "userId"))) {
                interact(user, Req.str(to, "uuid"), scoop, 1, r.s("content"));
            }
            return null;
        });
        route("auth/discover/scoop/delete", r -> {
            JsonObject scoop = mine(r);
            JsonObject m = OrganizeApi.member(Req.str(scoop, "companyId"), r.uid());
            boolean admin = m != null && (Req.num(m, "admin", 0) == 1 || Req.num(m, "manage", 0) == 1);
            if (!r.uid().equals(Req.str(scoop, "userId")) && !admin) {
                throw new ApiServer.Fail(110156, "只能删除自己的动态");
            }
            store.remove("scoops", "id", Req.str(scoop, "id"));
            return null;
        });
        route("auth/discover/scoop/reward/integral", r -> {
            JsonObject user = r.user();
            JsonObject scoop = store.get("scoops", "id", r.need("scoopId"));
            JsonObject author = store.get("users", "uuid", Req.str(scoop, "userId"));
            int coins = r.i("integral", 0);
            if (coins <= 0) {
                throw new ApiServer.Fail(110001, "打赏数量不正确");
            }
            if (author == user) {
                throw new ApiServer.Fail(110160, "不能打赏自己的动态");
            }
            MeApi.spend(user, coins, "团队圈打赏", "打赏" + Store.name(author));
            MeApi.earn(author, coins, "团队圈打赏", Store.name(user) + "打赏了你的动态");
            JsonObject payer = new JsonObject();
            payer.add("uid", user.get("uuid"));
            payer.addProperty("nickname", Store.name(user));
            payer.add("portrait", user.get("portrait"));
            scoop.getAsJsonArray("payList").add(payer);
            interact(user, Req.str(author, "uuid"), scoop, 3, "打赏了你" + coins + "知识币");
            return user.get("integralNum");
        });
        route("auth/discover/scoop/interact/data", r -> {
            String uid = r.uid();
            JsonObject data = new JsonObject();
            Map<String, JsonObject> byCompany = new LinkedHashMap<>();
            JsonObject latest = null;
            for (JsonObject it : store.where("interactions", "toUid", uid, "read", "false")) {
                latest = latest == null ? it : latest;
                JsonObject c = byCompany.computeIfAbsent(Req.str(it, "companyId"), k -> {
                    JsonObject o = new JsonObject();
                    o.add("companyId", it.get("companyId"));
                    o.add("companyType", it.get("companyType"));
                    o.add("userName", it.get("userName"));
                    o.add("portrait", it.get("portrait"));
                    o.addProperty("count", 0);
                    return o;
                });
                c.addProperty("count", Req.num(c, "count", 0) + 1);
            }
            int count = 0;
            JsonArray list = new JsonArray();
            for (JsonObject c : byCompany.values()) {
                count += Req.num(c, "count", 0);
                list.add(c);
            }
            data.addProperty("count", count);
            data.add("list", list);
            if (latest != null) {
                JsonObject badge = new JsonObject();
                badge.add("userName", latest.get("userName"));
                badge.add("portrait", latest.get("portrait"));
                badge.add("recordId", latest.get("id"));
                data.add("badge", badge);
            }
            data.addProperty("systemMsgCount", MeApi.unreadSystemMessages(r.user()));
            return data;
        });
        route("auth/discover/scoop/interact/list", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> mine = store.where("interactions", "toUid", r.uid(), "companyId", r.s("companyId"));
            for (JsonObject it : Store.before(mine, "createTime", r.l("time"))) {
                JsonObject v = it.deepCopy();
                v.remove("read");
                list.add(v);
                it.addProperty("read", true);
            }
            return list;
        });
    }

    /** Posts the user may see: approved member of the post's organization (or class), visible to all or to them. */
    static List<JsonObject> visibleTo(JsonObject user, String companyId) {
        List<JsonObject> found = new ArrayList<>();
        if (user == null) {
            return found;
        }
        String uid = Req.str(user, "uuid");
        for (JsonObject scoop : store.all("scoops")) {
            JsonObject m = OrganizeApi.member(Req.str(scoop, "companyId"), uid);
            boolean shown = Req.num(scoop, "visibility", 1) != 2 || uid.equals(Req.str(scoop, "userId"))
                    || (scoop.has("visible") && scoop.getAsJsonArray("visible").contains(new com.google.gson.JsonPrimitive(uid)));
            if (m != null && Req.num(m, "audit", 0) == 1 && shown && (companyId == null || companyId.equals(Req.str(scoop, "companyId")))) {
                found.add(scoop);
            }
        }
        return found;
    }

    /** A post as TeamCircleModel for this user. */
    static JsonObject view(JsonObject scoop, JsonObject user) {
        JsonObject v = scoop.deepCopy();
        v.remove("visible");
        String uid = user == null ? "" : Req.str(user, "uuid");
        boolean praised = false;
        for (JsonElement p : scoop.getAsJsonArray("praise")) {
            praised |= uid.equals(Req.str(p.getAsJsonObject(), "uid"));
        }
        v.addProperty("isPraise", praised ? 1 : 0);
        boolean paid = false;
        for (JsonElement p : scoop.getAsJsonArray("payList")) {
            paid |= uid.equals(Req.str(p.getAsJsonObject(), "uid"));
        }
        v.addProperty("isPay", paid ? 1 : 0);
        v.addProperty("praiseNum", scoop.getAsJsonArray("praise").size());
        v.addProperty("replyNum", scoop.getAsJsonArray("comments").size());
        v.add("imgList", scoop.get("imglist"));
        v.add("createtime", scoop.get("createTime"));
        return v;
    }

    /** The post a praise or comment is about, which the user must be able to see. */
    private static JsonObject mine(Req r) {
        JsonObject scoop = store.get("scoops", "id", r.need("id"));
        if (!visibleTo(r.user(), null).contains(scoop)) {
            throw new ApiServer.Fail(110122, "你没有查看这条动态的权限");
        }
        return scoop;
    }

    private static void interact(JsonObject from, String toUid, JsonObject scoop, int relationType, String content) {
        if (toUid == null || toUid.equals(Req.str(from, "uuid"))) {
            return;
        }
        JsonObject it = store.record(from, "id");
        it.addProperty("toUid", toUid);
        it.add("scoopId", scoop.get("id"));
        it.add("companyId", scoop.get("companyId"));
        it.add("companyType", scoop.get("companyType"));
        it.add("scoopContent", scoop.get("content"));
        JsonArray imgs = scoop.getAsJsonArray("imglist");
        it.add("scoopCover", imgs != null && imgs.size() > 0 ? imgs.get(0).getAsJsonObject().get("src") : null);
        it.addProperty("relationType", relationType);
        it.addProperty("relationContent", content);
        it.addProperty("relationId", Store.newId());
        it.addProperty("read", false);
        store.add("interactions", it);
    }
}
