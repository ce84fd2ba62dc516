/*
 * A Serializable holder of descriptive fields plus a list of DailyKnowledgePackageModel, all read
 * and written through pass-through getters and setters. No values are derived or validated. Unset
 * fields stay null, 0 or 0.0.
 */
package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

/**
 * description：知识包基本信息
 */

public class KnowlageModel implements Serializable {

    /**
     * fileSize is a double, so fractional values survive. setFileSize stores whatever it receives,
     * including negative, NaN or infinite values.
     */
    private double fileSize;
    private String cover;
    private String shareUrl;
    private String downloadUrl;
    private String title;
    private int type;
    private int showType;
    private String fileName;
    /**
     * viewPermit and integral are ints with no range check, and both default to 0.
     */
    private int viewPermit;
    private int integral;
    private int isFollow;
    /**
     * Serializing this object also serializes this list and every element in it. That succeeds
     * only if the List implementation and each element are serializable. getList hands back the
     * stored list itself, not a copy.
     */
    private List<DailyKnowledgePackageModel> list;

    public double getFileSize() {
        return fileSize;
    }

    public String getCover() {
        return cover;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getShowType() {
        return showType;
    }

    public String getFileName() {
        return fileName;
    }

    public int getViewPermit() {
        return viewPermit;
    }

    public int getIntegral() {
        return integral;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public List<DailyKnowledgePackageModel> getList() {
        return list;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setViewPermit(int viewPermit) {
        this.viewPermit = viewPermit;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setList(List<DailyKnowledgePackageModel> list) {
        this.list = list;
    }


}
