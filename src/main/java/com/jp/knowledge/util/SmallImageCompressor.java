/*
 * Compresses at quality 30 so the shorter side becomes about 300 pixels at any input size; for
 * example, 1200x900 is divided by 3 to give 400x300.
 */
package com.jp.knowledge.util;

import android.content.Context;
import android.graphics.BitmapFactory;

public class SmallImageCompressor extends ImageUploader {

    /**
     * Constructor
     *
     * @param context Context
     */
    public SmallImageCompressor(Context context) {
        super(context);
    }

    @Override
    protected float calculateSampleRatio(BitmapFactory.Options options) {
        float ratio = Math.min(options.outWidth, options.outHeight) / 300F;
        return ratio;
    }
}
