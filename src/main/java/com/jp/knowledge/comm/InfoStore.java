package com.jp.knowledge.comm;

import com.jp.knowledge.model.InfoData;
import com.jp.knowledge.model.InfoDetailStateModel;
import com.jp.knowledge.model.TopicInfo;
import com.jp.knowledge.model.TopicListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The info (article or document) open now, shared by its detail, topic and reply screens.
 */
public class InfoStore {
    private static InfoStore instance;

    private String infoId;
    private int infoType;
    private String infoTitle;
    private String infoPic;
    private InfoData infoData;
    private InfoDetailStateModel detailState = new InfoDetailStateModel();
    private TopicInfo topicInfo;
    private List<TopicListInfo> topicList = new ArrayList<>();

    public static synchronized InfoStore getInstance() {
        if (instance == null) {
            instance = new InfoStore();
        }
        return instance;
    }

    public void clear() {
        infoId = null;
        infoType = 0;
        infoTitle = null;
        infoPic = null;
        infoData = null;
        detailState = new InfoDetailStateModel();
        topicInfo = null;
        topicList = new ArrayList<>();
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getInfoPic() {
        return infoPic;
    }

    public void setInfoPic(String infoPic) {
        this.infoPic = infoPic;
    }

    public InfoData getInfoData() {
        return infoData;
    }

    public void setInfoData(InfoData infoData) {
        this.infoData = infoData;
    }

    public InfoDetailStateModel getDetailState() {
        return detailState;
    }

    public void setDetailState(InfoDetailStateModel detailState) {
        this.detailState = detailState;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    public boolean isTopicInfoSet() {
        return topicInfo != null;
    }

    /**
     * Never null: setting null empties the list.
     */
    public List<TopicListInfo> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicListInfo> topicList) {
        this.topicList = topicList == null ? new ArrayList<TopicListInfo>() : topicList;
    }
}
