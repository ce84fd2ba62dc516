/*
 * Models one post in a circle feed, with its author, counters, visibility, an optional link, image
 * lists, praise and payer lists and inline comments, and nests small beans for those list entries.
 * Every field has a plain getter and setter that store and return the value unchanged. The class
 * and each nested bean implement Serializable, so a whole post with its lists can go through Java
 * serialization, provided the List instances assigned are themselves serializable.
 */
package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子动态列表
 */
public class TeamCircleModel implements Serializable {

    /**
     * linkId, linkType, linkIcon and linkTitle together describe an attached link; each is set on
     * its own and none is checked against the others.
     */
    private String linkId;


    private int isPay;                  //是否是付费贴
    /**
     * Int fields such as isPraise, level, type and visibility carry numeric codes whose meanings
     * are not defined in this class.
     */
    private int isPraise;
    /**
     * There are three time fields, createTime, createtime and time, each with its own accessors.
     * They differ only in letter case or wording, so a reader must use the one its source actually
     * fills; the others stay 0.
     */
    private long createTime;
    private String portrait;
    private String id;
    private int level;
    private String userId;
    private int type;


    /**
     * Counters are stored as given and are not recomputed from the size of the praise or comments
     * lists, so the two can disagree after local edits.
     */
    private int replyNum;
    private int praiseNum;
    private String label;
    private String title;
    private String nickname;
    private String content;
    private int visibility;
    private int linkType;
    private String linkIcon;
    private String linkTitle;
    private long time;
    private int feedbackType;

    /**
     * imgList and imglist are distinct fields of the same element type with separate accessors,
     * getImgList and getImglist; setting one leaves the other null.
     */
    private List<ImgListBean> imgList;
    private List<ImgListBean> imglist;
    /**
     * payList and praise share the PraiseBean element type, so a payer entry and a praiser entry
     * have the same shape: portrait, nickname and uid.
     */
    private List<PraiseBean> payList;
    private List<PraiseBean> praise;
    private List<CommentsBean> comments;

    /**
     * Defaults to false until set; no other member of this class reads it.
     */
    private boolean showAll;
    // 帖子类型
    private int scoopType;

    private long createtime;

    public String getLinkId() {
        return linkId;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the list itself, not a copy, so edits made through the result change this post.
     */
    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public List<PraiseBean> getPayList() {
        return payList;
    }

    public List<PraiseBean> getPraise() {
        return praise;
    }

    /**
     * Like the other list getters, this returns null when no list was set.
     */
    public List<CommentsBean> getComments() {
        return comments;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getLinkType() {return linkType;}

    public String getLinkIcon() {return linkIcon;}

    public String getLinkTitle() {return linkTitle;}

    public long getTime() {
        return time;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public List<ImgListBean> getImglist() {
        return imglist;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    public void setPayList(List<PraiseBean> payList) {
        this.payList = payList;
    }

    public void setPraise(List<PraiseBean> praise) {
        this.praise = praise;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setLinkType(int linkType) {this.linkType = linkType;}

    public void setLinkIcon(String linkIcon) {this.linkIcon = linkIcon;}

    public void setLinkTitle(String linkTitle) {this.linkTitle = linkTitle;}

    public void setTime(long time) {
        this.time = time;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setImglist(List<ImgListBean> imglist) {
        this.imglist = imglist;
    }

    public int getScoopType() {
        return scoopType;
    }

    public void setScoopType(int scoopType) {
        this.scoopType = scoopType;
    }

    /**
     * Separate from getCreateTime despite the near-identical name; the two read different fields.
     */
    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    /**
     * Entry type for both the payList and praise lists.
     */
    public static class PraiseBean implements Serializable{

        private String portrait;
        private String nickname;
        private String uid;

        public String getPortrait() {
            return portrait;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * One image, with a full source and a thumbnail, each a plain string with no check that either
     * is set.
     */
    public static class ImgListBean implements Serializable{

        private String src;
        private String thumbnail;

        public String getSrc() {
            return src;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * An inline comment. reply stays null unless setReply is called, and commentType is an int
     * code with no meaning defined here.
     */
    public static class CommentsBean implements Serializable{

        private String content;
        private String uid;
        private ReplyBean reply;
        private String nickname;
        private int commentType;


        public String getContent() {
            return content;
        }

        public String getUid() {
            return uid;
        }

        public ReplyBean getReply() {
            return reply;
        }

        public String getNickname() {
            return nickname;
        }

        public int getCommentType() {
            return commentType;
        }


        public void setContent(String content) {
            this.content = content;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setReply(ReplyBean reply) {
            this.reply = reply;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }

        /**
         * Names a reply target by nickname and uid only; it is nested inside CommentsBean and
         * Serializable like its parent.
         */
        public static class ReplyBean implements Serializable{

            private String nickname;
            private String uid;

            public String getNickname() {
                return nickname;
            }

            public String getUid() {
                return uid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
