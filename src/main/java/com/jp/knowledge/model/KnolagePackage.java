/*
 * Holds a set of scalar fields plus two nested lists. Each field has a getter and a setter that
 * read or write it with no checks, conversion or copying. ImglistBean and RelevantBean are static
 * nested classes, so they can be built without an outer instance and keep no link back to one. No
 * method calls another, and nothing depends on call order. A field left unset keeps the Java
 * default: null for String and List, 0 for int and 0L for long.
 */
package com.jp.knowledge.model;

import java.util.List;

/**
 * Unlike KnowlageData and several other classes in this package, this class does not implement
 * Serializable, and neither do its nested classes. Writing one with ObjectOutputStream therefore
 * throws NotSerializableException.
 */
public class KnolagePackage {

    private String prompt;
    private String id;
    private String source;
    private String title;
    private String desc;
    private String address;
    private long createtime;
    private String packageId;
    private String tag;
    private int layout;
    private String label;
    private String navType;
    private int type;
    private String icon;
    private int discuss;
    /**
     * isSubscribe, isFollow and subscribe are plain ints rather than booleans. Their setters
     * accept any integer, and nothing here limits them to 0 or 1.
     */
    private int isSubscribe;
    private int isFollow;
    private int subscribe;
    /**
     * The list reference is stored and returned as is. A caller who changes the list returned by
     * getImglist changes this object's state too. The field is null until setImglist is called.
     */
    private List<ImglistBean> imglist;
    private List<RelevantBean> relevant;

    public String getPrompt() {
        return prompt;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAddress() {
        return address;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getTag() {
        return tag;
    }

    public int getLayout() {
        return layout;
    }

    public String getLabel() {
        return label;
    }

    public String getNavType() {
        return navType;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public int getDiscuss() {
        return discuss;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public List<ImglistBean> getImglist() {
        return imglist;
    }

    public List<RelevantBean> getRelevant() {
        return relevant;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNavType(String navType) {
        this.navType = navType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDiscuss(int discuss) {
        this.discuss = discuss;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * The caller's list object itself is kept, not a copy. Changes made later through the caller's
     * reference show up in getImglist. Passing null makes getImglist return null.
     */
    public void setImglist(List<ImglistBean> imglist) {
        this.imglist = imglist;
    }

    public void setRelevant(List<RelevantBean> relevant) {
        this.relevant = relevant;
    }

    /**
     * ImglistBean declares no constructor, so it has only the default no-argument one, and src
     * stays null until setSrc is called.
     */
    public static class ImglistBean {

        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

    /**
     * These five fields are independent of the outer class's fields: subNavType is not tied to
     * navType, and relevantTitle is not tied to title. relevantType defaults to 0, which a reader
     * cannot tell apart from an explicit 0.
     */
    public static class RelevantBean {

        private String relevantSource;
        private String relevantIcon;
        private String subNavType;
        private String relevantTitle;
        private int relevantType;

        public String getRelevantSource() {
            return relevantSource;
        }

        public String getRelevantIcon() {
            return relevantIcon;
        }

        public String getSubNavType() {
            return subNavType;
        }

        public String getRelevantTitle() {
            return relevantTitle;
        }

        public int getRelevantType() {
            return relevantType;
        }

        public void setRelevantSource(String relevantSource) {
            this.relevantSource = relevantSource;
        }

        public void setRelevantIcon(String relevantIcon) {
            this.relevantIcon = relevantIcon;
        }

        public void setSubNavType(String subNavType) {
            this.subNavType = subNavType;
        }

        public void setRelevantTitle(String relevantTitle) {
            this.relevantTitle = relevantTitle;
        }

        public void setRelevantType(int relevantType) {
            this.relevantType = relevantType;
        }
    }
}
