package com.jp.knowledge.my.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jp.knowledge.model.UserData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料设置：编辑中的副本，保存时与UserData比较
 */
public class SettingUserDataModel implements Serializable {

    private static final String[] SKILL_LEVELS = {"初级", "中级", "高级"};

    private String portrait;
    private String nickname;
    private String username;
    private String gender;
    private String companyName;
    private String departmentId;
    private String departmentName;
    private String position;
    private String email;
    private int skillLevel;
    private List<UserData.SkillsBean> skills;
    // the skills as loaded; the added and removed skill ids are taken against these
    private final List<UserData.SkillsBean> loadedSkills;
    private String openid;

    public SettingUserDataModel(UserData userData) {
        portrait = userData.getPortrait();
        nickname = userData.getNickname();
        username = userData.getUsername();
        gender = userData.getGender();
        companyName = userData.getCompanyName();
        departmentId = userData.getDepartmentId();
        departmentName = userData.getDepartment();
        position = userData.getPosition();
        email = userData.getEmail();
        skillLevel = userData.getSkillLevel();
        skills = userData.getSkills() == null ? new ArrayList<UserData.SkillsBean>() : new ArrayList<>(userData.getSkills());
        loadedSkills = new ArrayList<>(skills);
        openid = userData.getOpenid();
    }

    public boolean hasDataChange(UserData userData) {
        return !same(portrait, userData.getPortrait()) || !same(nickname, userData.getNickname())
                || !same(username, userData.getUsername()) || !same(gender, userData.getGender())
                || !same(companyName, userData.getCompanyName()) || !same(departmentId, userData.getDepartmentId())
                || !same(position, userData.getPosition()) || !same(email, userData.getEmail())
                || !same(openid, userData.getOpenid()) || skillLevel != userData.getSkillLevel()
                || skillIds(skills, userData.getSkills()).size() > 0 || skillIds(userData.getSkills(), skills).size() > 0;
    }

    /**
     * 提交参数：头像只在改变时提交，擅长提交增加和删除的id
     */
    public JsonObject toJsonObject(UserData userData) {
        if (userData == null)
            return null;
        JsonObject object = new JsonObject();
        if (portrait != null && !portrait.equals(userData.getPortrait()))
            object.addProperty("portrait", portrait);
        object.addProperty("nickname", nickname);
        object.addProperty("username", username);
        object.addProperty("gender", gender);
        object.addProperty("departmentId", departmentId);
        object.addProperty("position", position);
        object.addProperty("email", email);
        object.addProperty("skillLevel", skillLevel);
        object.addProperty("openid", openid);
        JsonArray addSkillIds = skillIds(skills, loadedSkills);
        JsonArray delSkillIds = skillIds(loadedSkills, skills);
        if (addSkillIds.size() > 0)
            object.add("addSkillIds", addSkillIds);
        if (delSkillIds.size() > 0)
            object.add("delSkillIds", delSkillIds);
        return object;
    }

    public void updateSettingDataToUserData(UserData userData) {
        userData.setPortrait(portrait);
        userData.setNickname(nickname);
        userData.setUsername(username);
        userData.setGender(gender);
        userData.setCompanyName(companyName);
        userData.setDepartmentId(departmentId);
        userData.setDepartment(departmentName);
        userData.setPosition(position);
        userData.setEmail(email);
        userData.setSkillLevel(skillLevel);
        userData.setSkills(new ArrayList<>(skills));
        userData.setOpenid(openid);
    }

    // the ids in list that other doesn't hold
    private static JsonArray skillIds(List<UserData.SkillsBean> list, List<UserData.SkillsBean> other) {
        JsonArray ids = new JsonArray();
        if (list == null)
            return ids;
        for (UserData.SkillsBean bean : list) {
            boolean found = false;
            if (other != null) {
                for (UserData.SkillsBean o : other)
                    found |= same(bean.getSkillId(), o.getSkillId());
            }
            if (!found)
                ids.add(bean.getSkillId());
        }
        return ids;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getSkillText() {
        return skillLevel >= 1 && skillLevel <= SKILL_LEVELS.length ? SKILL_LEVELS[skillLevel - 1] : null;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSkillLevel(int skillLevel) {
        this.skillLevel = skillLevel;
    }

    public List<UserData.SkillsBean> getSkills() {
        return skills;
    }

    public void setSkills(List<UserData.SkillsBean> skills) {
        this.skills = skills == null ? new ArrayList<UserData.SkillsBean>() : skills;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
