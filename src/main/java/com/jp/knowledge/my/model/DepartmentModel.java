package com.jp.knowledge.my.model;

import java.io.Serializable;

public class DepartmentModel implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
