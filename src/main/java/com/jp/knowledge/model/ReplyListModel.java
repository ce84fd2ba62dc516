/*
 * Holds one comment in a reply list together with its author, counters and up to two nested reply
 * snippets, as a plain mutable bean with a getter and setter per field. Nothing here validates or
 * derives values: each accessor returns exactly what its setter last stored, and unset fields stay
 * null, 0 or 0L.
 */
package com.jp.knowledge.model;

public class ReplyListModel {

  private String commentId;
  private String content;
  private String portrait;
  private String toCommentId;
  private String uid;
  private String userName;
  private int praiseNum;
  private int replyNum;
  /**
   * Kept as an int rather than a boolean, so callers compare it against numeric codes; this class
   * gives those codes no meaning.
   */
  private int isPraise;
  private long time;
  /**
   * Two separate fields of the same nested type, each with its own accessor pair; nothing copies
   * one into the other, so a reader must check whichever one its data source fills.
   */
  private ReplyDataBean reply;
  private ReplyDataBean replyData;
  public String getCommentId() {
    return commentId;
  }

  public String getContent() {
    return content;
  }

  public String getPortrait() {
    return portrait;
  }

  public String getToCommentId() {
    return toCommentId;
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

  public void setPortrait(String portrait) {
    this.portrait = portrait;
  }

  public void setToCommentId(String toCommentId) {
    this.toCommentId = toCommentId;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public int getPraiseNum() {
    return praiseNum;
  }

  public void setPraiseNum(int praiseNum) {
    this.praiseNum = praiseNum;
  }

  public int getReplyNum() {
    return replyNum;
  }

  public void setReplyNum(int replyNum) {
    this.replyNum = replyNum;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }


  public int getIsPraise() {
    return isPraise;
  }

  public void setIsPraise(int isPraise) {
    this.isPraise = isPraise;
  }


  public ReplyDataBean getReply() {
    return reply;
  }

  public void setReply(ReplyDataBean reply) {
    this.reply = reply;
  }

  public ReplyDataBean getReplyData() {
    return replyData;
  }

  public void setReplyData(ReplyDataBean replyData) {
    this.replyData = replyData;
  }

  /**
   * Static nested, so it can be built without an outer ReplyListModel instance; it carries only
   * uid, name and content.
   */
  public static class ReplyDataBean {

      private String uid;
      private String userName;
      private String content;

      public String getUid() {
          return uid;
      }

      public void setUid(String uid) {
          this.uid = uid;
      }

      public String getUserName() {
          return userName;
      }

      public void setUserName(String userName) {
          this.userName = userName;
      }

      public String getContent() {
          return content;
      }

      public void setContent(String content) {
          this.content = content;
      }
  }


}
