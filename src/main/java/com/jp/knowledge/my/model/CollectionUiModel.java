/*
 * Serializable record of one media item: its cover and media strings, name, notice, id, numeric
 * type, creation time, width and height, plus two int flags. Every accessor stores or returns its
 * field unchanged.
 */
package com.jp.knowledge.my.model;

import java.io.Serializable;

/**
 * 收藏小视频列表
 */
public class CollectionUiModel implements Serializable {

    /**
     * No serialVersionUID is declared, so changing these fields changes the computed one and
     * breaks reading older serialized copies.
     */
    private String cover;
    private long createtime;
    private int height;
    private String id;
    /**
     * isFollow and isIcon are ints rather than booleans, so callers compare them against numeric
     * codes; the class itself gives no meaning to any value.
     */
    private int isFollow;
    private int isIcon;
    private String media;
    private String name;
    private String notice;
    private int type;
    private int width;

    public String getCover() {
        return cover;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsIcon() {
        return isIcon;
    }

    public String getMedia() {
        return media;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsIcon(int isIcon) {
        this.isIcon = isIcon;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
