/*
 * Parcelable record of an amount, date and time strings, an int named mHeaderUrl and a text mHind,
 * with getters and setters. The float goes first on both sides; the Parcel constructor and
 * writeToParcel must keep the order float, string, string, int, string.
 */
package com.jp.knowledge.my.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyReeceModel implements Parcelable{

    /**
     * A float, so amounts are binary approximations: for example 0.1f is held as about
     * 0.100000001, and sums of such values can drift.
     */
    private float mMoney;
    private String mDate;
    private String mTime;
    private int mHeaderUrl;
    private String mHind;

    public MyReeceModel() {
    }

    protected MyReeceModel(Parcel in) {
        mMoney = in.readFloat();
        mDate = in.readString();
        mTime = in.readString();
        mHeaderUrl = in.readInt();
        mHind = in.readString();
    }

    public static final Creator<MyReeceModel> CREATOR = new Creator<MyReeceModel>() {
        @Override
        public MyReeceModel createFromParcel(Parcel in) {
            return new MyReeceModel(in);
        }

        @Override
        public MyReeceModel[] newArray(int size) {
            return new MyReeceModel[size];
        }
    };

    public String getDate() {
        return mDate;
    }

    public int getHeaderUrl() {
        return mHeaderUrl;
    }

    public String getHind() {
        return mHind;
    }

    public float getMoney() {
        return mMoney;
    }

    public String getTime() {
        return mTime;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public void setHeaderUrl(int mHeaderUrl) {
        this.mHeaderUrl = mHeaderUrl;
    }

    public void setHind(String mHind) {
        this.mHind = mHind;
    }

    public void setMoney(float mMoney) {
        this.mMoney = mMoney;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeFloat keeps the full float bits, so readFloat in the constructor returns exactly
        // the value written.
        dest.writeFloat(mMoney);
        dest.writeString(mDate);
        dest.writeString(mTime);
        dest.writeInt(mHeaderUrl);
        dest.writeString(mHind);
    }
}
