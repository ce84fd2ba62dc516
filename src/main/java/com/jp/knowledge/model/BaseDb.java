package com.jp.knowledge.model;

import org.xutils.db.annotation.Column;

import java.io.Serializable;

public class BaseDb implements Serializable {

    @Column(name = "id", isId = true)
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
