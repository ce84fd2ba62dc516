/*
 * A data carrier that Android can flatten into a Parcel and rebuild later. writeToParcel emits the
 * fields in a fixed sequence, and the protected Parcel constructor, reached through CREATOR, reads
 * them back in that same sequence. The nested ReplyDataBean is also Parcelable and is written as
 * an embedded parcelable, so one reply record travels inside each instance. The getters and
 * setters are bare pass-throughs with no validation, so strings may be null and counts may be zero
 * or negative.
 */
package com.jp.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicListInfo implements Parcelable {

    private String infoId;
    private String nickName;
    private int praiseNum;
    private ReplyDataBean replyData;
    private String portrait;
    private String content;
    private String uid;
    private int replyNum;
    private String commentId;
    private int isPraise;

    private String userName;
    private long time;

    public TopicListInfo() {
    }

    /**
     * Reads must match writeToParcel exactly in type and sequence, because a Parcel stores no
     * field names. Inserting or swapping a read shifts every later value; for example, reading
     * content before portrait would swap those two strings.
     */
    protected TopicListInfo(Parcel in) {
        infoId = in.readString();
        nickName = in.readString();
        praiseNum = in.readInt();
        // The class loader of ReplyDataBean lets the Parcel find that class's CREATOR when it
        // rebuilds the nested object. If the writer passed null to writeParcelable, null comes
        // back here.
        replyData = in.readParcelable(ReplyDataBean.class.getClassLoader());
        portrait = in.readString();
        content = in.readString();
        uid = in.readString();
        replyNum = in.readInt();
        commentId = in.readString();
        isPraise = in.readInt();
        time = in.readLong();
    }

    /**
     * Android finds this public static field by name when it recreates instances. createFromParcel
     * hands off to the protected constructor, and newArray supplies typed arrays for lists and
     * arrays of this type.
     */
    public static final Creator<TopicListInfo> CREATOR = new Creator<TopicListInfo>() {
        @Override
        public TopicListInfo createFromParcel(Parcel in) {
            return new TopicListInfo(in);
        }

        @Override
        public TopicListInfo[] newArray(int size) {
            return new TopicListInfo[size];
        }
    };

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getInfoId() {
        return infoId;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public ReplyDataBean getReplyData() {
        return replyData;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setReplyData(ReplyDataBean replyData) {
        this.replyData = replyData;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only thing this bit mask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the layout that the Parcel constructor reads back. A field
     * added here must be read at the same position there. The flags argument is passed unchanged
     * to the nested reply.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(infoId);
        dest.writeString(nickName);
        dest.writeInt(praiseNum);
        dest.writeParcelable(replyData, flags);
        dest.writeString(portrait);
        dest.writeString(content);
        dest.writeString(uid);
        dest.writeInt(replyNum);
        dest.writeString(commentId);
        dest.writeInt(isPraise);
        dest.writeLong(time);
    }

    /**
     * A nested record of three strings. It follows the same rule as its outer class: fields are
     * written in one sequence and must be read back in that same sequence.
     */
    public static class ReplyDataBean implements Parcelable {

        private String uid;
        private String userName;
        private String content;


        public ReplyDataBean() {
        }

        /**
         * Reads uid, userName and content in exactly the order writeToParcel writes them.
         */
        protected ReplyDataBean(Parcel in) {
            uid = in.readString();
            userName = in.readString();
            content = in.readString();
        }

        public static final Creator<ReplyDataBean> CREATOR = new Creator<ReplyDataBean>() {
            @Override
            public ReplyDataBean createFromParcel(Parcel in) {
                return new ReplyDataBean(in);
            }

            @Override
            public ReplyDataBean[] newArray(int size) {
                return new ReplyDataBean[size];
            }
        };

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(userName);
            dest.writeString(content);
        }
    }
}
