/*
 * Parcelable record of a name, a value, an image URL and an integer status, with getters and
 * setters over private fields.
 */
package com.jp.knowledge.my.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemSearchModel implements Parcelable {

    private String mName;
    private String mValue;
    private String mImageUrl;
    /**
     * An int status; this class gives no meaning to any value and accepts any int.
     */
    private int mStats;

    public ItemSearchModel() {
    }

    /**
     * Reads three strings and then one int in the order writeToParcel writes them; name, value and
     * image URL share a type, so swapping two of them on one side would go unnoticed and just
     * mislabel the data.
     */
    protected ItemSearchModel(Parcel in) {
        mName = in.readString();
        mValue = in.readString();
        mImageUrl = in.readString();
        mStats = in.readInt();
    }

    public static final Creator<ItemSearchModel> CREATOR = new Creator<ItemSearchModel>() {
        @Override
        public ItemSearchModel createFromParcel(Parcel in) {
            return new ItemSearchModel(in);
        }

        @Override
        public ItemSearchModel[] newArray(int size) {
            return new ItemSearchModel[size];
        }
    };

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getName() {
        return mName;
    }

    public int getStats() {
        return mStats;
    }

    public String getValue() {
        return mValue;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setStats(int mStats) {
        this.mStats = mStats;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mValue);
        dest.writeString(mImageUrl);
        dest.writeInt(mStats);
    }
}
