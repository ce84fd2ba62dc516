/*
 * Holds string, long and int fields, an untyped portrait value and a nested ReplyDataBean, all
 * through pass-through accessors with no validation. It extends BaseDb, so whatever BaseDb
 * declares is inherited here. ReplyDataBean is static and declares its methods ahead of its
 * fields, which Java allows because field position inside a class does not affect access from its
 * methods.
 */
package com.jp.knowledge.model;

public class ReplyListInfo extends BaseDb {

    private String commentId;
    private String nickName;
    private String uid;
    private long time;
    private String content;
    private int isPraise;
    /**
     * portrait is typed Object, so setPortrait accepts any value, including null, and getPortrait
     * returns it with no static type. A reader must check the runtime type before casting, or a
     * ClassCastException follows.
     */
    private Object portrait;
    private int praiseNum;
    private int replyNum;
    /**
     * replyData stays null until setReplyData is called. A chained call such as
     * getReplyData().getContent() must test for null first, or it throws NullPointerException.
     */
    private ReplyDataBean replyData;
    /**
     * toCommentId and commentId are separate strings, and nothing here ties one to the other.
     */
    private String toCommentId;

    public String getCommentId() {
        return commentId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public Object getPortrait() {
        return portrait;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public ReplyDataBean getReplyData() {
        return replyData;
    }

    public String getToCommentId() {
        return toCommentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setPortrait(Object portrait) {
        this.portrait = portrait;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setReplyData(ReplyDataBean replyData) {
        this.replyData = replyData;
    }

    public void setToCommentId(String toCommentId) {
        this.toCommentId = toCommentId;
    }

    /**
     * ReplyDataBean has its own uid and content, independent of the outer object's uid and
     * content. It does not implement Serializable, and each of its fields is null until set.
     */
    public static class ReplyDataBean {

        public String getContent() {
            return content;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        private String content;
        private String uid;
        private String userName;
    }
}
