package com.jp.knowledge.model;

import org.xutils.db.annotation.Column;

/**
 * 数据库实体的自增主键
 */
public class BaseDb {

    @Column(name = "id", isId = true)
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
