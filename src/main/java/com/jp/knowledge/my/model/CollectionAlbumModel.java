/*
 * Plain Serializable record of a package entry: creation time, item count, cover, grade text, id,
 * title, read count and a numeric type. Each field is reached through a getter and setter that
 * store or return it unchanged, with no checks.
 */
package com.jp.knowledge.my.model;

import java.io.Serializable;

/**
 * 收藏专辑列表
 */
public class CollectionAlbumModel implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping any of these fields makes previously serialized instances unreadable.
     */
    private long createtime;
    private int infoNum;
    private String packageCover;
    private String packageGrade;
    private String packageId;
    private String packageTitle;
    private int readNum;
    private int type;

    public long getCreatetime() {
        return createtime;
    }

    public int getInfoNum() {
        return infoNum;
    }

    public String getPackageCover() {
        return packageCover;
    }

    public String getPackageGrade() {
        return packageGrade;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getType() {
        return type;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setInfoNum(int infoNum) {
        this.infoNum = infoNum;
    }

    public void setPackageCover(String packageCover) {
        this.packageCover = packageCover;
    }

    public void setPackageGrade(String packageGrade) {
        this.packageGrade = packageGrade;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setType(int type) {
        this.type = type;
    }
}
