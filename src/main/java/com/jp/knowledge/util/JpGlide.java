/*
 * Tunes Glide for the app. The memory cache and bitmap pool get 20 percent more than Glide's
 * computed sizes, and the disk cache holds up to 100 MB in internal storage. Images decode
 * preferring RGB_565, which uses 2 bytes per pixel instead of 4, and no extra components are
 * registered.
 */
package com.jp.knowledge.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

/**
 * @package com.jp.knowledge.util
 * @summary 图片显示框架GLide自定义
 */
public class JpGlide implements GlideModule {


    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        int memoryCacheSize;
        int bitmapPoolSize;

        MemorySizeCalculator calculator = new MemorySizeCalculator(context);

        // The two sizes computed here are scaled below; computed sizes of 20 MB and 10 MB become
        // 24 MB and 12 MB.
        memoryCacheSize = calculator.getMemoryCacheSize();
        bitmapPoolSize = calculator.getBitmapPoolSize();


        //定义外存大小
        int diskCacheSize = 100 * 1024 * 1024;

        //设置内存和外存的大小
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * memoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * bitmapPoolSize)));
        // 100 * 1024 * 1024 is 104857600 bytes, kept in the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }
}
