/*
 * Parcelable record of one contact: URL, name, branch, status, remark and phone, all strings
 * behind getters and setters. The Parcel constructor and writeToParcel move the six strings in the
 * same order, which is what lets CREATOR rebuild an equal copy on the receiving side.
 */
package com.jp.knowledge.my.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactsModel implements Parcelable {

    private String mUrl;
    private String mName;
    private String mBranch;
    /**
     * Status is a string here, whereas AuditModel and ItemSearchModel keep theirs as an int.
     */
    private String mStats;
    private String mRemark;
    private String mPhone;

    public ContactsModel() {
    }

    /**
     * The order url, name, branch, stats, remark, phone must match writeToParcel; since all six
     * are strings, a swap would not fail at runtime but would quietly put values in the wrong
     * fields.
     */
    protected ContactsModel(Parcel in) {
        mUrl = in.readString();
        mName = in.readString();
        mBranch = in.readString();
        mStats = in.readString();
        mRemark = in.readString();
        mPhone = in.readString();
    }

    public static final Creator<ContactsModel> CREATOR = new Creator<ContactsModel>() {
        @Override
        public ContactsModel createFromParcel(Parcel in) {
            return new ContactsModel(in);
        }

        @Override
        public ContactsModel[] newArray(int size) {
            return new ContactsModel[size];
        }
    };

    public String getBranch() {
        return mBranch;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getStats() {
        return mStats;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setBranch(String mBranch) {
        this.mBranch = mBranch;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public void setStats(String mStats) {
        this.mStats = mStats;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mName);
        dest.writeString(mBranch);
        dest.writeString(mStats);
        dest.writeString(mRemark);
        dest.writeString(mPhone);
    }
}
