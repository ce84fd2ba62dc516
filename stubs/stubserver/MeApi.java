package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.ApiServer.route;
import static stubserver.ApiServer.store;

/**
 * Stand-in server, 我的 area: help, messages, my comments, feedback, orders, 知识币, VIP packages and WeChat pay
 * orders (created and left unpaid: the payment service is not rebuilt), wallet.
 */
final class MeApi {
    static final String SYSTEM_MESSAGES = "4bd2a66a-d7cd-4948-9515-9923eef2e1e4";

    static void register() {
        route("user/help/cate", r -> store.all("helpCates"));
        route("user/help/cate/list", r -> store.where("helpItems", "cateId", r.need("id")));
        route("user/help/cate/page", r -> store.get("helpPages", "id", r.need("id")));
        route("auth/user/message/list", r -> {
            JsonObject user = r.user();
            JsonArray list = new JsonArray();
            for (JsonObject cate : store.all("messageCates")) {
                List<JsonObject> msgs = messages(user, Req.str(cate, "id"));
                JsonObject m = cate.deepCopy();
                m.addProperty("count", Req.str(cate, "id").equals(SYSTEM_MESSAGES) ? unreadSystemMessages(user) : 0);
                m.add("message", msgs.isEmpty() ? null : msgs.get(0).get("infoTitle"));
                m.add("time", msgs.isEmpty() ? null : msgs.get(0).get("createTime"));
                list.add(m);
            }
            return Store.page(toList(list), r.page());
        });
        route("auth/user/message/system/list", r -> {
            JsonObject user = r.user();
            List<JsonObject> msgs = messages(user, r.need("id"));
            if (SYSTEM_MESSAGES.equals(r.s("id"))) {
                user.addProperty("systemReadTime", System.currentTimeMillis());
            }
            return Store.page(msgs, r.page());
        });
        route("auth/user/comment/list", r -> {
            JsonObject user = r.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : store.where(r.i("type", 0) == 1 ? "replies" : "comments", "uid", Req.str(user, "uuid"))) {
                JsonObject row = store.record(user, "id");
                row.add("id", c.get("commentId"));
                row.add("content", c.get("content"));
                row.add("time", c.get("time"));
                row.add("createTime", c.get("time"));
                row.addProperty("type", 3);
                JsonObject info = store.find("infos", "id", Req.str(c, "infoId"));
                if (info != null) {
                    row.add("linkId", info.get("id"));
                    row.add("linkType", info.get("type"));
                    row.add("linkTitle", info.get("title"));
                    row.add("linkIcon", info.get("cover"));
                }
                for (String key : new String[]{"imglist", "praise", "comments", "payList"}) {
                    row.add(key, new JsonArray());
                }
                rows.add(row);
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> Req.time(o, "time")).reversed());
            return Store.page(rows, r.page());
        });
        route("auth/user/feedback/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject fb : Store.before(store.where("feedback", "userId", r.uid()), "time", r.l("time"))) {
                JsonObject v = fb.deepCopy();
                v.add("imgList", fb.get("imglist"));
                v.add("createtime", fb.get("createTime"));
                list.add(v);
            }
            return list;
        });
        route("auth/user/feedback/add", r -> {
            JsonObject user = r.user();
            if (r.s("content") == null || r.s("content").trim().isEmpty()) {
                throw new ApiServer.Fail(110001, "请填写反馈内容");
            }
            JsonObject fb = store.record(user, "id");
            for (String key : new String[]{"content", "level", "type", "linkId", "linkType", "linkIcon", "linkTitle"}) {
                fb.add(key, r.p.get(key));
            }
            fb.add("feedbackType", r.p.get("level"));
            JsonArray imgs = new JsonArray();
            for (JsonElement e : r.arr("imgList")) {
                JsonObject img = new JsonObject();
                img.addProperty("src", mediaUrl(Req.str(e.getAsJsonObject(), "mediaId")));
                img.add("thumbnail", img.get("src"));
                imgs.add(img);
            }
            fb.add("imglist", imgs);
            for (String key : new String[]{"praise", "comments", "payList"}) {
                fb.add(key, new JsonArray());
            }
            return store.add("feedback", fb);
        });
        route("auth/user/feedback/delete", r -> {
            ownFeedback(r);
            store.remove("feedback", "id", r.s("id"));
            return null;
        });
        route("auth/user/feedback/comment", r -> {
            JsonObject user = r.user();
            JsonObject comment = new JsonObject();
            comment.add("uid", user.get("uuid"));
            comment.addProperty("nickname", Store.name(user));
            comment.addProperty("content", r.need("content"));
            comment.addProperty("commentType", 0);
            ownFeedback(r).getAsJsonArray("comments").add(comment);
            return null;
        });
        route("auth/user/order/list", r -> {
            int status = r.i("orderStatus", 0);
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject o : store.where("orders", "uid", r.uid())) {
                if (status == 0 || status == Req.num(o, "orderState", 0)) {
                    orders.add(o);
                }
            }
            orders.sort(Comparator.comparingLong((JsonObject o) -> Req.time(o, "orderTime")).reversed());
            return Store.page(orders, r.page());
        });
        route("auth/user/order/cancel", r -> {
            JsonObject order = order(r);
            int state = Req.num(order, "orderState", 0);
            if (state != 1 && state != 4 && state != 5) {
                throw new ApiServer.Fail(110202, "该订单不能取消");
            }
            setState(order, 3, "订单已取消");
            return null;
        });
        route("auth/user/order/complete", r -> {
            JsonObject order = order(r);
            if (Req.num(order, "orderState", 0) != 2) {
                throw new ApiServer.Fail(110203, "该订单不能确认收货");
            }
            setState(order, 5, "已确认收货，订单完成");
            return null;
        });
        route("auth/user/order/schedule/list", r -> store.where("orderSchedules", "orderId", Req.str(order(r), "orderId")));
        route("auth/user/integral/history", r -> {
            List<JsonObject> entries = new ArrayList<>();
            for (JsonObject e : store.where("integralLog", "uid", r.uid())) {
                if (!r.p.has("type") || r.i("type", 0) == Req.num(e, "rewardType", 0)) {
                    entries.add(e);
                }
            }
            List<JsonObject> page = Store.before(entries, "dateTime", r.l("time"));
            JsonObject model = new JsonObject();
            model.addProperty("dateTime", page.isEmpty() ? r.l("time") : Req.time(page.get(0), "dateTime"));
            JsonArray list = new JsonArray();
            page.forEach(list::add);
            model.add("list", list);
            return model;
        });
        route("auth/user/grades/package", r -> r.i("type", 0) == 1 ? store.where("gradePackages", "type", "1")
                : store.where("gradePackages", "type", "0", "gradesId", r.s("gradesId") == null ? "UL02" : r.s("gradesId")));
        route("auth/user/wallet/pay/method", r -> store.all("payWays"));
        route("auth/user/place/order", r -> {
            JsonObject user = r.user();
            if (!"WECHATPAY".equals(r.s("payMethod"))) {
                throw new ApiServer.Fail(110204, "不支持的支付方式");
            }
            String attach = r.s("attach");
            JsonObject extra = attach == null ? new JsonObject() : JsonParser.parseString(attach).getAsJsonObject();
            JsonObject pkg = store.find("gradePackages", "packageId", Req.str(extra, "packageid"));
            int fee = r.i("total_fee", 0);
            if (fee <= 0 || pkg != null && fee != Req.num(pkg, "packagePrice", 0)) {
                throw new ApiServer.Fail(110201, "订单金额不正确");
            }
            JsonObject order = new JsonObject();
            String orderId = "JP" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
            order.addProperty("orderId", orderId);
            order.add("uid", user.get("uuid"));
            order.addProperty("orderTitle", pkg != null ? Req.str(pkg, "packageTitle") : r.s("body"));
            order.addProperty("orderTime", System.currentTimeMillis());
            order.addProperty("orderAmount", fee);
            order.addProperty("payState", 0);
            order.addProperty("relationInfo", Req.str(extra, "packageid"));
            JsonObject relation = new JsonObject();
            relation.add("name", order.get("orderTitle"));
            relation.addProperty("companyName", r.s("body"));
            JsonArray relations = new JsonArray();
            relations.add(relation);
            order.add("relationList", relations);
            store.add("orders", order);
            setState(order, 1, "订单已创建，等待支付");
            JsonObject wx = store.config.getAsJsonObject("wechat").deepCopy();
            wx.addProperty("prepay_id", "wx" + orderId);
            wx.addProperty("nonce_str", Store.newId().replace("-", ""));
            wx.addProperty("orderId", orderId);
            return wx;
        });
        route("auth/user/wallet/info", r -> {
            JsonObject user = r.user();
            JsonObject wallet = new JsonObject();
            wallet.addProperty("isBind", Req.num(user, "bindWeixin", 0));
            wallet.addProperty("isSubscribe", 0);
            wallet.addProperty("totalAmount", Req.num(user, "totalAmount", 0));
            int received = 0;
            int sent = 0;
            for (JsonObject e : store.where("wallets", "uid", Req.str(user, "uuid"))) {
                received += Req.num(e, "type", 0) == 1 ? Req.num(e, "amount", 0) : 0;
                sent += Req.num(e, "type", 0) == 2 ? Req.num(e, "amount", 0) : 0;
            }
            wallet.addProperty("receivedAmount", received);
            wallet.addProperty("totalReceived", received);
            wallet.addProperty("sendAmount", sent);
            wallet.addProperty("totalSend", sent);
            return wallet;
        });
        route("auth/user/wallet/list", r -> {
            List<JsonObject> entries = store.where("wallets", "uid", r.uid(), "type", r.i("type", 0) == 0 ? null : r.s("type"));
            entries.sort(Comparator.comparingLong((JsonObject e) -> Req.time(e, "time")).reversed());
            // mode 0 refreshes from the newest; mode 1 loads page, the one after the pages the screen holds
            return Store.page(entries, r.i("mode", 0) == 0 ? 1 : r.page());
        });
        route("auth/redpack/withdraw", r -> {
            JsonObject user = r.user();
            int amount = r.i("amount", 0);
            if (amount < 1000) {
                throw new ApiServer.Fail(110205, "最少提现10元");
            }
            if (amount > Req.num(user, "totalAmount", 0)) {
                throw new ApiServer.Fail(110206, "余额不足");
            }
            user.addProperty("totalAmount", Req.num(user, "totalAmount", 0) - amount);
            JsonObject entry = new JsonObject();
            entry.add("uid", user.get("uuid"));
            entry.addProperty("title", "提现申请（处理中）");
            entry.addProperty("amount", amount);
            entry.addProperty("time", System.currentTimeMillis());
            entry.addProperty("type", 2);
            store.add("wallets", entry);
            return null;
        });
    }

    private static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** A category's messages for this user (broadcast ones and their own), newest first. */
    private static List<JsonObject> messages(JsonObject user, String cateId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : store.where("systemMessages", "cateId", cateId)) {
            if (m.get("uid") == null || Req.str(user, "uuid").equals(Req.str(m, "uid"))) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject o) -> Req.time(o, "createTime")).reversed());
        return found;
    }

    static int unreadSystemMessages(JsonObject user) {
        long read = Req.time(user, "systemReadTime");
        return (int) messages(user, SYSTEM_MESSAGES).stream().filter(m -> Req.time(m, "createTime") > read).count();
    }

    /** A system message to one user. */
    static void notice(String uid, String title, String intro, String command, String recordId) {
        JsonObject m = new JsonObject();
        m.addProperty("pushId", Store.newId());
        m.addProperty("cateId", SYSTEM_MESSAGES);
        m.addProperty("uid", uid);
        m.addProperty("infoTitle", title);
        m.addProperty("infoIntro", intro);
        m.addProperty("infoHtml", intro);
        m.addProperty("command", command);
        m.addProperty("recordId", recordId);
        m.addProperty("pushLayout", 1);
        m.addProperty("pushType", 1);
        m.addProperty("createTime", System.currentTimeMillis());
        store.add("systemMessages", m);
    }

    /** Deducts coins, or refuses when the balance is short. */
    static void spend(JsonObject user, int coins, String title, String info) {
        int balance = Req.num(user, "integralNum", 0);
        if (coins > balance) {
            throw new ApiServer.Fail(110301, "知识币不足，请先充值");
        }
        user.addProperty("integralNum", balance - coins);
        log(user, coins, 3, title, info);
    }

    static void earn(JsonObject user, int coins, String title, String info) {
        user.addProperty("integralNum", Req.num(user, "integralNum", 0) + coins);
        log(user, coins, 1, title, info);
    }

    private static void log(JsonObject user, int coins, int rewardType, String title, String info) {
        JsonObject e = new JsonObject();
        e.addProperty("rewardId", Store.newId());
        e.add("uid", user.get("uuid"));
        e.addProperty("title", title);
        e.addProperty("rewardInfo", info);
        e.addProperty("rewardNum", coins);
        e.addProperty("rewardType", rewardType);
        e.addProperty("dateTime", System.currentTimeMillis());
        store.add("integralLog", e);
    }

    /** The URL of an uploaded file: Qiniu keys are served under /pic/. */
    static String mediaUrl(String keyOrUrl) {
        return keyOrUrl == null || keyOrUrl.startsWith("http") ? keyOrUrl : store.base + "pic/" + keyOrUrl;
    }

    private static JsonObject ownFeedback(Req r) {
        JsonObject fb = store.get("feedback", "id", r.need("id"));
        if (!r.uid().equals(Req.str(fb, "userId"))) {
            throw new ApiServer.Fail(110404, "反馈不存在");
        }
        return fb;
    }

    private static JsonObject order(Req r) {
        JsonObject order = store.get("orders", "orderId", r.need("orderId"));
        if (!r.uid().equals(Req.str(order, "uid"))) {
            throw new ApiServer.Fail(110404, "订单不存在");
        }
        return order;
    }

    private static void setState(JsonObject order, int state, String remarks) {
        order.addProperty("orderState", state);
        JsonObject s = new JsonObject();
        s.addProperty("scheduleId", Store.newId());
        s.add("orderId", order.get("orderId"));
        s.addProperty("orderState", state);
        s.addProperty("remarks", remarks);
        s.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.all("orderSchedules").add(s);
    }
}
