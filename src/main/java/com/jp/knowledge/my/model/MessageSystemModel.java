/*
 * Carries one message with header styling, its own content fields (title, intro, picture, HTML
 * body, ids) and a command/commandAction pair, plus a list of ListBean entries that repeat the
 * content and command fields for further items. Only the outer object has the push id, layout,
 * type, header colour and image, and a creation time. Nothing links the outer fields to the list:
 * each is set on its own, and the getters return the stored values and the same list object. The
 * class is neither Serializable nor Parcelable.
 */
package com.jp.knowledge.my.model;

import java.util.List;

public class MessageSystemModel {

    /**
     * command and commandAction are free strings; this class neither parses nor checks them.
     */
    private String command;
    private String commandAction;
    /**
     * companyId appears on the outer object and on each entry; they are set separately and can
     * differ.
     */
    private String companyId;
    /**
     * The only timestamp in the model; entries have none of their own.
     */
    private long createTime;
    private String headerColor;
    private String headerImg;
    /**
     * infoHtml holds markup as a raw string; no escaping or validation is done here.
     */
    private String infoHtml;
    private String infoId;
    private String infoIntro;
    private String infoPic;
    private String infoTitle;
    private String pushId;
    /**
     * pushLayout, pushType and recordType are bare ints with no range check or named constants, so
     * any int is accepted.
     */
    private int pushLayout;
    private int pushType;
    private String recordId;
    private int recordType;
    /**
     * Null until setList is called; getList returns this very list, so edits through it change
     * this model.
     */
    private List<ListBean> list;

    public String getCommand() {
        return command;
    }

    public String getCommandAction() {
        return commandAction;
    }

    public String getCompanyId() {
        return companyId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getInfoHtml() {
        return infoHtml;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getInfoIntro() {
        return infoIntro;
    }

    public String getInfoPic() {
        return infoPic;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getPushId() {
        return pushId;
    }

    public int getPushLayout() {
        return pushLayout;
    }

    public int getPushType() {
        return pushType;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getRecordType() {
        return recordType;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCommandAction(String commandAction) {
        this.commandAction = commandAction;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHeaderColor(String headerColor) {
        this.headerColor = headerColor;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public void setInfoHtml(String infoHtml) {
        this.infoHtml = infoHtml;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setInfoIntro(String infoIntro) {
        this.infoIntro = infoIntro;
    }

    public void setInfoPic(String infoPic) {
        this.infoPic = infoPic;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushLayout(int pushLayout) {
        this.pushLayout = pushLayout;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested type with the same content and command fields as the outer class but none of
     * the push or header fields, so an entry on its own has no layout, type, colour or time.
     */
    public static class ListBean {

        private String command;
        private String commandAction;
        private String companyId;
        private String infoHtml;
        private String infoId;
        private String infoIntro;
        private String infoPic;
        private String infoTitle;
        private String recordId;
        /**
         * The only int field of an entry; as in the outer class, no value range is enforced.
         */
        private int recordType;

        public String getCommand() {
            return command;
        }

        public String getCommandAction() {
            return commandAction;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getInfoHtml() {
            return infoHtml;
        }

        public String getInfoId() {
            return infoId;
        }

        public String getInfoIntro() {
            return infoIntro;
        }

        public String getInfoPic() {
            return infoPic;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getRecordType() {
            return recordType;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public void setCommandAction(String commandAction) {
            this.commandAction = commandAction;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setInfoHtml(String infoHtml) {
            this.infoHtml = infoHtml;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public void setInfoIntro(String infoIntro) {
            this.infoIntro = infoIntro;
        }

        public void setInfoPic(String infoPic) {
            this.infoPic = infoPic;
        }

        public void setInfoTitle(String infoTitle) {
            this.infoTitle = infoTitle;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }
    }
}
