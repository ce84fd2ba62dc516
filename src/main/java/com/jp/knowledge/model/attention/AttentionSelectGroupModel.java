/*
 * Pairs an integer isSubscribe value with a list of ListBean entries, each an id, a title and an
 * isJoin integer; neither class implements Serializable.
 */
package com.jp.knowledge.model.attention;

import java.util.List;

public class AttentionSelectGroupModel {

    private int isSubscribe;
    /**
     * list stays null until setList is called, and the setter stores the caller's list itself, so
     * later changes to that list show through getList.
     */
    private List<ListBean> list;

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String id;
        private int isJoin;
        private String title;

        public String getId() {
            return id;
        }

        public int getIsJoin() {
            return isJoin;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsJoin(int isJoin) {
            this.isJoin = isJoin;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
