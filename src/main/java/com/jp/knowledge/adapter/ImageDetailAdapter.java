/*
 * Shows a list of image URLs as full-width images. A row bound while imageHeight is not positive
 * loads its bitmap through Glide and derives a height from the view width and the bitmap's aspect
 * ratio. That height is stored, and rows bound after that use it and load through ImageLoader2
 * instead.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ImageLoader2;

import java.util.List;

public class ImageDetailAdapter extends BaseHeaderFooterAdapter<String> {


    /**
     * Row height in pixels shared by all rows; written from the Glide callback and read on each
     * bind.
     */
    private volatile int imageHeight;

    public ImageDetailAdapter(Context context, List<String> list, int height) {
        super(context, list);
        imageHeight = height;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_info_data_detail_img;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        final ImageView imageView = holder.getImageView(R.id.info_data_detail_img);
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (imageHeight > 0) {
            layoutParams.height = imageHeight;
            ImageLoader2.loadImage(context, getItem(position), imageView);
        } else {
            imageView.setImageResource(R.mipmap.morentutouxiang);
            Glide.with(context)
                    .load(getItem(position))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new ViewTarget<ImageView, Bitmap>(imageView) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if(bitmap != null && !bitmap.isRecycled()) {
                                // Scales the bitmap to the view's measured width: a
                                // 1080-pixel-wide view and a 600x400 bitmap give 1080*400/600 =
                                // 720. Multiplying first keeps integer division from losing the
                                // fraction.
                                imageHeight = imageView.getMeasuredWidth()*bitmap.getHeight()/bitmap.getWidth();
                                layoutParams.height = imageHeight;
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });

        }
    }
}
