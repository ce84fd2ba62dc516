package com.jp.knowledge.drag;

public interface OnDoneListener {
    void done();
}
