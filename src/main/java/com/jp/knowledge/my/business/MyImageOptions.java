/*
 * Holds two shared xUtils image option sets, built once when the class loads: a circular avatar
 * style and a square logo style. Each style shows its own placeholder both while loading and on
 * failure, uses the memory cache and keeps GIFs.
 */
package com.jp.knowledge.my.business;

import com.jp.knowledge.R;

import org.xutils.image.ImageOptions;

/**
 * 图片选项
 */
public class MyImageOptions {

    public static final ImageOptions avatarOptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.mipmap.ic_my_header)
            .setFailureDrawableId(R.mipmap.ic_my_header)
            .setUseMemCache(true)
            .setCircular(true)
            .setIgnoreGif(false)
            .build();

    public static final ImageOptions logoOptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.mipmap.logo)
            .setFailureDrawableId(R.mipmap.logo)
            .setUseMemCache(true)
            .setCircular(false)
            .setIgnoreGif(false)
            .build();

}
