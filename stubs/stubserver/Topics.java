package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.route;
import static stubserver.ApiServer.store;

/** Stand-in server, topics: the comments on an info, their replies and praises. */
final class Topics {

    static void register() {
        route("headlines/topic/details", r -> ContentApi.topicInfo(ContentApi.item(r.need("id")), r.userOrNull()));
        route("auth/headlines/topic/add", r -> {
            JsonObject user = r.user();
            JsonObject info = ContentApi.item(r.need("infoId"));
            if (OrganizeApi.companyList(Req.str(user, "uuid")).size() == 0) {
                throw new ApiServer.Fail(110122, "你尚未加入任何公司，请先去加入公司");
            }
            if (store.find("topics", "infoId", Req.str(info, "id")) == null) {
                JsonObject topic = store.record(user, "topicId");
                topic.add("infoId", info.get("id"));
                topic.addProperty("content", Req.str(info, "title"));
                store.add("topics", topic);
            }
            return ContentApi.topicInfo(info, user);
        });
        route("auth/headlines/topic/comment/add", r -> {
            JsonObject user = r.user();
            String infoId = r.s("infoId") != null ? r.s("infoId") : r.need("id");
            ContentApi.item(infoId);
            JsonObject comment = store.record(user, "commentId");
            comment.add("id", comment.get("commentId"));
            comment.addProperty("infoId", infoId);
            comment.addProperty("type", r.i("type", 13));
            comment.addProperty("content", r.need("content"));
            comment.addProperty("praiseNum", 0);
            comment.addProperty("replyNum", 0);
            comment.add("praisedBy", new JsonArray());
            store.add("comments", comment);
            return view(comment, user);
        });
        route("auth/headlines/topic/list", r -> {
            JsonObject topic = store.find("topics", "topicId", r.s("topicId"));
            String infoId = r.s("infoId") != null ? r.s("infoId") : topic != null ? Req.str(topic, "infoId") : r.s("topicId");
            JsonArray list = new JsonArray();
            for (JsonObject c : Store.before(store.where("comments", "infoId", infoId), "time", cursor(r))) {
                list.add(view(c, r.userOrNull()));
            }
            return list;
        });
        route("auth/headlines/topic/comment/reply", r -> {
            JsonObject user = r.user();
            JsonObject parent = store.get("comments", "commentId", r.need("commentId"));
            JsonObject to = find(r.s("toCommentId"));
            JsonObject reply = store.record(user, "commentId");
            reply.add("parentId", parent.get("commentId"));
            reply.add("infoId", parent.get("infoId"));
            reply.addProperty("content", r.need("content"));
            reply.addProperty("toCommentId", to == null ? Req.str(parent, "commentId") : Req.str(to, "commentId"));
            reply.add("toUid", (to == null ? parent : to).get("uid"));
            reply.add("toUserName", (to == null ? parent : to).get("userName"));
            reply.addProperty("praiseNum", 0);
            reply.add("praisedBy", new JsonArray());
            store.add("replies", reply);
            parent.addProperty("replyNum", Req.num(parent, "replyNum", 0) + 1);
            return view(reply, user);
        });
        route("auth/headlines/topic/reply/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject reply : Store.before(store.where("replies", "parentId", r.need("commentId")), "time", cursor(r))) {
                list.add(view(reply, r.userOrNull()));
            }
            return list;
        });
        route("auth/headlines/topic/praise", r -> {
            String uid = r.uid();
            JsonObject c = find(r.s("commentId"));
            if (c == null) {
                throw new ApiServer.Fail(110404, "评论不存在或已删除");
            }
            JsonArray by = c.has("praisedBy") ? c.getAsJsonArray("praisedBy") : new JsonArray();
            for (int i = 0; i < by.size(); i++) {
                if (uid.equals(by.get(i).getAsString())) {
                    throw new ApiServer.Fail(110131, "你已经赞过了");
                }
            }
            by.add(uid);
            c.add("praisedBy", by);
            c.addProperty("praiseNum", Req.num(c, "praiseNum", 0) + 1);
            return null;
        });
        route("auth/headlines/topic/delete", Topics::delete);
        route("auth/headlines/topic/comment/delete", Topics::delete);
        route("auth/headlines/topic/other/list", r -> {
            Map<String, JsonObject> byCompany = new LinkedHashMap<>();
            for (JsonObject c : store.where("comments", "infoId", r.need("infoId"))) {
                for (com.google.gson.JsonElement e : OrganizeApi.companyList(Req.str(c, "uid"))) {
                    JsonObject company = e.getAsJsonObject();
                    JsonObject other = byCompany.computeIfAbsent(Req.str(company, "companyId"), k -> {
                        JsonObject o = new JsonObject();
                        o.add("companyId", company.get("companyId"));
                        o.add("companyName", company.get("companyName"));
                        o.add("companyIcon", company.get("companyIcon"));
                        o.addProperty("commentNum", 0);
                        return o;
                    });
                    other.addProperty("commentNum", Req.num(other, "commentNum", 0) + 1);
                }
            }
            return new ArrayList<>(byCompany.values());
        });
    }

    /** Deletes the caller's own comment or reply (by commentId or id), or the topic they opened (by topicId or id). */
    private static Object delete(Req r) {
        String uid = r.uid();
        for (String id : new String[]{r.s("commentId"), r.s("id"), r.s("topicId")}) {
            JsonObject c = find(id);
            if (c != null && uid.equals(Req.str(c, "uid"))) {
                store.remove("comments", "commentId", id);
                store.remove("replies", "parentId", id);
                if (store.remove("replies", "commentId", id) > 0) {
                    JsonObject parent = store.find("comments", "commentId", Req.str(c, "parentId"));
                    if (parent != null) {
                        parent.addProperty("replyNum", Math.max(0, Req.num(parent, "replyNum", 0) - 1));
                    }
                }
                return null;
            }
            if (id != null && store.remove("topics", "topicId", id, "uid", uid) + store.remove("topics", "infoId", id, "uid", uid) > 0) {
                return null;
            }
        }
        throw new ApiServer.Fail(110404, "内容不存在或不能删除");
    }

    /** Mode 0 reloads the newest page; else the page older than time. */
    private static long cursor(Req r) {
        return r.i("mode", 1) == 0 ? 0 : r.l("time");
    }

    private static JsonObject find(String commentId) {
        JsonObject c = store.find("comments", "commentId", commentId);
        return c != null ? c : store.find("replies", "commentId", commentId);
    }

    /** A comment or reply as TopicListInfo / ReplyListModel, with the quoted comment it answers. */
    private static JsonObject view(JsonObject c, JsonObject user) {
        JsonObject v = c.deepCopy();
        v.remove("praisedBy");
        boolean praised = false;
        if (user != null && c.has("praisedBy")) {
            for (com.google.gson.JsonElement e : c.getAsJsonArray("praisedBy")) {
                praised |= e.getAsString().equals(Req.str(user, "uuid"));
            }
        }
        v.addProperty("isPraise", praised ? 1 : 0);
        List<JsonObject> replies = store.where("replies", "parentId", Req.str(c, "commentId"));
        JsonObject quoted = c.has("parentId") ? find(Req.str(c, "toCommentId")) : replies.isEmpty() ? null : replies.get(0);
        if (quoted != null) {
            JsonObject q = new JsonObject();
            q.add("uid", quoted.get("uid"));
            q.add("userName", quoted.get("userName"));
            q.add("content", quoted.get("content"));
            v.add("replyData", q);
            v.add("reply", q);
        }
        return v;
    }
}
