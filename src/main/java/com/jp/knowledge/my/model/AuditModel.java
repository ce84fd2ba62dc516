/*
 * Carries a URL, a name, a phone, a time text and an integer status as private fields behind
 * getters and setters, and is Parcelable so it can be put in a Bundle or Intent. writeToParcel and
 * the Parcel constructor must stay in step: four strings, then one int.
 */
package com.jp.knowledge.my.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AuditModel implements Parcelable {

    private String mUrl;
    private String mName;
    private String mPhone;
    private String mTime;
    private int mStats;

    public AuditModel() {
    }

    /**
     * Restores the fields in the order url, name, phone, time, stats, matching writeToParcel; a
     * new field must be added at the same position on both sides.
     */
    protected AuditModel(Parcel in) {
        mUrl = in.readString();
        mName = in.readString();
        mPhone = in.readString();
        mTime = in.readString();
        mStats = in.readInt();
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public int getStats() {
        return mStats;
    }

    public String getTime() {
        return mTime;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setStats(int mStats) {
        this.mStats = mStats;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public static final Creator<AuditModel> CREATOR = new Creator<AuditModel>() {
        @Override
        public AuditModel createFromParcel(Parcel in) {
            return new AuditModel(in);
        }

        @Override
        public AuditModel[] newArray(int size) {
            return new AuditModel[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mName);
        dest.writeString(mPhone);
        dest.writeString(mTime);
        dest.writeInt(mStats);
    }
}
