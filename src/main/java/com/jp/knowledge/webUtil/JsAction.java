package com.jp.knowledge.webUtil;

/**
 * 由 js 桥调用的本地动作
 */
public abstract class JsAction {
    public abstract void execute();
}
