/*
 * Holds invitation details: a link, a code, bonus points and two counts. It is a Serializable bean
 * with plain getters and setters that store values as given.
 */
package com.jp.knowledge.model;

import java.io.Serializable;

public class InviteFriendsModel implements Serializable {

    /**
     * countInvite is a long while inviteNum is an int; both are separate fields and neither is
     * derived from the other, and both read 0 until set.
     */
    private long countInvite;
    private String invitationUrl;
    private String invitationCode;
    private int bonusPoints;
    private int inviteNum;

    public int getBonusPoints() {
        return bonusPoints;
    }

    public long getCountInvite() {
        return countInvite;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getInvitationUrl() {
        return invitationUrl;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public void setCountInvite(long countInvite) {
        this.countInvite = countInvite;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInvitationUrl(String invitationUrl) {
        this.invitationUrl = invitationUrl;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }
}
