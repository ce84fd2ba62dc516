package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.ApiServer.route;
import static stubserver.ApiServer.store;

/** Stand-in server, discover area: banners, apps, libraries, UI galleries, packages, VIP zones, experience, follows. */
final class DiscoverApi {
    private static final String[] SUBSCRIBE_KINDS = {"theme", "company", "product", "figure", "channel"};

    static void register() {
        route("discover/data", r -> {
            JsonObject found = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonObject b : store.where("banners", "action", String.valueOf(r.i("action", 2)))) {
                if (r.s("navType") == null || b.get("navType") == null || r.s("navType").equals(Req.str(b, "navType"))) {
                    banners.add(b);
                }
            }
            found.add("banner", banners);
            List<JsonObject> scoops = OrganizeApi.scoopsFor(r.userOrNull());
            if (!scoops.isEmpty()) {
                JsonObject scoop = new JsonObject();
                scoop.add("scoopId", scoops.get(0).get("id"));
                scoop.add("name", scoops.get(0).get("nickname"));
                scoop.add("portrait", scoops.get(0).get("portrait"));
                found.add("scoop", scoop);
            }
            return found;
        });
        route("discover/apps", r -> {
            JsonObject user = r.userOrNull();
            JsonArray groups = new JsonArray();
            for (JsonObject g : store.all("appGroups")) {
                JsonObject group = g.deepCopy();
                for (JsonElement e : group.getAsJsonArray("gropuApps")) {
                    JsonObject app = e.getAsJsonObject();
                    int permit = ContentApi.permit(app, user);
                    ContentApi.gate(app, app, user);
                    app.remove("needs");
                    app.addProperty("activation", permit == 0 ? 1 : 0);
                    app.addProperty("permission", permit == 0 ? 0 : permit == -1 ? 1 : 2);
                    app.addProperty("viewPermit", permit == 5 ? 4 : permit);
                }
                groups.add(group);
            }
            return groups;
        });
        route("discover/compete/kengPo/list", r -> {
            List<JsonObject> items = section(r, "kengPo");
            if (r.s("tagId") != null && !r.s("tagId").isEmpty()) {
                items.removeIf(o -> !r.s("tagId").equals(Req.str(o, "tagId")));
            }
            if (r.i("type", 1) == 2) {
                items.sort(Comparator.comparingInt((JsonObject o) -> Req.num(o, "readNum", 0)).reversed());
                return ContentApi.cards(Store.page(items, r.page()), r);
            }
            return ContentApi.cards(ContentApi.feed(r, items), r);
        });
        route("discover/recommend/list", r -> ContentApi.cards(ContentApi.feed(r, section(r, "recommend")), r));
        route("discover/interface/catalog/tree", r -> store.where("interfaceMenus", "action", r.s("action")));
        route("discover/interface/list", r -> {
            JsonObject version = store.find("versions", "id", r.s("id"));
            String product = version != null ? Req.str(version, "productId") : r.s("id");
            List<JsonObject> uis = new ArrayList<>();
            for (JsonObject ui : store.where("interfaces", "action", r.s("action"))) {
                boolean tagOk = r.s("tagId") == null || r.s("tagId").isEmpty() || r.s("tagId").equals(Req.str(ui, "tagId"));
                if (tagOk && Req.num(ui, "state", 1) != 0 && (product == null || product.equals(Req.str(ui, "productId")))) {
                    uis.add(ContentApi.uiView(ui, r.userOrNull()));
                }
            }
            return ContentApi.feed(r, uis);
        });
        route("library/product/details/platform/list", r -> store.where("platforms", "productId", r.need("id")));
        route("library/product/details/version/list", r -> store.where("versions", "productId", r.need("id"), "platformId", r.s("platform")));
        route("discover/package/list", r -> ContentApi.cards(Store.page(store.where("packages", "section", "package"), r.page()), r));
        route("auth/user/package/list", r -> {
            JsonArray tabs = new JsonArray();
            for (JsonObject pkg : store.where("packages", "vipZone", String.valueOf(r.i("type", 0)))) {
                JsonObject tab = new JsonObject();
                tab.add("packageId", pkg.get("id"));
                tab.add("gradeName", pkg.get("title"));
                tabs.add(tab);
            }
            return tabs;
        });
        registerExperience();
        registerFollows();
    }

    private static List<JsonObject> section(Req r, String section) {
        List<JsonObject> items = ContentApi.visible(r, store.where("infos", "section", section));
        if (r.i("action", 0) != 0) {
            items.removeIf(o -> Req.num(o, "action", 0) != r.i("action", 0));
        }
        return items;
    }

    /** The legacy experience (体验) screens: a user's apps and app groups. */
    private static void registerExperience() {
        route("discover/exp/banner", r -> store.where("banners", "action", "0"));
        route("discover/exp/data", r -> {
            JsonObject data = new JsonObject();
            JsonArray apps = new JsonArray();
            for (JsonObject app : store.all("expApps")) {
                JsonObject a = new JsonObject();
                a.add("id", app.get("pid"));
                a.add("icon", app.get("icon"));
                a.add("title", app.get("pName"));
                apps.add(a);
            }
            data.add("newData", apps);
            data.add("hotData", apps);
            JsonArray special = new JsonArray();
            for (JsonObject theme : store.where("subjects", "type", "0")) {
                JsonObject s = new JsonObject();
                s.add("id", theme.get("id"));
                s.add("icon", theme.get("icon"));
                s.add("title", theme.get("title"));
                s.addProperty("createtime", System.currentTimeMillis());
                special.add(s);
            }
            data.add("specialData", special);
            return data;
        });
        route("discover/exp/list", r -> store.all("expApps"));
        route("discover/exp/my/experience", r -> experience(r.user()));
        route("discover/exp/add/product", r -> {
            JsonObject app = store.get("expApps", "pid", r.need("id"));
            JsonArray mine = experience(r.user());
            JsonArray added = new JsonArray();
            if (findEntry(mine, "pid", Req.str(app, "pid")) == null) {
                JsonObject entry = app.deepCopy();
                entry.addProperty("mid", Store.newId());
                entry.addProperty("isExp", 1);
                mine.add(entry);
                added.add(entry);
            }
            return added;
        });
        route("discover/exp/my/group/add", r -> {
            JsonObject group = new JsonObject();
            group.addProperty("type", 2);
            group.addProperty("gid", Store.newId());
            group.addProperty("mid", Store.newId());
            group.addProperty("gName", r.need("name"));
            group.addProperty("gorupName", r.s("name"));
            group.add("apps", new JsonArray());
            experience(r.user()).add(group);
            return group;
        });
        route("discover/exp/my/group/rename", r -> {
            JsonObject group = findEntry(experience(r.user()), "gid", r.need("gid"));
            if (group == null) {
                throw new ApiServer.Fail(110404, "分组不存在");
            }
            group.addProperty("gName", r.need("name"));
            return null;
        });
        route("discover/exp/my/delete", r -> {
            JsonArray ids = r.arr("ids");
            if (r.s("id") != null) {
                ids.add(r.s("id"));
            }
            JsonArray mine = experience(r.user());
            for (JsonElement id : ids) {
                removeEntry(mine, id.getAsString());
            }
            return null;
        });
        route("discover/exp/add/group", r -> {
            JsonArray mine = experience(r.user());
            JsonObject group = findEntry(mine, "gid", r.need("gid"));
            if (group == null) {
                throw new ApiServer.Fail(110404, "分组不存在");
            }
            for (JsonElement id : r.arr("ids")) {
                JsonObject app = removeEntry(mine, id.getAsString());
                if (app != null) {
                    ("false".equals(r.s("op")) ? mine : group.getAsJsonArray("apps")).add(app);
                }
            }
            return null;
        });
        route("discover/exp/my/sort", r -> {
            JsonArray mine = experience(r.user());
            List<String> order = new ArrayList<>();
            for (JsonElement node : r.arr("apps")) {
                JsonObject n = node.getAsJsonObject();
                order.add(Req.str(n, "b"));
                JsonObject group = n.has("c") ? findEntry(mine, "mid", Req.str(n, "b")) : null;
                if (group != null && group.has("apps")) {
                    List<String> members = new ArrayList<>();
                    n.getAsJsonArray("c").forEach(c -> members.add(Req.str(c.getAsJsonObject(), "b")));
                    sortBy(group.getAsJsonArray("apps"), members);
                }
            }
            sortBy(mine, order);
            return null;
        });
        for (String path : new String[]{"auth/discover/recommend/add", "auth/discover/recommend/delete", "auth/discover/subject/add"}) {
            route(path, r -> {
                String kind = r.path.contains("subject") ? "subjectJoins" : "recommendJoins";
                store.remove(kind, "uid", r.uid(), "id", r.need("id"));
                if (!r.path.endsWith("delete")) {
                    JsonObject join = new JsonObject();
                    join.addProperty("uid", r.uid());
                    join.addProperty("id", r.s("id"));
                    join.addProperty("type", r.i("type", 0));
                    join.addProperty("subjectId", r.s("subjectId"));
                    store.add(kind, join);
                }
                return null;
            });
        }
    }

    /** The catalogue's apps named with the keyword, as the rows of the product search that adds to 体验. */
    static List<JsonObject> expSearch(String keyword, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject app : store.all("expApps")) {
            if (Req.str(app, "pName").contains(keyword)) {
                JsonObject row = new JsonObject();
                row.add("id", app.get("pid"));
                row.addProperty("type", 8);
                row.add("title", app.get("pName"));
                row.add("desc", app.get("desc"));
                row.add("icon", app.get("icon"));
                row.addProperty("layout", 1);
                row.addProperty("isExpJoin", user != null && findEntry(experience(user), "pid", Req.str(app, "pid")) != null ? 1 : 0);
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonArray experience(JsonObject user) {
        if (!user.has("experience")) {
            user.add("experience", new JsonArray());
        }
        return user.getAsJsonArray("experience");
    }

    /** Puts the entries (a group by its own mid or a member's) in the order of the ids; others follow. */
    private static void sortBy(JsonArray entries, List<String> ids) {
        List<JsonElement> sorted = new ArrayList<>();
        entries.forEach(sorted::add);
        sorted.sort(Comparator.comparingInt(e -> {
            int at = ids.indexOf(Req.str(e.getAsJsonObject(), "mid"));
            for (JsonElement app : e.getAsJsonObject().has("apps") ? e.getAsJsonObject().getAsJsonArray("apps") : new JsonArray()) {
                at = at < 0 ? ids.indexOf(Req.str(app.getAsJsonObject(), "mid")) : at;
            }
            return at < 0 ? ids.size() : at;
        }));
        while (entries.size() > 0) {
            entries.remove(0);
        }
        sorted.forEach(entries::add);
    }

    private static JsonObject findEntry(JsonArray entries, String key, String value) {
        for (JsonElement e : entries) {
            if (value.equals(Req.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Removes an app or group (by mid, pid or gid) from the top level or from inside a group. */
    private static JsonObject removeEntry(JsonArray entries, String id) {
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            if (id.equals(Req.str(entry, "mid")) || id.equals(Req.str(entry, "pid")) || id.equals(Req.str(entry, "gid"))) {
                entries.remove(i);
                return entry;
            }
            if (entry.has("apps")) {
                JsonObject inner = removeEntry(entry.getAsJsonArray("apps"), id);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The legacy follow (关注) and radar (雷达) screens: subscriptions to themes, companies, products, people, channels. */
    private static void registerFollows() {
        route("subscribe/add", r -> {
            String uid = r.uid();
            String id = r.need("id");
            if (store.remove("subscriptions", "uid", uid, "id", id) > 0) {
                return 0;
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("uid", uid);
            sub.addProperty("id", id);
            sub.add("type", store.get("subjects", "id", id).get("type"));
            sub.addProperty("isTop", 0);
            sub.addProperty("attentionTime", System.currentTimeMillis());
            store.add("subscriptions", sub);
            return 1;
        });
        for (int kind = 0; kind < SUBSCRIBE_KINDS.length; kind++) {
            final String type = String.valueOf(kind);
            route("subscribe/" + SUBSCRIBE_KINDS[kind] + "/list", r -> attention(r, store.where("subscriptions", "uid", uid(r), "type", type)));
        }
        route("subscribe/info", r -> {
            JsonObject subject = store.get("subjects", "id", r.need("id"));
            JsonObject head = new JsonObject();
            head.add("icon", subject.get("icon"));
            head.add("title", subject.get("title"));
            head.addProperty("isSubscribe", store.where("subscriptions", "uid", uid(r), "id", r.s("id")).isEmpty() ? 0 : 1);
            head.addProperty("isCreate", 0);
            head.addProperty("condition", infosOf(r.s("id")).isEmpty() ? 0 : 1);
            return head;
        });
        route("subscribe/nav/list", r -> {
            JsonArray navs = new JsonArray();
            String[][] types = {{"13", "知识"}, {"22", "文库"}, {"25", "工具"}};
            for (String[] t : types) {
                JsonObject nav = new JsonObject();
                nav.addProperty("typeId", t[0]);
                nav.addProperty("typeName", t[1]);
                navs.add(nav);
            }
            return navs;
        });
        route("subscribe/details/list", r -> {
            List<JsonObject> items = infosOf(r.s("id"));
            if (r.s("label") != null && !r.s("label").isEmpty() && !"99999".equals(r.s("label"))) {
                items.removeIf(o -> !r.s("label").equals(Req.str(o, "type")));
            }
            return ContentApi.cards(ContentApi.feed(r, items), r);
        });
        route("radar/company/list", r -> {
            JsonObject model = new JsonObject();
            model.addProperty("defaultUpdate", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : OrganizeApi.companyList(r.uid())) {
                JsonObject company = e.getAsJsonObject();
                JsonObject c = new JsonObject();
                c.add("id", company.get("companyId"));
                c.add("title", company.get("companyName"));
                c.add("type", company.get("companyType"));
                c.add("administrator", company.get("companyAdmin"));
                c.add("auditState", company.get("auditStete"));
                c.add("depaName", company.get("department"));
                list.add(c);
            }
            model.add("list", list);
            return model;
        });
        route("radar/subscribe/list", r -> attention(r, store.where("subscriptions", "uid", uid(r))));
        route("radar/subscribe/top", r -> {
            JsonObject sub = store.where("subscriptions", "uid", r.uid(), "id", r.need("id")).stream().findFirst()
                    .orElseThrow(() -> new ApiServer.Fail(110404, "尚未关注"));
            sub.addProperty("isTop", r.i("op", 1));
            return null;
        });
        route("radar/group/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : store.where("radarGroups", "uid", uid(r))) {
                JsonObject v = new JsonObject();
                v.add("id", g.get("id"));
                v.add("title", g.get("title"));
                v.addProperty("conditionNum", g.getAsJsonArray("items").size());
                int count = 0;
                for (JsonElement id : g.getAsJsonArray("items")) {
                    count += infosOf(id.getAsString()).size();
                }
                v.addProperty("countNum", count);
                v.addProperty("newNum", 0);
                list.add(v);
            }
            return list;
        });
        route("auth/radar/group/create", r -> {
            JsonObject group = store.record(null, "id");
            group.addProperty("uid", r.uid());
            group.addProperty("title", r.need("title"));
            JsonArray items = new JsonArray();
            if (r.s("id") != null) {
                items.add(r.s("id"));
            }
            group.add("items", items);
            store.add("radarGroups", group);
            return group.get("id");
        });
        route("auth/radar/group/update", r -> {
            group(r, r.need("id")).addProperty("title", r.need("title"));
            return null;
        });
        route("auth/radar/group/delete", r -> {
            group(r, r.need("id"));
            store.remove("radarGroups", "id", r.s("id"));
            return null;
        });
        route("radar/group/details/list", r -> attentionOf(r, group(r, r.need("id"))));
        route("radar/group/condition/list", r -> attentionOf(r, group(r, r.need("id"))));
        route("radar/group/details/statistics", r -> {
            JsonObject g = group(r, r.need("id"));
            JsonArray stats = new JsonArray();
            String[][] types = {{"13", "知识"}, {"22", "文库"}, {"25", "工具"}};
            for (String[] t : types) {
                int count = 0;
                for (JsonElement id : g.getAsJsonArray("items")) {
                    count += (int) infosOf(id.getAsString()).stream().filter(o -> t[0].equals(Req.str(o, "type"))).count();
                }
                JsonObject s = new JsonObject();
                s.addProperty("typeId", t[0]);
                s.addProperty("typeName", t[1]);
                s.addProperty("count", count);
                stats.add(s);
            }
            return stats;
        });
        route("radar/group/join/list", r -> {
            JsonObject model = new JsonObject();
            model.addProperty("isSubscribe", store.where("subscriptions", "uid", uid(r), "id", r.s("id")).isEmpty() ? 0 : 1);
            JsonArray list = new JsonArray();
            for (JsonObject g : store.where("radarGroups", "uid", uid(r))) {
                JsonObject v = new JsonObject();
                v.add("id", g.get("id"));
                v.add("title", g.get("title"));
                v.addProperty("isJoin", g.getAsJsonArray("items").contains(new com.google.gson.JsonPrimitive(String.valueOf(r.s("id")))) ? 1 : 0);
                list.add(v);
            }
            model.add("list", list);
            return model;
        });
        route("auth/radar/group/condition/add", r -> {
            JsonArray items = group(r, r.need("subjectId")).getAsJsonArray("items");
            com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(r.need("id"));
            items.remove(id);
            if (r.i("op", 1) == 1) {
                items.add(id);
            }
            return null;
        });
        route("radar/group/details/list/scoop", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : group(r, r.need("id")).getAsJsonArray("items")) {
                for (JsonObject info : infosOf(id.getAsString())) {
                    if (!items.contains(info)) {
                        items.add(info);
                    }
                }
            }
            return ContentApi.cards(ContentApi.feed(r, items), r);
        });
    }

    private static String uid(Req r) {
        JsonObject user = r.userOrNull();
        return user == null ? "" : Req.str(user, "uuid");
    }

    private static JsonObject group(Req r, String id) {
        JsonObject g = store.get("radarGroups", "id", id);
        if (!r.uid().equals(Req.str(g, "uid"))) {
            throw new ApiServer.Fail(110404, "分组不存在");
        }
        return g;
    }

    private static List<JsonObject> infosOf(String subjectId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject info : store.all("infos")) {
            if (info.has("subjects") && info.getAsJsonArray("subjects").contains(new com.google.gson.JsonPrimitive(String.valueOf(subjectId)))) {
                found.add(info);
            }
        }
        return found;
    }

    private static JsonArray attentionOf(Req r, JsonObject group) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonElement id : group.getAsJsonArray("items")) {
            JsonObject sub = new JsonObject();
            sub.add("id", id);
            subs.add(sub);
        }
        return attention(r, subs);
    }

    /** Subscriptions as AttentionData rows, pinned ones first. */
    private static JsonArray attention(Req r, List<JsonObject> subs) {
        List<JsonObject> sorted = new ArrayList<>(subs);
        sorted.sort(Comparator.comparingInt((JsonObject s) -> Req.num(s, "isTop", 0)).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject sub : sorted) {
            JsonObject subject = store.find("subjects", "id", Req.str(sub, "id"));
            if (subject != null) {
                JsonObject a = subject.deepCopy();
                a.add("isTop", sub.get("isTop"));
                a.add("attentionTime", sub.get("attentionTime"));
                a.addProperty("countNum", infosOf(Req.str(subject, "id")).size());
                a.addProperty("subscribeNum", store.where("subscriptions", "id", Req.str(subject, "id")).size());
                a.addProperty("newNum", 0);
                list.add(a);
            }
        }
        return list;
    }
}
