/*
 * Adds layout, title, packageId and imgPosition on top of what ProductUIModel carries, each stored
 * and returned unchanged by its getter and setter.
 */
package com.jp.knowledge.model;

import java.io.Serializable;

/**
 * 专题图片实体
 */
public class AlbumImgModel extends ProductUIModel implements Serializable {
    /**
     * layout and imgPosition are ints that read 0 until set, and nothing here checks their range.
     */
    private int layout;
    private String title;
    private String productName;
    private String productId;
    private String packageId;
    private int imgPosition;

    public int getImgPosition() {
        return imgPosition;
    }

    public int getLayout() {
        return layout;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getTitle() {
        return title;
    }

    public void setImgPosition(int imgPosition) {
        this.imgPosition = imgPosition;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
