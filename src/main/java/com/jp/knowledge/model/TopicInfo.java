/*
 * Holds one topic entry with its author, text and counters, stored in the TopicInfo table and
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel read
 * and write the same eleven fields in the same order, and CREATOR uses that constructor to rebuild
 * instances.
 */
package com.jp.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Table;

@Table(name = "TopicInfo")
public class TopicInfo extends BaseDb implements Parcelable {
  private String topicId;
  private int count;
  private String userName;
  private String portrait;
  private String userId;
  private String content;
  private int discuss;
  private int isCollection;


  private String commentId;
  private int praiseNum;
  private int isPraise;

  public TopicInfo() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering a
   * field in one place but not the other shifts every later value, for example a string read where
   * an int was written.
   */
  protected TopicInfo(Parcel in) {
    topicId = in.readString();
    count = in.readInt();
    userName = in.readString();
    portrait = in.readString();
    userId = in.readString();
    content = in.readString();
    discuss = in.readInt();
    isCollection = in.readInt();
    commentId = in.readString();
    praiseNum = in.readInt();
    isPraise = in.readInt();
  }

  public int getIsCollection() {
    return isCollection;
  }

  public void setIsCollection(int isCollection) {
    this.isCollection = isCollection;
  }

  public int getDiscuss() {
    return discuss;
  }

  public void setDiscuss(int discuss) {
    this.discuss = discuss;
  }

  public int getPraiseNum() {
    return praiseNum;
  }

  public void setPraiseNum(int praiseNum) {
    this.praiseNum = praiseNum;
  }

  public int getIsPraise() {
    return isPraise;
  }

  public void setIsPraise(int isPraise) {
    this.isPraise = isPraise;
  }

  /**
   * Android looks up this static CREATOR field to unparcel TopicInfo; newArray sizes the arrays
   * for parcelled lists.
   */
  public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
    @Override public TopicInfo createFromParcel(Parcel in) {
      return new TopicInfo(in);
    }

    @Override public TopicInfo[] newArray(int size) {
      return new TopicInfo[size];
    }
  };

  public String getTopicId() {
    return topicId;
  }

  /**
   * Falls back to discuss when count is 0: count 0 with discuss 7 returns 7, and count 3 returns
   * 3. So after setCount(0), the getter reports discuss rather than zero.
   */
  public int getCount() {
    return count == 0 ? discuss : count;
  }

  public String getUserName() {
    return userName;
  }

  public String getPortrait() {
    return portrait;
  }

  public String getUserId() {
    return userId;
  }

  public String getContent() {
    return content;
  }

  public String getCommentId() {
    return commentId;
  }

  public void setTopicId(String topicId) {
    this.topicId = topicId;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setPortrait(String portrait) {
    this.portrait = portrait;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCommentId(String commentId) {
    this.commentId = commentId;
  }

  /**
   * Returns 0 because no file descriptors are written to the parcel.
   */
  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(topicId);
    dest.writeInt(count);
    dest.writeString(userName);
    dest.writeString(portrait);
    dest.writeString(userId);
    dest.writeString(content);
    dest.writeInt(discuss);
    dest.writeInt(isCollection);
    dest.writeString(commentId);
    dest.writeInt(praiseNum);
    dest.writeInt(isPraise);
  }

  /**
   * Prints only the first seven fields; isCollection, commentId, praiseNum and isPraise are left
   * out.
   */
  @Override public String toString() {
    return "TopicInfo{" +
        "topicId='" + topicId + '\'' +
        ", count=" + count +
        ", userName='" + userName + '\'' +
        ", portrait='" + portrait + '\'' +
        ", userId='" + userId + '\'' +
        ", content='" + content + '\'' +
        ", discuss=" + discuss +
        '}';
  }
}
