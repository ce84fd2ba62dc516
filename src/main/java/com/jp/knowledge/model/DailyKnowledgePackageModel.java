/*
 * Extends HeadLineData with a list of ListBean items, an int direction and a String tip. ListBean
 * is a flat set of display, id and status values and can also hold lists of RelevantBean and
 * ImglistBean entries, so the data nests three levels deep. Every accessor stores or returns its
 * value unchanged, with no validation and no defaults beyond Java's zero and null.
 */
package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

/**
 * Fields inherited from HeadLineData are serialized only if that class is Serializable.
 * Otherwise its no-arg constructor resets them on deserialization.
 */
public class DailyKnowledgePackageModel extends HeadLineData implements Serializable {

    /**
     * setList keeps the caller's list reference, so adding or removing items through getList
     * changes this model directly. The list is null until set, so callers must check it before
     * iterating.
     */
    private List<ListBean> list;
    /**
     * direction is an int read back as stored. Any value is accepted, and it reads 0 when never
     * set.
     */
    private int direction;
    private String tip;



    public int getDirection() {
        return direction;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getTip() {
        return tip;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * ListBean implements Serializable so it can be written as part of the outer model.
     * RelevantBean and ImglistBean are Serializable too, because Java serialization needs every
     * object reachable through these lists, the list implementations included, to be serializable,
     * or writing fails with NotSerializableException.
     */
    public static class ListBean implements Serializable {

        /**
         * type and layout are int codes with no range check. Both read 0 until set, which callers
         * cannot tell apart from an explicit 0.
         */
        private int type;
        private String cover;
        private String source;
        private String command;
        private String icon;
        private String platformId;
        private String title;
        /**
         * createtime is a long, and nothing here gives it a unit or compares it with other times.
         */
        private long createtime;
        /**
         * width and height are ints that read 0 when absent, so any ratio callers compute from
         * them must guard against dividing by zero.
         */
        private int width;
        private int height;
        private String id;
        private int layout;
        private String name;
        private String prompt;
        /**
         * subscribe and isSubscribe are separate int fields, and setting one does not touch the
         * other, so they can disagree.
         */
        private int subscribe;
        private int isSubscribe;
        private String packageId;
        /**
         * isFollow, like isSubscribe, is an int rather than a boolean, so any value is stored and
         * callers decide what counts as set.
         */
        private int isFollow;
        private String address;
        private String desc;
        /**
         * discuss is an int with no bound enforced, so a negative value is stored as given.
         */
        private int discuss;
        /**
         * imglist holds ImglistBean entries, each wrapping a single src string. The list itself is
         * stored and returned by reference.
         */
        private List<ImglistBean> imglist;
        private String label;
        private String media;
        /**
         * navType and navType2 are independent strings, and nothing here requires one when the
         * other is set.
         */
        private String navType;
        private String navType2;
        /**
         * parameterId is an int, while id, packageId, platformId, productId, recordId and verId
         * are Strings. So parameterId cannot carry leading zeros or non-numeric text the way those
         * can.
         */
        private int parameterId;
        private String productId;
        private String recordId;
        /**
         * relevant holds RelevantBean entries. Like imglist, it is null until set and is the same
         * list object that was passed in.
         */
        private List<RelevantBean> relevant;
        private String subLabel;
        private String tag;
        private String verId;

        public int getType() {
            return type;
        }

        public String getCover() {
            return cover;
        }

        public String getSource() {
            return source;
        }

        public String getCommand() {
            return command;
        }

        public String getIcon() {
            return icon;
        }

        public String getPlatformId() {
            return platformId;
        }

        public String getTitle() {
            return title;
        }

        public long getCreatetime() {
            return createtime;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public int getLayout() {
            return layout;
        }

        public String getName() {
            return name;
        }

        public String getPrompt() {
            return prompt;
        }

        public int getSubscribe() {
            return subscribe;
        }

        public int getIsSubscribe() {
            return isSubscribe;
        }

        public String getPackageId() {
            return packageId;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public String getAddress() {
            return address;
        }

        public String getDesc() {
            return desc;
        }

        public int getDiscuss() {
            return discuss;
        }

        public List<ImglistBean> getImglist() {
            return imglist;
        }

        public String getLabel() {
            return label;
        }

        public String getMedia() {
            return media;
        }

        public String getNavType() {
            return navType;
        }

        public String getNavType2() {
            return navType2;
        }

        public int getParameterId() {
            return parameterId;
        }

        public String getProductId() {
            return productId;
        }

        public String getRecordId() {
            return recordId;
        }

        public List<RelevantBean> getRelevant() {
            return relevant;
        }

        public String getSubLabel() {
            return subLabel;
        }

        public String getTag() {
            return tag;
        }

        public String getVerId() {
            return verId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setPlatformId(String platformId) {
            this.platformId = platformId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setSubscribe(int subscribe) {
            this.subscribe = subscribe;
        }

        public void setIsSubscribe(int isSubscribe) {
            this.isSubscribe = isSubscribe;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDiscuss(int discuss) {
            this.discuss = discuss;
        }

        public void setImglist(List<ImglistBean> imglist) {
            this.imglist = imglist;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public void setNavType(String navType) {
            this.navType = navType;
        }

        public void setNavType2(String navType2) {
            this.navType2 = navType2;
        }

        public void setParameterId(int parameterId) {
            this.parameterId = parameterId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setRelevant(List<RelevantBean> relevant) {
            this.relevant = relevant;
        }

        public void setSubLabel(String subLabel) {
            this.subLabel = subLabel;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setVerId(String verId) {
            this.verId = verId;
        }

        /**
         * RelevantBean holds one related entry as an icon, source, title, an int relevantType and
         * a subNavType string, all stored as given.
         */
        public static class RelevantBean implements Serializable {

            private String relevantIcon;
            private String relevantSource;
            private String relevantTitle;
            /**
             * relevantType reads 0 until set, like the other int codes in this model.
             */
            private int relevantType;
            private String subNavType;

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

            public String getSubNavType() {
                return subNavType;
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

            public void setSubNavType(String subNavType) {
                this.subNavType = subNavType;
            }
        }

        /**
         * ImglistBean wraps one src string, so imglist is a list of these wrappers rather than of
         * plain strings.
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
    }
}
