/*
 * Binds each saved item's cover, name and follow icon into a card, and toggles the follow state
 * when that icon is tapped. A tap sends a favorite or unfavorite request through ApiClient, flips
 * the local flag right away and redraws the row. The request code carries the row position, so
 * onError and onNext can find the row again. A failed request or a nonzero errcode flips the flag
 * back and tells the optional CollectionListener; a success is also reported to it. The cover is
 * sized only after its bitmap arrives, using the measured width of its frame.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ProductUIModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.CollectionUiModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.List;

/**
 * 收藏的内容adapter
 */
public class CollectionUiAdapter extends BaseHeaderFooterAdapter<ProductUIModel> implements View.OnClickListener, ResponseHandler.ResponseListener {
    /**
     * When true, every cover is laid out as a small centered icon, exactly like items whose isIcon
     * is 1. It is set only in the constructor and has no setter.
     */
    private boolean compactMode = false;

    public CollectionUiAdapter(Context cxt, List<ProductUIModel> data) {
        this(cxt, data, false);
    }

    public CollectionUiAdapter(Context cxt, List<ProductUIModel> data, boolean compactMode) {
        super(cxt, data);
        this.compactMode = compactMode;
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.fragment_collection_ui;
    }

    private CollectionListener listener;

    public void setCollectionListener(CollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, final int i) {
        // Items in the list must be CollectionUiModel instances for this cast to succeed.
        final CollectionUiModel model = (CollectionUiModel) getItem(i);
        final FrameLayout frame = (FrameLayout) holder.getView(R.id.ui_img_frame);
        final ImageView imageView = holder.getImageView(R.id.ui_img);
        // The scale type and placeholder are reset on every bind because a recycled holder still
        // shows the previous row's image and scale until the new bitmap arrives.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.mipmap.morentutouxiang);
        // Processing parameters are appended to the cover URL before loading. The bitmap is
        // delivered to a custom ViewTarget so the view can be sized from the real image
        // dimensions.
        Glide.with(context)
                .load(model.getCover() + "?imageMogr2/format/jpg/quality/75/thumbnail/!100p")
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new ViewTarget<ImageView, Bitmap>(imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        showBitmap(resource, glideAnimation);
                    }

                    public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (bitmap == null || bitmap.isRecycled())
                            return;

                        // The frame must already be laid out; a measured width of 0 gives a
                        // zero-sized image. Example: a 900 px frame in icon or compact mode gives
                        // a 300x300 image in a 900 px tall frame. A 600x400 bitmap in normal mode
                        // gives 900 wide, 900*400/600 = 600 high, and the frame is 600 high.
                        int measuredWidth = frame.getMeasuredWidth();
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        if (compactMode || model.getIsIcon() == 1) {
                            layoutParams.width = measuredWidth / 3;
                            layoutParams.height = measuredWidth / 3;
                            frame.getLayoutParams().height = measuredWidth;
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        } else {
                            layoutParams.width = measuredWidth;
                            // Multiplying before dividing keeps integer precision, so the image
                            // height follows the bitmap's aspect ratio at the frame's width.
                            layoutParams.height = layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
                            frame.getLayoutParams().height = layoutParams.height;
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                });
        holder.setText4(R.id.ui_title, model.getName());
        if (model.getIsFollow() == 1) {
            holder.setImageResource2(R.id.ui_collection, R.mipmap.kuaitiyanyishoucang);
        } else {
            holder.setImageResource2(R.id.ui_collection, R.mipmap.kuaitiyanyishoucanghuise);
        }
        // The row position is stored in the tag so the one shared click listener knows which item
        // was tapped. It is rewritten on every bind, so it follows view recycling.
        holder.getView(R.id.ui_collection).setTag(i);
        holder.getView(R.id.ui_collection).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        CollectionUiModel model = (CollectionUiModel) getItem(pos);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", ApiClient.token);
        jsonObject.addProperty("id", model.getId());
        jsonObject.addProperty("type", model.getType());
        if (model.getIsFollow() == 1) {
            // The request code is pos*10+1: the position sits in the tens and the operation 1 in
            // the units. For example, row 3 gives 31, which onError and onNext split back with /10
            // and %10.
            ApiClient.getInstance(context).unfavoriteHeadline(jsonObject, pos * 10 + 1, this);
        } else {
            ApiClient.getInstance(context).favoriteHeadline(jsonObject, pos * 10 + 1, this);
        }
        // 先切换收藏状态，请求失败时在 onError 中恢复
        model.setIsFollow(model.getIsFollow() == 1 ? 0 : 1);
        // Redraws the row so the icon reflects the toggled flag before the server answers.
        notifyItemChanged(pos);
    }

    @Override
    public void onStart(int reqCode) {

    }

    @Override
    public void onCompleted(int reqCode) {

    }

    @Override
    public void onError(int reqCode) {
        // Only codes ending in 1 belong to the follow toggle. Flipping again restores the value
        // the row had before the click; for example, code 31 restores row 3.
        if (reqCode % 10 == 1) {
            CollectionUiModel model = (CollectionUiModel) getItem(reqCode / 10);
            model.setIsFollow(model.getIsFollow() == 1 ? 0 : 1);
            notifyItemChanged(reqCode / 10);
            if (listener != null) {
                listener.collectionOperateError(reqCode / 10);
            }
        }
    }

    @Override
    public void onNext(IModel iModel, int reqCode) {
        // A response that arrives with a nonzero errcode counts as a failure. Its message is shown
        // as a toast, then onError rolls the flag back and reports collectionOperateError.
        if (iModel.getErrcode() != 0) {
            ToasUtil.toast(context, iModel.getMessage());
            onError(reqCode);
        } else {
            // On success the model is left alone, because onClick already toggled it.
            if (reqCode % 10 == 1) {
                // 收藏
                if (listener != null) {
                    listener.collectionOperateSuccess(reqCode / 10);
                }
            }
        }
    }

    /**
     * 收藏监听
     */
    public interface CollectionListener {
        /**
         * Both callbacks receive the row position decoded from the request code.
         */
        void collectionOperateSuccess(int pos);

        void collectionOperateError(int pos);
    }
}
