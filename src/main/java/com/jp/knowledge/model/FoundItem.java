/*
 * Holds a name, a description text and an int color, an int resId, a photoUrl, and three booleans:
 * showDescription, showPhoto and showTip.
 */
package com.jp.knowledge.model;

import java.io.Serializable;

public class FoundItem implements Serializable {

    private String name;

    /**
     * The boolean fields use is-prefixed getters, so bean tools see properties named
     * showDescription, showPhoto and showTip. All three read false until set.
     */
    private boolean showDescription;

    /**
     * descriton keeps this spelling in field, getter and setter, so any mapping by property name
     * must use it.
     */
    private String descriton;

    /**
     * descriptionColor and resId are plain ints that read 0 until set, and nothing here checks
     * them.
     */
    private int descriptionColor;

    private int resId;

    private String photoUrl;

    private boolean showPhoto;

    private boolean showTip;

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public String getDescriton() {
        return descriton;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getResId() {
        return resId;
    }

    public boolean isShowDescription() {
        return showDescription;
    }

    public boolean isShowPhoto() {
        return showPhoto;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public void setDescriton(String descriton) {
        this.descriton = descriton;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }

    public void setShowPhoto(boolean showPhoto) {
        this.showPhoto = showPhoto;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }
}
