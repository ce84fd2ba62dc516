package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.ApiServer.route;
import static stubserver.ApiServer.store;

/** Stand-in server, organizations: search and join, departments, members and their roles, profiles, the team circle. */
final class OrganizeApi {

    static void register() {
        route("user/organiza/search", r -> {
            String keyword = r.s("keyword") == null ? "" : r.s("keyword").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject org : store.all("organizations")) {
                boolean typeOk = r.i("type", 0) <= 0 || r.i("type", 0) == Req.num(org, "type", 0);
                if (typeOk && (Req.str(org, "name").contains(keyword) || Req.str(org, "fullName").contains(keyword))) {
                    JsonObject hit = new JsonObject();
                    hit.add("id", org.get("id"));
                    hit.add("name", org.get("name"));
                    hit.add("icon", org.get("icon"));
                    hit.add("type", org.get("type"));
                    hit.addProperty("isSelect", false);
                    found.add(hit);
                }
            }
            return Store.page(found, r.page());
        });
        route("auth/user/organiza/apply", r -> {
            String uid = r.uid();
            JsonObject org = store.get("organizations", "id", r.need("id"));
            if (member(Req.str(org, "id"), uid) != null) {
                throw new ApiServer.Fail(110150, "你已加入该组织或正在审核中");
            }
            // as the app counts: every organization joined, schools included; joining a school is exempt
            if (Req.num(org, "type", 0) != 2 && companyList(uid).size() >= 2 && Req.time(r.user(), "vipTime") < System.currentTimeMillis()) {
                throw new ApiServer.Fail(110151, "请升级为VIP后才能加入多家组织");
            }
            JsonObject m = new JsonObject();
            m.addProperty("userId", uid);
            m.addProperty("admin", 0);
            m.addProperty("manage", 0);
            m.addProperty("audit", Req.num(org, "state", 0) == 1 ? 0 : 1);
            for (String key : new String[]{"depaId", "classId", "position", "startTime"}) {
                m.add(key, r.p.get(key));
            }
            m.addProperty("applyTime", System.currentTimeMillis());
            org.getAsJsonArray("members").add(m);
            return companyList(uid);
        });
        route("auth/user/organiza/depa/list", r -> departments(org(r.need("id"))));
        route("auth/user/organiza/class/list", r -> department(org(r.need("id")), r.need("depaId")).get("classes"));
        route("auth/user/organiza/create/depa", r -> {
            r.user();
            JsonObject org = org(r.need("id"));
            return add(departments(org), r.need("name"));
        });
        route("auth/user/organiza/create/class", r -> {
            r.user();
            JsonObject dept = department(org(r.need("id")), r.need("depaId"));
            if (!dept.has("classes")) {
                dept.add("classes", new JsonArray());
            }
            return add(dept.getAsJsonArray("classes"), r.need("name"));
        });
        route("auth/user/organiza/depa/update", r -> {
            JsonObject org = managed(r, r.s("organizaId") != null ? r.s("organizaId") : r.need("id"), false);
            department(org, r.need("depaId")).addProperty("name", r.need("name"));
            return null;
        });
        route("auth/user/organiza/class/update", r -> {
            JsonObject org = managed(r, r.s("organizaId") != null ? r.s("organizaId") : r.need("id"), false);
            for (JsonElement cls : department(org, r.need("depaId")).getAsJsonArray("classes")) {
                if (cls.getAsJsonObject().get("id").getAsString().equals(r.need("classId"))) {
                    cls.getAsJsonObject().addProperty("name", r.need("name"));
                    return null;
                }
            }
            throw new ApiServer.Fail(110404, "班级不存在");
        });
        route("auth/user/organiza/depa/delete", r -> {
            JsonObject org = managed(r, r.need("id"), false);
            JsonArray depts = departments(org);
            depts.remove(department(org, r.need("depaId")));
            for (JsonElement m : org.getAsJsonArray("members")) {
                if (r.s("depaId").equals(Req.str(m.getAsJsonObject(), "depaId"))) {
                    m.getAsJsonObject().addProperty("depaId", "");
                }
            }
            return null;
        });
        route("auth/user/organiza/create", r -> {
            String name = r.need("name").trim();
            if (store.find("organizations", "name", name) != null || store.find("organizations", "fullName", name) != null) {
                throw new ApiServer.Fail(110152, "该组织已存在，请直接申请加入");
            }
            JsonObject org = new JsonObject();
            org.addProperty("id", Store.newId());
            org.addProperty("type", r.i("type", 1));
            org.addProperty("name", name);
            org.addProperty("fullName", name);
            org.addProperty("icon", store.base + "img/org-" + Math.abs(name.hashCode()) + ".png");
            org.addProperty("state", 0);
            org.addProperty("level", "");
            org.addProperty("vipTime", 0);
            org.addProperty("industryId", r.s("industryId"));
            org.addProperty("employeesnum", r.s("level"));
            org.add("knowledge", new JsonArray());
            org.add("departments", new JsonArray());
            JsonArray members = new JsonArray();
            JsonObject creator = new JsonObject();
            creator.addProperty("userId", r.uid());
            creator.addProperty("admin", 1);
            creator.addProperty("manage", 0);
            creator.addProperty("audit", 1);
            creator.addProperty("applyTime", System.currentTimeMillis());
            members.add(creator);
            org.add("members", members);
            store.all("organizations").add(org);
            return companyList(r.uid());
        });
        route("auth/user/organiza/exit", r -> {
            JsonObject org = org(r.need("id"));
            JsonObject m = member(Req.str(org, "id"), r.uid());
            if (m == null) {
                throw new ApiServer.Fail(110404, "你不是该组织的成员");
            }
            if (Req.num(m, "admin", 0) == 1 && org.getAsJsonArray("members").size() > 1) {
                throw new ApiServer.Fail(110153, "请先转让超级管理员后再退出");
            }
            org.getAsJsonArray("members").remove(m);
            return null;
        });
        route("auth/user/organiza/list/order", r -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : r.arr("organizas")) {
                ids.add(Req.str(e.getAsJsonObject(), "id"));
            }
            r.user().add("orgOrder", ids);
            return null;
        });
        route("auth/user/organiza/auth", r -> {
            JsonObject user = r.user();
            String phone = Req.str(user, "phone");
            if (r.s("verifyCode") == null || !r.s("verifyCode").equals(store.codes.get(phone))) {
                throw new ApiServer.Fail(110011, "验证码错误");
            }
            store.codes.remove(phone);
            JsonObject org = org(r.need("id"));
            if (Req.num(org, "state", 0) == 1) {
                throw new ApiServer.Fail(110154, "该组织已被认领");
            }
            JsonObject auth = new JsonObject();
            for (String key : new String[]{"name", "legalPerson", "organizaName", "additional"}) {
                auth.add(key, r.p.get(key));
            }
            org.add("auth", auth);
            org.addProperty("state", 2);
            org.addProperty("claimant", Req.str(user, "uuid"));
            return null;
        });
        route("auth/user/organiza/auth/verify", r -> {
            JsonObject org = org(r.need("id"));
            JsonObject state = new JsonObject();
            state.add("companyState", org.get("state"));
            state.add("authInfo", org.get("auth"));
            return state;
        });
        route("auth/user/organiza/member", r -> contacts(r, r.need("id")));
        route("auth/discover/scoop/member", r -> contacts(r, r.need("companyId")));
        route("auth/user/organiza/admin", r -> {
            JsonObject org = managed(r, r.need("id"), true);
            target(org, r.need("userId")).addProperty("manage", r.i("action", 1) == 1 ? 1 : 0);
            return null;
        });
        route("auth/user/organiza/super/admin", r -> {
            JsonObject org = managed(r, r.need("id"), true);
            JsonObject to = target(org, r.need("userId"));
            to.addProperty("admin", 1);
            JsonObject me = member(Req.str(org, "id"), r.uid());
            me.addProperty("admin", 0);
            me.addProperty("manage", 1);
            return null;
        });
        route("auth/user/organiza/remove", r -> {
            JsonObject org = managed(r, r.need("id"), false);
            JsonObject m = target(org, r.need("userId"));
            if (Req.num(m, "admin", 0) == 1) {
                throw new ApiServer.Fail(110155, "不能移除超级管理员");
            }
            org.getAsJsonArray("members").remove(m);
            MeApi.notice(r.s("userId"), "你已被移出" + Req.str(org, "name"), r.s("reason"), "SuoShuZuZhi", Req.str(org, "id"));
            return null;
        });
        route("auth/user/organiza/audit/list", r -> {
            JsonObject org = managed(r, r.need("id"), false);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : org.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject user = store.find("users", "uuid", Req.str(m, "userId"));
                if (Req.num(m, "admin", 0) == 0 && user != null) {
                    JsonObject row = new JsonObject();
                    row.add("userId", m.get("userId"));
                    row.addProperty("userName", Store.name(user));
                    row.add("userMobile", user.get("phone"));
                    row.add("userIcon", user.get("portrait"));
                    row.add("applyTime", m.get("applyTime"));
                    row.add("auditState", m.get("audit"));
                    row.add("status", m.get("audit"));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingInt((JsonObject o) -> Req.num(o, "auditState", 0) == 0 ? 0 : 1)
                    .thenComparing(Comparator.comparingLong((JsonObject o) -> Req.time(o, "applyTime")).reversed()));
            return Store.page(rows, r.page());
        });
        route("auth/user/organiza/audit", r -> {
            JsonObject org = managed(r, r.s("organizeId") != null ? r.s("organizeId") : r.need("id"), false);
            JsonObject m = target(org, r.s("userId") != null ? r.s("userId") : r.need("id"));
            int action = r.i("action", r.i("recommendAction", 0));
            if (action != 1 && action != 2) {
                throw new ApiServer.Fail(110001, "缺少参数 action");
            }
            m.addProperty("audit", action);
            m.addProperty("reason", action == 2 ? r.s("reason") : "");
            MeApi.notice(Req.str(m, "userId"), action == 1 ? "你已成功加入" + Req.str(org, "name") : "加入" + Req.str(org, "name") + "的申请未通过",
                    r.s("reason"), "SuoShuZuZhi", Req.str(org, "id"));
            return null;
        });
        route("auth/user/organiza/info", r -> {
            JsonObject org = org(r.need("companyid"));
            JsonObject info = new JsonObject();
            String[][] fields = {{"companyname", "name"}, {"companyfullname", "fullName"}, {"companyid", "id"}, {"companytype", "type"},
                    {"companyphone", "phone"}, {"companyhttp", "http"}, {"companyicon", "icon"}, {"province", "province"}, {"city", "city"},
                    {"area", "area"}, {"address", "address"}, {"email", "email"}, {"employeesnum", "employeesnum"}, {"knowledge", "knowledge"}};
            for (String[] f : fields) {
                info.add(f[0], org.get(f[1]));
            }
            return info;
        });
        route("auth/user/organiza/edit", r -> {
            JsonObject org = managed(r, r.need("companyid"), false);
            String[][] fields = {{"companyname", "name"}, {"companyphone", "phone"}, {"companyhttp", "http"}, {"companyicon", "icon"},
                    {"province", "province"}, {"city", "city"}, {"area", "area"}, {"address", "address"}, {"email", "email"},
                    {"employeesnum", "employeesnum"}};
            for (String[] f : fields) {
                if (r.s(f[0]) != null) {
                    org.addProperty(f[1], "companyicon".equals(f[0]) ? MeApi.mediaUrl(r.s(f[0])) : r.s(f[0]));
                }
            }
            JsonArray knowledge = org.getAsJsonArray("knowledge");
            for (JsonElement id : r.arr("delKnowledge")) {
                for (int i = knowledge.size() - 1; i >= 0; i--) {
                    if (id.getAsString().equals(Req.str(knowledge.get(i).getAsJsonObject(), "cateId"))) {
                        knowledge.remove(i);
                    }
                }
            }
            for (JsonElement id : r.arr("addKnowledge")) {
                JsonObject nav = store.get("navs", "id", id.getAsString());
                JsonObject cate = new JsonObject();
                cate.add("cateId", nav.get("id"));
                cate.add("cateName", nav.get("name"));
                knowledge.add(cate);
            }
            return null;
        });
        route("auth/user/organizing/update", r -> {
            JsonObject m = member(r.need("id"), r.uid());
            if (m == null) {
                throw new ApiServer.Fail(110404, "你不是该组织的成员");
            }
            m.add("depaId", r.p.get("departmentId"));
            m.add("position", r.p.get("position"));
            return null;
        });
        TeamCircle.register();
    }

    /** The organization of this id, or the school that holds the class of this id (the app names a school by its class). */
    static JsonObject org(String id) {
        for (JsonObject org : store.all("organizations")) {
            if (Req.str(org, "id").equals(id)) {
                return org;
            }
            for (JsonElement d : departments(org)) {
                for (JsonElement c : d.getAsJsonObject().has("classes") ? d.getAsJsonObject().getAsJsonArray("classes") : new JsonArray()) {
                    if (Req.str(c.getAsJsonObject(), "id").equals(id)) {
                        return org;
                    }
                }
            }
        }
        throw new ApiServer.Fail(110404, "内容不存在或已删除");
    }

    /** The membership of a user in an organization, or in a school class by its id. */
    static JsonObject member(String companyId, String uid) {
        for (JsonObject org : store.all("organizations")) {
            for (JsonElement e : org.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                boolean here = Req.str(org, "id").equals(companyId) || (companyId != null && companyId.equals(Req.str(m, "classId")));
                if (here && Req.str(m, "userId").equals(uid)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The user's organizations as OrganizaModel, in the order the user saved. */
    static JsonArray companyList(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject org : store.all("organizations")) {
            JsonObject m = member(Req.str(org, "id"), uid);
            if (m != null) {
                list.add(organizaModel(org, m));
            }
        }
        JsonObject user = store.find("users", "uuid", uid);
        if (user != null && user.has("orgOrder")) {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : user.getAsJsonArray("orgOrder")) {
                ids.add(id.getAsString());
            }
            // a school is ordered by its class id, as the app sends it
            list.sort(Comparator.comparingInt(o -> {
                int at = Math.max(ids.indexOf(Req.str(o, "companyId")), ids.indexOf(Req.str(o, "classId")));
                return at < 0 ? ids.size() : at;
            }));
        }
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonObject organizaModel(JsonObject org, JsonObject m) {
        JsonObject o = new JsonObject();
        o.add("companyId", org.get("id"));
        o.add("classId", m.get("classId"));
        o.add("companyName", org.get("name"));
        o.add("companyFullName", org.get("fullName"));
        o.add("companyIcon", org.get("icon"));
        o.add("companyType", org.get("type"));
        o.add("companyState", org.get("state"));
        o.add("auditStete", m.get("audit"));
        o.add("companyAdmin", m.get("admin"));
        o.add("companyManage", m.get("manage"));
        o.addProperty("companyLevel", Req.time(org, "vipTime") > System.currentTimeMillis() ? Req.str(org, "level") : "");
        JsonObject dept = findDepartment(org, Req.str(m, "depaId"));
        o.add("department", dept == null ? null : dept.get("name"));
        o.add("departmentId", m.get("depaId"));
        o.add("position", m.get("position"));
        o.addProperty("isAudit", Req.num(org, "state", 0) == 1 ? 1 : 0);
        o.addProperty("inviteUrl", store.base + "h5/invite/org/" + Req.str(org, "id"));
        o.add("scoopCover", org.get("scoopCover"));
        o.add("authInfo", org.has("auth") ? org.get("auth") : new JsonObject());
        o.add("reason", m.get("reason"));
        JsonArray auditInfo = new JsonArray();
        if (Req.num(m, "audit", 0) == 2) {
            JsonObject info = new JsonObject();
            info.add("reason", m.get("reason"));
            auditInfo.add(info);
        }
        o.add("auditInfo", auditInfo);
        return o;
    }

    static int pendingAudits(String uid) {
        int count = 0;
        for (JsonObject org : store.all("organizations")) {
            JsonObject me = member(Req.str(org, "id"), uid);
            if (me != null && (Req.num(me, "admin", 0) == 1 || Req.num(me, "manage", 0) == 1)) {
                for (JsonElement m : org.getAsJsonArray("members")) {
                    count += Req.num(m.getAsJsonObject(), "audit", 0) == 0 ? 1 : 0;
                }
            }
        }
        return count;
    }

    static boolean inVipOrganization(String uid) {
        for (JsonObject org : store.all("organizations")) {
            JsonObject m = member(Req.str(org, "id"), uid);
            if (m != null && Req.num(m, "audit", 0) == 1 && Req.time(org, "vipTime") > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /** An approved member of the organization (or class); else the request fails with 110122. */
    static JsonObject approved(Req r, String companyId) {
        JsonObject m = member(companyId, r.uid());
        if (m == null || Req.num(m, "audit", 0) != 1) {
            throw new ApiServer.Fail(110122, "你尚未加入该组织，请先加入");
        }
        return m;
    }

    /** The organization, when the caller is its super administrator (or, unless superOnly, a manager). */
    private static JsonObject managed(Req r, String id, boolean superOnly) {
        JsonObject org = org(id);
        JsonObject me = member(id, r.uid());
        if (me == null || !(Req.num(me, "admin", 0) == 1 || !superOnly && Req.num(me, "manage", 0) == 1)) {
            throw new ApiServer.Fail(110156, "没有管理权限");
        }
        return org;
    }

    private static JsonObject target(JsonObject org, String uid) {
        JsonObject m = member(Req.str(org, "id"), uid);
        if (m == null) {
            throw new ApiServer.Fail(110404, "该成员不存在");
        }
        return m;
    }

    private static JsonArray departments(JsonObject org) {
        if (!org.has("departments")) {
            org.add("departments", new JsonArray());
        }
        return org.getAsJsonArray("departments");
    }

    private static JsonObject findDepartment(JsonObject org, String id) {
        for (JsonElement d : departments(org)) {
            if (d.getAsJsonObject().get("id").getAsString().equals(id)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject department(JsonObject org, String id) {
        JsonObject dept = findDepartment(org, id);
        if (dept == null) {
            throw new ApiServer.Fail(110404, "院系或部门不存在");
        }
        return dept;
    }

    /** Adds a named department or class to a list, refusing a name that is already there. */
    private static JsonObject add(JsonArray list, String name) {
        for (JsonElement e : list) {
            if (name.equals(Req.str(e.getAsJsonObject(), "name"))) {
                throw new ApiServer.Fail(110157, "名称已存在");
            }
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", Store.newId());
        rec.addProperty("name", name);
        rec.add("classes", new JsonArray());
        list.add(rec);
        return rec;
    }

    /** The approved members of an organization (or class) as TeamCircleConstactsModel. */
    private static JsonArray contacts(Req r, String companyId) {
        approved(r, companyId);
        JsonArray list = new JsonArray();
        for (JsonObject org : store.all("organizations")) {
            for (JsonElement e : org.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                boolean here = Req.str(org, "id").equals(companyId) || companyId.equals(Req.str(m, "classId"));
                JsonObject user = store.find("users", "uuid", Req.str(m, "userId"));
                if (here && user != null && Req.num(m, "audit", 0) == 1) {
                    JsonObject c = new JsonObject();
                    c.add("userId", m.get("userId"));
                    c.addProperty("userName", Store.name(user));
                    c.add("userIcon", user.get("portrait"));
                    c.add("phone", user.get("phone"));
                    c.add("depaId", m.get("depaId"));
                    JsonObject dept = findDepartment(org, Req.str(m, "depaId"));
                    c.add("department", dept == null ? null : dept.get("name"));
                    c.add("position", m.get("position"));
                    c.add("companyAdmin", m.get("admin"));
                    c.add("companyManage", m.get("manage"));
                    c.addProperty("remark", Store.name(user));
                    c.addProperty("letter", Store.name(user).isEmpty() ? "#" : Store.name(user).substring(0, 1));
                    list.add(c);
                }
            }
        }
        return list;
    }

    static List<JsonObject> scoopsFor(JsonObject user) {
        return TeamCircle.visibleTo(user, null);
    }

    static JsonObject scoopView(JsonObject scoop, JsonObject user) {
        return TeamCircle.view(scoop, user);
    }
}
