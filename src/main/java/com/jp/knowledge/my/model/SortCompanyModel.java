package com.jp.knowledge.my.model;

import java.io.Serializable;
import java.util.List;

public class SortCompanyModel implements Serializable {

    private List<OrganizasBean> organizas;

    public void setOrganizas(List<OrganizasBean> organizas) {
        this.organizas = organizas;
    }

    public static class OrganizasBean implements Serializable {

        private String id;
        private int type;

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
