package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

import static stubserver.ApiServer.route;
import static stubserver.ApiServer.store;

/** Stand-in server, user area: token, SMS codes, login, the user's profile, VIP info, tags, uploads' tokens. */
final class UserApi {
    private static final long DAY = 24 * 3600 * 1000L;
    private static final Random RANDOM = new Random();

    static void register() {
        route("user/token", r -> {
            String secuCode = r.s("secuCode");
            if (secuCode != null && !store.secuCodes.containsKey(secuCode)) {
                throw new ApiServer.Fail(ApiServer.ERR_SECU_CODE, "secuCode无效");
            }
            if (secuCode == null) {
                secuCode = Store.newId();
                store.secuCodes.put(secuCode, "");
            }
            return store.issueToken(secuCode);
        });
        route("user/verifycode", UserApi::sendCode);
        route("user/voice/verifycode", UserApi::sendCode);
        route("user/login", r -> {
            String phone = r.need("phone");
            checkCode(phone, r.s("verifyCode"));
            JsonObject user = store.find("users", "phone", phone);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("uuid", Store.newId());
                user.addProperty("phone", phone);
                user.addProperty("nickname", "用户" + phone.substring(7));
                user.addProperty("username", "");
                user.addProperty("portrait", store.base + "img/avatar-" + phone.substring(7) + ".png");
                user.addProperty("grade", "UL01");
                user.addProperty("integralNum", 0);
                user.addProperty("createTime", System.currentTimeMillis());
                user.add("skills", new JsonArray());
                user.add("industry", new JsonArray());
                store.add("users", user);
            }
            String uuid = Req.str(user, "uuid");
            store.secuCodes.values().removeIf(uuid::equals);
            String secuCode = Store.newId();
            store.secuCodes.put(secuCode, uuid);
            return store.issueToken(secuCode);
        });
        route("user/detail", r -> {
            if (r.s("code") != null) {
                throw new ApiServer.Fail(110120, "微信授权登录不可用，请使用手机号登录");
            }
            return view(r);
        });
        route("auth/user/info/update", r -> {
            JsonObject user = r.user();
            for (String key : new String[]{"portrait", "nickname", "username", "gender", "departmentId", "position",
                    "email", "skillLevel", "openid"}) {
                if (r.s(key) != null) {
                    user.add(key, r.p.get(key));
                }
            }
            if (r.s("username") != null && !r.s("username").isEmpty()) {
                user.addProperty("updateName", r.s("username"));
            }
            if (r.s("portrait") != null) {
                user.addProperty("portrait", MeApi.mediaUrl(r.s("portrait")));
            }
            tagList(user, "skills", "skillId", "skillName", "tags", r.arr("addSkillIds"), r.arr("delSkillIds"));
            tagList(user, "industry", "industryId", "industryName", "industries", r.arr("addIndustryIds"), r.arr("delIndustryIds"));
            return view(r);
        });
        route("user/info/update/skillLevel", r -> {
            r.user().addProperty("skillLevel", r.i("skillLevel", 0));
            return null;
        });
        route("auth/user/changephone", r -> {
            String phone = r.need("phone");
            checkCode(phone, r.s("verifyCode"));
            if (store.find("users", "phone", phone) != null) {
                throw new ApiServer.Fail(110012, "该手机号已被其他账号绑定");
            }
            r.user().addProperty("phone", phone);
            return null;
        });
        route("auth/user/wechat/info/update", r -> {
            JsonObject user = r.user();
            if (r.i("op", 1) == 0) {
                user.addProperty("bindWeixin", 0);
                user.remove("openid");
                return null;
            }
            JsonObject other = store.find("users", "openid", r.need("openid"));
            if (other != null && other != user) {
                throw new ApiServer.Fail(110121, "该微信已绑定其他账号");
            }
            user.addProperty("bindWeixin", 1);
            user.addProperty("openid", r.s("openid"));
            user.addProperty("unionid", r.s("unionid"));
            return null;
        });
        route("auth/user/invite/friends", r -> {
            JsonObject user = r.user();
            String code = Req.str(user, "uuid").substring(0, 6);
            JsonObject data = new JsonObject();
            data.addProperty("invitationCode", code);
            data.addProperty("invitationUrl", Req.str(store.config, "inviteUrl") + code);
            data.addProperty("inviteNum", store.where("users", "invitedBy", code).size());
            data.addProperty("countInvite", store.where("users", "invitedBy", code).size());
            data.addProperty("bonusPoints", Req.num(store.config, "inviteBonus", 0));
            return data;
        });
        route("qiniu/getCoverUpLoadToken", r -> {
            String uptoken = Qiniu.token(r.need("key"));
            JsonObject data = new JsonObject();
            data.addProperty("uptoken", uptoken);
            return new Object[]{data, uptoken};
        });
        route("user/vip/info", r -> {
            JsonObject user = r.userOrNull();
            JsonObject holder = r.i("type", 0) == 1 ? store.get("organizations", "id", r.s("id")) : user != null ? user : new JsonObject();
            return vipInfo(holder, r.i("type", 0));
        });
        route("user/vip/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject grade : store.where("vipGrades", "type", String.valueOf(r.i("type", 0)))) {
                JsonObject model = new JsonObject();
                model.add("title", grade.get("title"));
                model.add("icon", grade.get("icon"));
                model.add("color", grade.get("color"));
                JsonArray items = new JsonArray();
                int column = Req.num(grade, "column", 1);
                for (JsonObject row : store.where("vipPrivileges", "type", Req.str(grade, "type"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("info", Req.str(row, "title") + " " + row.getAsJsonArray("values").get(column - 1).getAsString());
                    item.add("icon", row.get("icon"));
                    item.add("color", grade.get("color"));
                    items.add(item);
                }
                model.add("list", items);
                list.add(model);
            }
            return list;
        });
        route("user/privilege", r -> store.where("vipPrivileges", "type", "0"));
        route("common/tags/list", r -> store.all("tags"));
        route("common/industry/list", r -> store.all("industries"));
        route("common/offline/version", r -> store.config.get("offline"));
        route("auth/user/company/audit", r -> {
            JsonObject audit = store.record(r.user(), "id");
            for (String key : new String[]{"name", "code", "prove", "additional", "type"}) {
                audit.add(key, r.p.get(key));
            }
            audit.addProperty("state", 2);
            store.add("identityAudits", audit);
            return null;
        });
        route("auth/common/phonebook", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement phone : r.arr("phones")) {
                JsonObject user = store.find("users", "phone", phone.getAsString());
                if (user != null) {
                    JsonObject contact = new JsonObject();
                    contact.addProperty("name", Store.name(user));
                    contact.addProperty("remark", Store.name(user));
                    contact.addProperty("phone", phone.getAsString());
                    contact.add("portrait", user.get("portrait"));
                    contact.addProperty("isInvite", OrganizeApi.member(r.s("companyId"), Req.str(user, "uuid")) == null ? 0 : 1);
                    list.add(contact);
                }
            }
            return list;
        });
    }

    private static Object sendCode(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiServer.Fail(110010, "手机号码格式不正确");
        }
        StringBuilder code = new StringBuilder();
        for (int i = Req.num(store.config, "verifyCodeLength", 4); i > 0; i--) {
            code.append(RANDOM.nextInt(10));
        }
        store.codes.put(phone, code.toString());
        System.out.println("[stubserver] SMS to " + phone + ": " + code);
        return null;
    }

    private static void checkCode(String phone, String code) {
        if (code == null || !code.equals(store.codes.get(phone))) {
            throw new ApiServer.Fail(110011, "验证码错误");
        }
        store.codes.remove(phone);
    }

    /** Adds and removes tag entries ({idKey, nameKey}) of a user list, names looked up in a tag collection. */
    private static void tagList(JsonObject user, String listKey, String idKey, String nameKey, String tags, JsonArray add, JsonArray del) {
        JsonArray list = user.has(listKey) && user.get(listKey).isJsonArray() ? user.getAsJsonArray(listKey) : new JsonArray();
        for (JsonElement id : del) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (id.getAsString().equals(Req.str(list.get(i).getAsJsonObject(), idKey))) {
                    list.remove(i);
                }
            }
        }
        for (JsonElement id : add) {
            JsonObject tag = findTag(store.all(tags), id.getAsString());
            if (tag != null) {
                JsonObject entry = new JsonObject();
                entry.addProperty(idKey, id.getAsString());
                entry.addProperty(nameKey, Req.str(tag, "tagName"));
                entry.addProperty("isChecked", 1);
                list.add(entry);
            }
        }
        user.add(listKey, list);
    }

    private static JsonObject findTag(Iterable<? extends JsonElement> tags, String id) {
        for (JsonElement e : tags) {
            JsonObject tag = e.getAsJsonObject();
            if (id.equals(Req.str(tag, "id"))) {
                return tag;
            }
            JsonObject child = tag.has("tags") ? findTag(tag.getAsJsonArray("tags"), id) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The signed-in user as UserData, or {isLogin: 0} for an anonymous device. */
    static JsonObject view(Req r) {
        JsonObject user = r.userOrNull();
        JsonObject v = new JsonObject();
        if (user == null) {
            v.addProperty("isLogin", 0);
            return v;
        }
        v = user.deepCopy();
        String uuid = Req.str(user, "uuid");
        v.addProperty("isLogin", 1);
        v.addProperty("token", r.token);
        v.addProperty("secuCode", r.session.secuCode);
        vip(v);
        JsonArray companies = OrganizeApi.companyList(uuid);
        v.add("companyList", companies);
        v.addProperty("companyNum", companies.size());
        int audited = 0;
        for (JsonElement c : companies) {
            audited |= Req.num(c.getAsJsonObject(), "auditStete", 0) == 1 ? 1 : 0;
        }
        // 1 once a membership has been approved (the radar opens its rows only then)
        v.addProperty("auditStete", audited);
        v.addProperty("orderNum", store.where("orders", "uid", uuid).size());
        v.addProperty("followNum", store.where("collections", "uid", uuid).size());
        v.addProperty("auditNum", OrganizeApi.pendingAudits(uuid));
        return v;
    }

    /** isVip 1 while vipTime lies ahead, 2 once it has passed, 0 for never; vipDays and gradeName to match. */
    static void vip(JsonObject holder) {
        long vipTime = Req.time(holder, "vipTime");
        long left = vipTime - System.currentTimeMillis();
        holder.addProperty("isVip", vipTime == 0 ? 0 : left > 0 ? 1 : 2);
        holder.addProperty("vipDays", left > 0 ? (int) ((left + DAY - 1) / DAY) : 0);
        JsonObject grade = store.find("vipGrades", "gradesId", Req.str(holder, "grade"));
        holder.addProperty("gradeName", left > 0 && grade != null ? Req.str(grade, "title") : "普通会员");
    }

    /** VipInfoModel of a user (type 0) or an organization (type 1): state, the privilege table, a button per grade. */
    private static JsonObject vipInfo(JsonObject holder, int type) {
        JsonObject v = holder.deepCopy();
        if (type == 1) {
            v.add("grade", holder.get("level"));
        }
        vip(v);
        JsonObject info = new JsonObject();
        info.add("isVip", v.get("isVip"));
        info.add("gradeName", v.get("gradeName"));
        // VipFragment shows this number after 有效期至, so it is the date as yyyyMMdd
        info.addProperty("vipTime", Long.parseLong(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(Req.time(v, "vipTime")))));
        info.addProperty("vipDays", v.get("vipDays").getAsString());
        JsonArray titles = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("title", "特权");
        titles.add(first);
        JsonObject buttons = new JsonObject();
        buttons.addProperty("title", "");
        JsonArray buttonList = new JsonArray();
        int rank = 0;
        for (JsonObject grade : store.where("vipGrades", "type", String.valueOf(type))) {
            if (Req.str(grade, "gradesId").equals(Req.str(v, "grade")) && v.get("isVip").getAsInt() == 1) {
                rank = Req.num(grade, "rank", 0);
            }
        }
        for (JsonObject grade : store.where("vipGrades", "type", String.valueOf(type))) {
            JsonObject title = new JsonObject();
            title.add("title", grade.get("title"));
            title.add("color", grade.get("color"));
            title.add("icon", grade.get("icon"));
            titles.add(title);
            int gradeRank = Req.num(grade, "rank", 0);
            JsonObject button = new JsonObject();
            button.add("gradesId", grade.get("gradesId"));
            button.addProperty("isButtom", 1);
            button.addProperty("info", type == 1 && Req.num(holder, "state", 0) != 1 ? "认领"
                    : rank == 0 ? "开通" : gradeRank == rank ? "续费" : gradeRank > rank ? "升级" : "开通");
            buttonList.add(button);
        }
        buttons.add("list", buttonList);
        JsonArray rows = new JsonArray();
        for (JsonObject row : store.where("vipPrivileges", "type", String.valueOf(type))) {
            JsonObject line = new JsonObject();
            line.add("title", row.get("title"));
            line.add("icon", row.get("icon"));
            JsonArray cells = new JsonArray();
            for (JsonElement value : row.getAsJsonArray("values")) {
                JsonObject cell = new JsonObject();
                cell.add("info", value);
                cell.addProperty("isButtom", 0);
                cells.add(cell);
            }
            line.add("list", cells);
            rows.add(line);
        }
        rows.add(buttons);
        info.add("privilegeTitle", titles);
        info.add("privilegeList", rows);
        return info;
    }
}
