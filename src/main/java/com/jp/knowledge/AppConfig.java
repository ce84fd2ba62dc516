package com.jp.knowledge;

/**
 * 应用配置工具类
 */
public final class AppConfig {

    // Debug flag
    public final static Boolean DEBUG = false;

    // Server addresses; the Java system property named beside each one points the app at another server
    public final static String API_URL = System.getProperty("knowledge.apiUrl", "https://api.sample-host.example/service/");
    public final static String H5_HEADLINES_URL = System.getProperty("knowledge.h5HeadlinesUrl", "http://192.168.32.113:3001/headlines");
    public final static String H5_URL = System.getProperty("knowledge.h5Url", "http://192.168.33.41:3001/");
    // Qiniu upload host; without it the SDK finds the zone itself
    public final static String UPLOAD_HOST = System.getProperty("knowledge.uploadHost");
    // WeChat's sign-in (OAuth) service
    public final static String WECHAT_API_URL = System.getProperty("knowledge.wechatApiUrl", "https://api.weixin.qq.com/");
}
