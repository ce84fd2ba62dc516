/*
 * Holds one named entry with an index, an icon, a unit and a value, and lets it travel between
 * Android components as a Parcelable. All five fields are public and have no accessors, so callers
 * read and assign them directly.
 */
package com.jp.knowledge.my.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveDataModel implements Parcelable{

    public String mName;
    public int mIndex;
    public int mIcon;
    public String mUnit;
    public String value;

    public ActiveDataModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later read onto the wrong field.
     */
    protected ActiveDataModel(Parcel in) {
        mName = in.readString();
        mIndex = in.readInt();
        mIcon = in.readInt();
        mUnit = in.readString();
        value = in.readString();
    }

    public static final Creator<ActiveDataModel> CREATOR = new Creator<ActiveDataModel>() {
        @Override
        public ActiveDataModel createFromParcel(Parcel in) {
            return new ActiveDataModel(in);
        }

        @Override
        public ActiveDataModel[] newArray(int size) {
            return new ActiveDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeInt(mIndex);
        dest.writeInt(mIcon);
        dest.writeString(mUnit);
        dest.writeString(value);
    }
}
