/*
 * Holds five strings (baiduCode, host, token, format and pdfUrl) and makes them Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR rebuilds an object by reading them
 * back in that same order through the protected constructor.
 */
package com.jp.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DocBean implements Parcelable {

    private String baiduCode;
    private String host;
    private String token;
    private String format;
    private String pdfUrl;

    public DocBean() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. A Parcel stores no field
     * names, so changing a read without the matching write puts values into the wrong fields.
     */
    protected DocBean(Parcel in) {
        baiduCode = in.readString();
        host = in.readString();
        token = in.readString();
        format = in.readString();
        pdfUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Android looks up this static CREATOR field to unparcel the class. newArray returns an array
     * of nulls of the requested size.
     */
    public static final Creator<DocBean> CREATOR = new Creator<DocBean>() {
        @Override
        public DocBean createFromParcel(Parcel in) {
            return new DocBean(in);
        }

        @Override
        public DocBean[] newArray(int size) {
            return new DocBean[size];
        }
    };

    public String getBaiduCode() {
        return baiduCode;
    }

    public String getFormat() {
        return format;
    }

    public String getHost() {
        return host;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getToken() {
        return token;
    }

    public void setBaiduCode(String baiduCode) {
        this.baiduCode = baiduCode;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay baiduCode, host, token, format, pdfUrl to match the
        // constructor. A null string is written and read back as null.
        dest.writeString(baiduCode);
        dest.writeString(host);
        dest.writeString(token);
        dest.writeString(format);
        dest.writeString(pdfUrl);
    }
}
