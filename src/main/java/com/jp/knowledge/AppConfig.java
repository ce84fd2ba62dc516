package com.jp.knowledge;

/**
 * 应用配置工具类
 */
public final class AppConfig {

    // Debug flag
    public final static Boolean DEBUG = false;
}
