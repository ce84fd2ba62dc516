/*
 * Holds one headline feed item as a plain data bean whose private fields are each read and stored
 * through a matching getter and setter, with no validation, defaults or derived values. Two nested
 * static beans carry the item's image sources and its related entries. Both implement Serializable
 * like the outer class, so a whole item with its lists can go through Java serialization as long
 * as the List objects set on it are themselves serializable. Numeric fields read 0 and object
 * fields null until a setter runs.
 */
package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class HeadLineData implements Serializable {

    /**
     * recordId and id are two independent String fields; nothing in this class copies one into the
     * other or checks that either is set.
     */
    private String recordId;
    private String label2;
    private String desc;
    private String companyId;
    /**
     * Plain int with no range check, so any value is accepted and an unset one reads as 0.
     */
    private int type;
    private String prompt;
    private String id;
    private int layout;
    private String icon;
    /**
     * A long, so values beyond the int range are kept whole; 0 until set.
     */
    private long createtime;
    private String title;
    private int discuss;
    /**
     * Kept as an int rather than a boolean, so the setter accepts any integer, not just 0 and 1;
     * isExpJoin, isSubscribe and isFollow follow the same pattern.
     */
    private int isJoin;
    private int readNum;
    private String label;
    private String portrait;
    private String address;
    /**
     * navType and, further down, navColor are stored as raw Strings; nothing here parses or checks
     * their format.
     */
    private String navType;
    private String source;

    private String cover;
    /**
     * packageId is a String while parameterId below is an int, so the two are set through
     * differently typed setters.
     */
    private String packageId;
    private String command;
    private String downloadUrl;
    private String fileName;
    private String tag;
    private int follow;
    /**
     * A double, so fractional sizes are kept as given; this class fixes no unit and does no
     * rounding.
     */
    private double fileSize;
    private String navColor;

    private int isExpJoin;

    /**
     * subscribe and isSubscribe are separate int fields, as are follow and isFollow; setting one
     * never touches its partner.
     */
    private int subscribe;
    /**
     * The only boolean field; its accessors are isLook() and setLook(), without the get prefix
     * used elsewhere.
     */
    private boolean isLook;
    /**
     * Null until set; getImglist returns this same list object and setImglist stores the caller's
     * list without copying, so changes on either side are shared.
     */
    private List<ImglistBean> imglist;
    /**
     * Shared by reference in the same way as imglist, and null until set.
     */
    private List<RelevantInfoListBean> relevantInfoList;
    /**
     * catalogNum and infoNum are stored counts only; nothing here computes them from the lists.
     */
    private int catalogNum;
    private String packageCover;
    private int parameterId;
    private int infoNum;
    private String packageGrade;
    private int companyType;
    private int isSubscribe;
    private int isFollow;

    public String getAddress() {
        return address;
    }

    public int getCatalogNum() {
        return catalogNum;
    }

    public String getCommand() {
        return command;
    }

    public String getCompanyId() {
        return companyId;
    }

    public int getCompanyType() {
        return companyType;
    }

    public String getCover() {
        return cover;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getDesc() {
        return desc;
    }

    public int getDiscuss() {
        return discuss;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public double getFileSize() {
        return fileSize;
    }

    public int getFollow() {
        return follow;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public List<ImglistBean> getImglist() {
        return imglist;
    }

    public int getInfoNum() {
        return infoNum;
    }

    public int getIsExpJoin() {
        return isExpJoin;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public String getLabel() {
        return label;
    }

    public String getLabel2() {
        return label2;
    }

    public int getLayout() {
        return layout;
    }

    public String getNavColor() {
        return navColor;
    }

    public String getNavType() {
        return navType;
    }

    public String getPackageCover() {
        return packageCover;
    }

    public String getPackageGrade() {
        return packageGrade;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getParameterId() {
        return parameterId;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPrompt() {
        return prompt;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getRecordId() {
        return recordId;
    }

    public List<RelevantInfoListBean> getRelevantInfoList() {
        return relevantInfoList;
    }

    public String getSource() {
        return source;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isLook() {
        return isLook;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCatalogNum(int catalogNum) {
        this.catalogNum = catalogNum;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscuss(int discuss) {
        this.discuss = discuss;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImglist(List<ImglistBean> imglist) {
        this.imglist = imglist;
    }

    public void setInfoNum(int infoNum) {
        this.infoNum = infoNum;
    }

    public void setIsExpJoin(int isExpJoin) {
        this.isExpJoin = isExpJoin;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setLook(boolean look) {
        isLook = look;
    }

    public void setNavColor(String navColor) {
        this.navColor = navColor;
    }

    public void setNavType(String navType) {
        this.navType = navType;
    }

    public void setPackageCover(String packageCover) {
        this.packageCover = packageCover;
    }

    public void setPackageGrade(String packageGrade) {
        this.packageGrade = packageGrade;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setParameterId(int parameterId) {
        this.parameterId = parameterId;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRelevantInfoList(List<RelevantInfoListBean> relevantInfoList) {
        this.relevantInfoList = relevantInfoList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Wraps a single image source string; it implements Serializable so entries in imglist do not
     * stop the outer item from being serialized.
     */
    public static class ImglistBean implements Serializable {
        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

    /**
     * Carries one related entry's title, icon, source and integer type; it is Serializable for the
     * same reason as ImglistBean.
     */
    public static class RelevantInfoListBean implements Serializable{

        private String relevantTitle;
        private String relevantIcon;
        private String relevantSource;
        /**
         * Plain int with no checks; reads 0 when the entry never sets it.
         */
        private int relevantType;

        public String getRelevantIcon() {
            return relevantIcon;
        }

        public String getRelevantSource() {
            return relevantSource;
        }

        public String getRelevantTitle() {
            return relevantTitle;
        }

        public int getRelevantType() {
            return relevantType;
        }

        public void setRelevantIcon(String relevantIcon) {
            this.relevantIcon = relevantIcon;
        }

        public void setRelevantSource(String relevantSource) {
            this.relevantSource = relevantSource;
        }

        public void setRelevantTitle(String relevantTitle) {
            this.relevantTitle = relevantTitle;
        }

        public void setRelevantType(int relevantType) {
            this.relevantType = relevantType;
        }
    }
}
