/*
 * Collects the fields for publishing a circle post, such as a session token, company, text,
 * visibility, an attached link and media. It also has three nested id-only beans for images, the
 * audience and users to remind. Callers fill it through setters, and the list beans can be built
 * in one step through their single-argument constructors.
 */
package com.jp.knowledge.model;

import java.util.List;

public class TeamCirclePushParams {

    /**
     * The token and companyId travel with the post fields in the same object, so one instance
     * carries both the caller's identity and the content.
     */
    private String token;
    private String companyId;
    private String content;
    private int type;
    private int level;
    private int companyType;
    private String id;
    private int visibility;
    private String linkId;
    private int linkType;
    private String linkIcon;
    private String linkTitle;
    /**
     * A top-level mediaId sits beside imgList, whose entries each carry their own mediaId; the two
     * are stored independently.
     */
    private String mediaId;
    private List<ImgListBean> imgList;
    /**
     * visible and remind both hold id-only beans but of different types, so an id list built for
     * one cannot be passed to the other without rebuilding it.
     */
    private List<VisibleBean> visible;
    private List<RemindBean> remind;     //@你提醒谁看

    public List<RemindBean> getRemind() {
        return remind;
    }

    public void setRemind(List<RemindBean> remind) {
        this.remind = remind;
    }
    public String getToken() {
        return token;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getCompanyType() {
        return companyType;
    }

    public String getId() {
        return id;
    }

    public int getVisibility() {
        return visibility;
    }

    public String getLinkId() {return linkId;}

    public int getLinkType() {return linkType;}

    public String getLinkIcon() {return linkIcon;}

    public String getLinkTitle() {return linkTitle;}

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public List<VisibleBean> getVisible() {
        return visible;
    }

    public String getMediaId() {return mediaId;}

    public void setToken(String token) {
        this.token = token;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setLinkId(String linkId) {this.linkId = linkId;}

    public void setLinkType(int linkType) {this.linkType = linkType;}

    public void setLinkIcon(String linkIcon) {this.linkIcon = linkIcon;}

    public void setLinkTitle(String linkTitle) {this.linkTitle = linkTitle;}

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    public void setVisible(List<VisibleBean> visible) {
        this.visible = visible;
    }

    public void setMediaId(String mediaId) {this.mediaId = mediaId;}

    /**
     * The empty constructor creates a bean to fill later through setMediaId; the one-argument form
     * sets mediaId at once.
     */
    public static class ImgListBean {

        private String mediaId;

        public ImgListBean() {
        }

        public ImgListBean(String imgListBeanMediaID) {
            this.mediaId = imgListBeanMediaID;
        }

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }
    }

    /**
     * Wraps one id for the visible list. Like the other nested beans here, it is not Serializable,
     * unlike the beans in TeamCircleModel.
     */
    public static class VisibleBean {

        private String id;

        public VisibleBean() {
        }

        public VisibleBean(String visibleBeanID) {
            this.id = visibleBeanID;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
    /**
     * Wraps one id for the remind list and is built the same way as VisibleBean.
     */
    public static class RemindBean {

        private String id;

        public RemindBean() {
        }

        public RemindBean(String remindBeanID) {
            this.id = remindBeanID;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }
}
