package com.jp.knowledge.my.model;

import java.io.Serializable;
import java.util.List;

public class PayWayModel implements Serializable {

    private String method;
    private String title;
    private String icon;
    private List<PromptBean> prompt;

    public String getMethod() {
        return method;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public List<PromptBean> getPrompt() {
        return prompt;
    }

    public static class PromptBean implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
