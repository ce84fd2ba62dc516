package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.ApiServer.route;
import static stubserver.ApiServer.store;

/** Stand-in server, content area: columns and positions, feeds, details, collections, coin purchases, search, topics. */
final class ContentApi {

    static void register() {
        route("headlines/skill/nav/list", r -> {
            List<JsonObject> navs = r.s("id") == null ? store.where("navs", "group", "daily") : store.where("navs", "parentId", r.s("id"));
            return navs(navs, r, "12");
        });
        route("headlines/skill/nav/list/all", r -> navs(store.where("navs", "group", "position"), r, "12"));
        route("headlines/nav/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement nav : navs(store.where("navs", "group", "daily"), r, String.valueOf(r.i("type", 12)))) {
                JsonObject headLine = new JsonObject();
                headLine.add("typeId", nav.getAsJsonObject().get("navType"));
                headLine.add("typeName", nav.getAsJsonObject().get("name"));
                list.add(headLine);
            }
            return list;
        });
        route("headlines/nav/update", r -> {
            store.remove("navOrders", "owner", owner(r), "type", String.valueOf(r.i("type", 12)));
            JsonObject order = new JsonObject();
            order.addProperty("owner", owner(r));
            order.addProperty("type", String.valueOf(r.i("type", 12)));
            JsonArray ids = new JsonArray();
            for (JsonElement e : r.arr("data")) {
                ids.add(Req.str(e.getAsJsonObject(), "typeId"));
            }
            order.add("ids", ids);
            store.add("navOrders", order);
            return null;
        });
        route("headlines/skill/nav/tool/list", r -> {
            String nav = r.s("navTypeId") != null ? r.s("navTypeId") : r.s("id");
            List<JsonObject> items = visible(r, store.where("infos", "navTypeId", nav));
            if (r.i("type", 1) == 2) {
                items.sort(Comparator.comparingInt((JsonObject o) -> Req.num(o, "readNum", 0)).reversed());
                return cards(Store.page(items, r.page()), r);
            }
            if (r.i("type", 1) == 3) {
                items.removeIf(o -> Req.num(o, "choice", 0) != 1);
            }
            return cards(feed(r, items), r);
        });
        route("headlines/knowledge/package", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject day : Store.page(daily(r), r.page())) {
                JsonObject model = card(day, r.userOrNull());
                model.add("tip", day.get("tip"));
                model.add("direction", day.get("direction"));
                JsonArray items = new JsonArray();
                for (JsonElement id : day.getAsJsonArray("items")) {
                    items.add(card(item(id.getAsString()), r.userOrNull()));
                }
                model.add("list", items);
                list.add(model);
            }
            return list;
        });
        route("headlines/knowledge/list", r -> {
            JsonArray groups = new JsonArray();
            for (JsonObject day : daily(r)) {
                JsonObject group = new JsonObject();
                group.add("groupName", day.get("title"));
                group.add("groupType", day.get("direction"));
                group.add("groupTime", day.get("createtime"));
                JsonArray list = new JsonArray();
                for (JsonElement id : day.getAsJsonArray("items")) {
                    JsonObject rec = item(id.getAsString());
                    JsonObject entry = new JsonObject();
                    entry.add("packageId", rec.get("id"));
                    entry.add("mainId", rec.get("id"));
                    entry.add("packageTitle", rec.get("title"));
                    entry.add("packageCover", rec.get("cover"));
                    entry.add("packageTip", rec.get("desc"));
                    entry.add("packageGrade", rec.get("grade"));
                    entry.add("packageType", rec.get("type"));
                    entry.add("readNum", rec.get("readNum"));
                    entry.add("startTime", rec.get("createtime"));
                    entry.addProperty("infoNum", rec.has("items") ? rec.getAsJsonArray("items").size() : 1);
                    entry.addProperty("onlyVip", "vip".equals(Req.str(rec, "needs")) ? 1 : 0);
                    list.add(entry);
                }
                group.add("groupList", list);
                groups.add(group);
            }
            return groups;
        });
        route("headlines/knowledge/package/index", r -> {
            JsonObject user = r.userOrNull();
            if (r.s("companyId") != null) {
                if (user == null || OrganizeApi.member(r.s("companyId"), Req.str(user, "uuid")) == null) {
                    throw new ApiServer.Fail(110122, "加入该组织后才能查看团队文档");
                }
                JsonObject model = new JsonObject();
                model.add("list", cards(Store.page(visible(r, store.where("infos", "companyId", r.s("companyId"))), r.page()), r));
                return model;
            }
            JsonObject pkg = store.get("packages", "id", r.s("packageId") != null ? r.s("packageId") : r.s("mainId"));
            JsonObject model = card(pkg, user);
            for (String key : new String[]{"shareUrl", "fileName", "fileSize", "showType"}) {
                model.add(key, pkg.get(key));
            }
            if ("coins".equals(Req.str(pkg, "needs")) && Req.num(model, "viewPermit", 0) != 0) {
                // an album is open to read; 8: its download costs the coins, signed out too
                model.addProperty("viewPermit", 8);
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : pkg.getAsJsonArray("items")) {
                items.add(item(id.getAsString()));
            }
            if (r.p.has("showType") && Req.num(pkg, "showType", 1) == 1) {
                // the album screen shows a showType 1 album as catalogs, each holding its items
                JsonObject catalog = card(pkg, user);
                catalog.add("tip", pkg.get("desc"));
                catalog.addProperty("direction", 1);
                catalog.add("list", cards(items, r));
                JsonArray catalogs = new JsonArray();
                if (r.page() == 1) {
                    catalogs.add(catalog);
                }
                model.add("list", catalogs);
            } else {
                model.add("list", cards(Store.page(items, r.page()), r));
            }
            return model;
        });
        route("headlines/list", r -> {
            List<JsonObject> items = visible(r, store.all("infos"));
            if (r.s("label") != null && !r.s("label").isEmpty()) {
                items.removeIf(o -> !r.s("label").equals(Req.str(o, "navType")) && !r.s("label").equals(Req.str(o, "label")));
            }
            return cards(feed(r, items), r);
        });
        route("headlines/info/details", r -> {
            JsonObject info = store.get("infos", "id", r.need("id"));
            info.addProperty("readNum", Req.num(info, "readNum", 0) + 1);
            JsonObject user = r.userOrNull();
            JsonObject v = info.deepCopy();
            v.remove("needs");
            v.add("viewCount", info.get("readNum"));
            v.addProperty("commentCount", store.where("comments", "infoId", Req.str(info, "id")).size());
            v.addProperty("isFollow", collected(user, Req.str(info, "id")) ? 1 : 0);
            v.addProperty("shareUrl", store.base + "h5/info/" + Req.str(info, "id"));
            gate(v, info, user);
            if (Req.num(v, "viewPermit", 0) != 0) {
                for (String key : new String[]{"html", "qiniuUrl", "downloadUrl", "fileUrl", "pageCount"}) {
                    v.remove(key);
                }
            }
            v.add("topicInfo", topicInfo(info, user));
            return v;
        });
        route("headlines/info/detail/state", r -> {
            String id = r.need("id");
            JsonObject state = new JsonObject();
            state.addProperty("infoId", id);
            state.addProperty("type", r.i("type", 1));
            state.addProperty("isFollow", collected(r.userOrNull(), id) ? 1 : 0);
            state.addProperty("commentCount", store.where("comments", "infoId", id).size());
            return state;
        });
        route("headlines/details/bigdata", r -> {
            JsonObject info = store.get("infos", "id", r.need("id"));
            JsonObject model = new JsonObject();
            JsonArray cates = new JsonArray();
            JsonArray data = new JsonArray();
            for (String type : new String[]{"13", "22", "25"}) {
                List<JsonObject> related = visible(r, store.where("infos", "type", type));
                related.removeIf(o -> o == info);
                if (!related.isEmpty()) {
                    JsonObject cate = new JsonObject();
                    cate.addProperty("type", Integer.parseInt(type));
                    cate.addProperty("name", "13".equals(type) ? "相关知识" : "22".equals(type) ? "相关文库" : "相关工具");
                    cates.add(cate);
                    data.add(cards(Store.page(related, 1), r));
                }
            }
            model.addProperty("count", cates.size());
            model.add("cateList", cates);
            model.add("dataList", data);
            return model;
        });
        route("headlines/collection", r -> {
            String uid = r.uid();
            String id = r.need("id");
            item(id);
            if (store.where("collections", "uid", uid, "id", id).isEmpty()) {
                JsonObject rec = new JsonObject();
                rec.addProperty("uid", uid);
                rec.addProperty("id", id);
                rec.addProperty("type", r.i("type", 13));
                rec.addProperty("createtime", System.currentTimeMillis());
                store.add("collections", rec);
            }
            return null;
        });
        route("headlines/uncollection", r -> {
            store.remove("collections", "uid", r.uid(), "id", r.need("id"));
            return null;
        });
        route("user/collection/list", r -> {
            JsonObject user = r.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject rec : store.where("collections", "uid", Req.str(user, "uuid"), "type", r.s("label"))) {
                JsonObject it = item(Req.str(rec, "id"));
                JsonObject v = it.has("items") ? album(it) : it.has("productId") ? uiView(it, user) : card(it, user);
                v.add("createtime", rec.get("createtime"));
                items.add(v);
            }
            return Store.page(items, r.page());
        });
        route("headlines/close", r -> {
            JsonObject rec = new JsonObject();
            rec.addProperty("owner", owner(r));
            rec.addProperty("id", r.need("id"));
            rec.addProperty("closeType", r.i("closeType", 0));
            store.add("closed", rec);
            return null;
        });
        route("headlines/correcting/navType", r -> {
            admin(r);
            store.get("infos", "id", r.need("id")).addProperty("navType", r.need("navType"));
            return null;
        });
        route("headlines/manager/updateByAdmin", r -> {
            admin(r);
            JsonObject info = store.get("infos", "id", r.need("infoId"));
            String[][] fields = {{"navtype", "navType"}, {"navtype2", "navTypeId"}, {"choice", "choice"}, {"state", "state"},
                    {"title", "title"}, {"time", "createtime"}};
            for (String[] f : fields) {
                if (r.s(f[0]) != null && !r.s(f[0]).isEmpty()) {
                    info.add(f[1], r.p.get(f[0]));
                }
            }
            return null;
        });
        route("interface/manager/updateByAdmin", r -> {
            admin(r);
            JsonObject ui = store.get("interfaces", "id", r.need("id"));
            for (String[] f : new String[][]{{"title", "name"}, {"state", "state"}, {"tagId", "tagId"}}) {
                if (r.s(f[0]) != null && !r.s(f[0]).isEmpty()) {
                    ui.add(f[1], r.p.get(f[0]));
                }
            }
            return null;
        });
        route("toutiao/spider", r -> {
            admin(r);
            JsonObject info = store.record(r.user(), "id");
            info.addProperty("type", 13);
            info.addProperty("title", r.need("url"));
            info.addProperty("url", r.s("url"));
            info.addProperty("source", "采集");
            info.addProperty("command", "ZhiShiXiangQing");
            info.addProperty("navType", r.s("navtype"));
            info.addProperty("navTypeId", r.s("navtype2"));
            info.addProperty("state", 1);
            store.add("infos", info);
            return info.get("id");
        });
        route("auth/headlines/info/details/integral/purchase", r -> {
            JsonObject user = r.user();
            String id = r.need("id");
            JsonObject rec = store.find("navs", "id", id);
            rec = rec != null ? rec : priced(item(id));
            if (purchased(user, Req.str(rec, "id"))) {
                return user.get("integralNum");
            }
            int price = Req.num(rec, "integral", 0);
            MeApi.spend(user, price, "阅读付费", Req.str(rec, "title") != null ? Req.str(rec, "title") : Req.str(rec, "name"));
            JsonObject purchase = new JsonObject();
            purchase.addProperty("uid", Req.str(user, "uuid"));
            purchase.add("id", rec.get("id"));
            store.add("purchases", purchase);
            return user.get("integralNum");
        });
        route("headlines/hotsearch/list", r -> Store.page(store.all("hotSearch"), r.page()));
        route("common/search", ContentApi::search);
        route("jp/search", ContentApi::search);
        route("common/search/info", r -> {
            String keyword = r.s("keyword") == null ? "" : r.s("keyword");
            JsonArray words = new JsonArray();
            for (JsonElement word : store.config.getAsJsonArray("searchWords")) {
                if (word.getAsString().contains(keyword)) {
                    words.add(word);
                }
            }
            for (JsonObject info : visible(r, store.all("infos"))) {
                if (!keyword.isEmpty() && Req.str(info, "title").contains(keyword) && words.size() < 10) {
                    words.add(info.get("title"));
                }
            }
            return words;
        });
        Topics.register();
    }

    private static Object search(Req r) {
        String keyword = r.s("keyword") == null ? "" : r.s("keyword").trim();
        int type = r.i("type", 0);
        JsonObject user = r.userOrNull();
        List<JsonObject> found = new ArrayList<>();
        if (type == 16) {
            for (JsonObject scoop : OrganizeApi.scoopsFor(user)) {
                if (Req.str(scoop, "content").contains(keyword)) {
                    found.add(OrganizeApi.scoopView(scoop, user));
                }
            }
        } else if (type == 15) {
            for (JsonObject ui : store.all("interfaces")) {
                if (Req.str(ui, "name").contains(keyword) && (r.i("action", 0) == 0 || r.i("action", 0) == Req.num(ui, "action", 0))) {
                    found.add(uiView(ui, user));
                }
            }
        } else if (type == 8 && "joinExp".equals(r.s("recommendAction"))) {
            found.addAll(DiscoverApi.expSearch(keyword, user));
        } else {
            List<JsonObject> items = visible(r, store.all("infos"));
            items.addAll(store.all("packages"));
            if (type == 13 && r.i("action", 1) == 2 && r.s("id") != null) {
                // 岗位知识: level 1 the position (by id or navType), level 2 a category or subcategory of one
                List<String> scope = new ArrayList<>();
                for (JsonObject pos : store.where("navs", "group", "position")) {
                    boolean whole = r.i("level", 0) == 1 && (r.s("id").equals(Req.str(pos, "id")) || r.s("id").equals(Req.str(pos, "navType")));
                    scope(pos, r.s("id"), whole, scope);
                }
                items.removeIf(o -> !scope.contains(Req.str(o, "navTypeId")));
            }
            for (JsonObject it : items) {
                boolean typeOk = type == 0 || type == Req.num(it, "type", 0) || (type == 13 && Req.num(it, "type", 0) == 25)
                        || (type == 14 && "kengPo".equals(Req.str(it, "section"))
                        && Arrays.asList(String.valueOf(r.s("subType")).split(",")).contains(String.valueOf(Req.num(it, "action", 0))));
                if (typeOk && (Req.str(it, "title").contains(keyword) || String.valueOf(Req.str(it, "desc")).contains(keyword))) {
                    found.add(card(it, user));
                }
            }
        }
        return Store.page(found, r.page());
    }

    /** Adds the ids at and below the node with this id inside node (all of node's when whole). */
    private static void scope(JsonObject node, String id, boolean whole, List<String> ids) {
        whole = whole || id.equals(Req.str(node, "id"));
        if (whole) {
            ids.add(Req.str(node, "id"));
        }
        if (node.has("list")) {
            for (JsonElement child : node.getAsJsonArray("list")) {
                scope(child.getAsJsonObject(), id, whole, ids);
            }
        }
    }

    /** Paged by page when the request has one, else newest first before its time. */
    static List<JsonObject> feed(Req r, List<JsonObject> items) {
        if (r.p.has("page") || r.p.has("pageNo")) {
            List<JsonObject> sorted = new ArrayList<>(items);
            sorted.sort(Comparator.comparingLong((JsonObject o) -> Req.time(o, "createtime")).reversed());
            return Store.page(sorted, r.page());
        }
        return Store.before(items, "createtime", r.l("time"));
    }

    /** Items still published and not closed by this user or device. */
    static List<JsonObject> visible(Req r, List<JsonObject> items) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject it : items) {
            if (Req.num(it, "state", 1) != 0 && store.where("closed", "owner", owner(r), "id", Req.str(it, "id")).isEmpty()) {
                shown.add(it);
            }
        }
        return shown;
    }

    private static List<JsonObject> daily(Req r) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String time = r.s("time") == null ? day.format(new Date()) : r.s("time");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject dp : store.where("dailyPackages", "navType", r.s("navType"))) {
            if (time.equals(day.format(new Date(Req.time(dp, "createtime"))))) {
                found.add(dp);
            }
        }
        return found;
    }

    /** Navs in the saved order of this user or device, each with its permission for the user. */
    private static JsonArray navs(List<JsonObject> navs, Req r, String type) {
        List<JsonObject> sorted = new ArrayList<>(navs);
        JsonObject order = store.where("navOrders", "owner", owner(r), "type", type).stream().findFirst().orElse(null);
        if (order != null) {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : order.getAsJsonArray("ids")) {
                ids.add(id.getAsString());
            }
            sorted.sort(Comparator.comparingInt(n -> ids.contains(Req.str(n, "navType")) ? ids.indexOf(Req.str(n, "navType")) : ids.size()));
        }
        JsonArray list = new JsonArray();
        for (JsonObject nav : sorted) {
            JsonObject v = nav.deepCopy();
            v.remove("needs");
            gate(v, nav, r.userOrNull());
            list.add(v);
        }
        return list;
    }

    static String owner(Req r) {
        JsonObject user = r.userOrNull();
        return user != null ? Req.str(user, "uuid") : "device:" + r.session.secuCode;
    }

    static void admin(Req r) {
        if (Req.num(r.user(), "platformAdmin", 0) != 1) {
            throw new ApiServer.Fail(110140, "没有管理权限");
        }
    }

    /** An info, album or UI image by id. */
    static JsonObject item(String id) {
        for (String collection : new String[]{"infos", "packages", "interfaces"}) {
            JsonObject rec = store.find(collection, "id", id);
            if (rec != null) {
                return rec;
            }
        }
        throw new ApiServer.Fail(110404, "内容不存在或已删除");
    }

    static boolean collected(JsonObject user, String id) {
        return user != null && !store.where("collections", "uid", Req.str(user, "uuid"), "id", id).isEmpty();
    }

    static boolean purchased(JsonObject user, String id) {
        return !store.where("purchases", "uid", Req.str(user, "uuid"), "id", id).isEmpty();
    }

    /** viewPermit as the app reads it: 0 readable, -1 log in, 1 become VIP, 4 pay coins, 5 VIP organization only. */
    static int permit(JsonObject item, JsonObject user) {
        item = priced(item);
        String needs = Req.str(item, "needs");
        if (needs == null) {
            return 0;
        }
        if (user == null) {
            return -1;
        }
        switch (needs) {
            case "vip":
                return Req.time(user, "vipTime") > System.currentTimeMillis() ? 0 : 1;
            case "coins":
                return purchased(user, Req.str(item, "id")) ? 0 : 4;
            case "vipOrg":
                return OrganizeApi.inVipOrganization(Req.str(user, "uuid")) ? 0 : 5;
            default:
                return 0;
        }
    }

    /** What gates an item: its own price, or else that of the column (daily nav) it belongs to. */
    static JsonObject priced(JsonObject item) {
        JsonObject column = item.has("needs") || item.has("group") ? null : store.find("navs", "navType", Req.str(item, "navType"));
        return column != null && column.has("needs") ? column : item;
    }

    static void gate(JsonObject view, JsonObject item, JsonObject user) {
        int permit = permit(item, user);
        view.addProperty("viewPermit", permit);
        view.addProperty("integral", Req.num(priced(item), "integral", 0));
        view.addProperty("viewPrompt", permit == -1 ? "登录后即可查看" : permit == 1 ? "VIP会员专享内容，升级后即可查看"
                : permit == 4 ? "付费内容，支付知识币后即可查看" : permit == 5 ? "VIP企业专享内容" : "");
    }

    static JsonArray cards(List<JsonObject> items, Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject it : items) {
            list.add(card(it, r.userOrNull()));
        }
        return list;
    }

    /** An info or album as a list item (HeadLineData). */
    static JsonObject card(JsonObject rec, JsonObject user) {
        JsonObject c = new JsonObject();
        boolean album = rec.has("items") && rec.has("type");
        String id = Req.str(rec, "id");
        for (String key : new String[]{"id", "title", "desc", "type", "createtime", "readNum", "label", "navType", "source", "cover",
                "downloadUrl", "fileName", "fileSize", "companyId", "tag", "prompt"}) {
            if (rec.has(key)) {
                c.add(key, rec.get(key));
            }
        }
        c.addProperty("recordId", id);
        c.add("icon", rec.get("cover"));
        c.add("src", rec.get("cover"));
        JsonArray imgs = new JsonArray();
        JsonObject img = new JsonObject();
        img.add("src", rec.get("cover"));
        imgs.add(img);
        c.add("imglist", imgs);
        c.addProperty("layout", 1);
        c.addProperty("command", album ? "ZhuanJiXiangQing" : Req.str(rec, "command"));
        c.addProperty("parameterId", album ? Req.num(rec, "showType", 1) : Req.num(rec, "type", 0));
        c.addProperty("discuss", store.where("comments", "infoId", id).size());
        c.addProperty("isFollow", collected(user, id) ? 1 : 0);
        if (album) {
            c.addProperty("packageId", id);
            c.add("packageCover", rec.get("cover"));
            c.add("packageGrade", rec.get("grade"));
            c.addProperty("infoNum", rec.getAsJsonArray("items").size());
            c.addProperty("catalogNum", rec.getAsJsonArray("items").size());
            c.add("showType", rec.get("showType"));
        }
        gate(c, rec, user);
        return c;
    }

    /** An album as a collected item (CollectionAlbumModel). */
    static JsonObject album(JsonObject pkg) {
        JsonObject a = new JsonObject();
        a.add("packageId", pkg.get("id"));
        a.add("packageTitle", pkg.get("title"));
        a.add("packageCover", pkg.get("cover"));
        a.add("packageGrade", pkg.get("grade"));
        a.addProperty("infoNum", pkg.getAsJsonArray("items").size());
        a.add("readNum", pkg.get("readNum"));
        a.add("type", pkg.get("type"));
        return a;
    }

    /** A UI image (ProductUIModel) with the user's collect flag. */
    static JsonObject uiView(JsonObject ui, JsonObject user) {
        JsonObject v = ui.deepCopy();
        v.addProperty("isFollow", collected(user, Req.str(ui, "id")) ? 1 : 0);
        return v;
    }

    /** The topic (comment thread) of an info as TopicInfo. */
    static JsonObject topicInfo(JsonObject info, JsonObject user) {
        String infoId = Req.str(info, "id");
        JsonObject topic = store.find("topics", "infoId", infoId);
        JsonObject t = new JsonObject();
        t.addProperty("topicId", topic == null ? infoId : Req.str(topic, "topicId"));
        int count = store.where("comments", "infoId", infoId).size();
        t.addProperty("count", count);
        t.addProperty("discuss", count);
        t.addProperty("isCollection", collected(user, infoId) ? 1 : 0);
        t.addProperty("userId", "");  // no one has started the topic yet
        if (topic != null) {
            for (String key : new String[]{"userId", "userName", "portrait", "content"}) {
                t.add(key, topic.get(key));
            }
        }
        return t;
    }
}
