package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class CommTags implements Serializable {

    private String id;
    private String name;
    private String tagName;
    private String parentId;
    private int position;
    private int parentPosition;
    private boolean selected;
    private List<CommTags> tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<CommTags> getTags() {
        return tags;
    }
}
