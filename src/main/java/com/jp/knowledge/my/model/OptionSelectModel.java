/*
 * Parcelable option entry: an int image, content and value strings, a selected flag, a show-tip
 * flag and a tip count. Fields are public and also have accessors, so callers may set them either
 * way. The two booleans travel as single bytes through writeByte and readByte.
 */
package com.jp.knowledge.my.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionSelectModel implements Parcelable{


    public int mImage;
    public String mContent;
    public String mValue;
    public boolean isSelect;
    public boolean showTip;
    /**
     * tipCount is kept apart from showTip; clearing showTip leaves the count unchanged.
     */
    public int tipCount;

    public OptionSelectModel() {
    }

    /**
     * The order int, string, string, byte, byte, int matches writeToParcel; any non-zero byte
     * decodes as true, so a written 1 comes back true and 0 comes back false.
     */
    protected OptionSelectModel(Parcel in) {
        mImage = in.readInt();
        mContent = in.readString();
        mValue = in.readString();
        isSelect = in.readByte() != 0;
        showTip = in.readByte() != 0;
        tipCount = in.readInt();
    }

    public static final Creator<OptionSelectModel> CREATOR = new Creator<OptionSelectModel>() {
        @Override
        public OptionSelectModel createFromParcel(Parcel in) {
            return new OptionSelectModel(in);
        }

        @Override
        public OptionSelectModel[] newArray(int size) {
            return new OptionSelectModel[size];
        }
    };

    public int getTipCount() {
        return tipCount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public String getmContent() {
        return mContent;
    }

    public int getmImage() {
        return mImage;
    }

    public String getmValue() {
        return mValue;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public void setmImage(int mImage) {
        this.mImage = mImage;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mImage);
        dest.writeString(mContent);
        dest.writeString(mValue);
        // Writes 1 for true and 0 for false, one byte per flag.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (showTip ? 1 : 0));
        dest.writeInt(tipCount);
    }
}
