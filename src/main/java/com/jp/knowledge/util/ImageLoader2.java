/*
 * Wraps Glide loads into an ImageView, each with a fixed error drawable and one shape: circle
 * crop, rounded corners or plain fitCenter. Each call starts its own request bound to the given
 * context. The WithFallback variants take the error drawable resource as a parameter instead of a
 * fixed one.
 */
package com.jp.knowledge.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jp.knowledge.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader2 {
    /**
     * Loads an in-memory Bitmap rather than a URL and crops it to a circle; the transformation
     * draws its working bitmaps from Glide's shared bitmap pool.
     */
    public static void loadCircleBitmap(Context context, Bitmap bitmap, ImageView view) {
        Glide.with(context).load(bitmap)
                .error(R.mipmap.ic_my_header)
                .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                .into(view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url)
                .error(R.mipmap.morentutouxiang)
                .fitCenter()
                .into(view);
    }


    public static void loadImageWithFallback(Context context, String url, ImageView view, int fallback) {
        Glide.with(context).load(url)
                .error(fallback)
                .fitCenter()
                .into(view);
    }

    /**
     * override sets the decoded size to width by height pixels before the circle crop, instead of
     * sizing the image from the view.
     */
    public static void loadCircleImageResized(Context context, String url, ImageView view, int width, int height) {
        Glide.with(context).load(url)
                .error(R.mipmap.morentouxiang)
                .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                .override(width, height)
                .into(view);
    }

    public static void loadCircleImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url)
                .error(R.mipmap.ic_my_header)
                .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                .into(view);
    }

    /**
     * radius is the corner radius in pixels, and the final 0 is the margin passed to
     * RoundedCornersTransformation.
     */
    public static void loadRoundedImage(Context context, String url, ImageView view, int radius) {
        Glide.with(context).load(url)
                .error(R.mipmap.morentutouxiang)
                .fitCenter()
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), radius, 0))
                .into(view);
    }

    public static void loadRoundedImageWithFallback(Context context, String url, ImageView view, int radius, int fallback) {
        Glide.with(context).load(url)
                .error(fallback)
                .fitCenter()
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), radius, 0))
                .into(view);
    }
}
