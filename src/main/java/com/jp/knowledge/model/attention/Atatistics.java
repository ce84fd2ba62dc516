/*
 * Carries one statistics row of strings plus an integer count through plain getters and setters;
 * unlike most of the sibling models it does not implement Serializable.
 */
package com.jp.knowledge.model.attention;

public class Atatistics {

    private String typeId;
    private String typeName;
    private String icon;
    private String fonticon;
    /**
     * count starts at 0 and takes any int, while time is kept as a raw String that is never parsed
     * here, so its format is whatever the caller supplies.
     */
    private int count;
    private String time;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getIcon() {
        return icon;
    }

    public String getFonticon() {
        return fonticon;
    }

    public int getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFonticon(String fonticon) {
        this.fonticon = fonticon;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
