/*
 * Binds collection rows with a title, a follow toggle icon and an image. A layout value of 5 marks
 * a folder row: it hides the follow icon, centres the title and shows a fixed folder picture.
 * Other rows load their cover with Glide and stretch it to the frame's width, keeping the bitmap's
 * aspect ratio. Taps on the follow icon pass the row position, stored in the icon's tag, to
 * OnCollectionClickListener.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.jp.knowledge.R;
import com.jp.knowledge.model.DailyKnowledgePackageModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;

import java.util.List;

public class CollectionAdapter extends BaseHeaderFooterAdapter<DailyKnowledgePackageModel.ListBean> implements View.OnClickListener {
    public CollectionAdapter(Context context, List<DailyKnowledgePackageModel.ListBean> items) {
        super(context, items);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.fragment_collection_ui;
    }

    private OnCollectionClickListener listener;

    public void setListener(OnCollectionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        DailyKnowledgePackageModel.ListBean bean = (DailyKnowledgePackageModel.ListBean) getItem(position);
        holder.setText4(R.id.ui_title, bean.getName());
        ImageView imgCollect = holder.getImageView(R.id.ui_collection);
        // An isFollow value of 1 shows the filled icon, and any other value shows the gray one.
        imgCollect.setImageResource(bean.getIsFollow() == 1 ? R.mipmap.kuaitiyanyishoucang : R.mipmap.kuaitiyanyishoucanghuise);
        imgCollect.setTag(position);
        imgCollect.setOnClickListener(this);
        imgCollect.setVisibility(bean.getLayout() == 5 ? View.GONE : View.VISIBLE);
        boolean isFolder = bean.getLayout() == 5;
        holder.getTextView(R.id.ui_title).setGravity(isFolder ? Gravity.CENTER : Gravity.START);
        final FrameLayout imgFrame = (FrameLayout) holder.getView(R.id.ui_img_frame);
        final ImageView img = holder.getImageView(R.id.ui_img);
        // The scale type is reset on each bind because the Glide callback switches it to
        // CENTER_CROP, and recycled views would otherwise keep that.
        img.setScaleType(ImageView.ScaleType.CENTER);
        // The first bind saves the layout's original width and height under the R.id.ui_img_frame
        // tag, because cover loads overwrite them later.
        if (img.getTag(R.id.ui_img_frame) == null) {
            img.setTag(R.id.ui_img_frame, new int[]{img.getLayoutParams().width, img.getLayoutParams().height});
        }
        if (isFolder) {
            // Clearing cancels any cover load still pending on this recycled view, so a late
            // bitmap cannot replace the folder picture.
            Glide.clear(img);
            int[] size = (int[]) img.getTag(R.id.ui_img_frame);
            // Restores the saved size, for example when a folder row reuses a view whose size a
            // cover load had changed.
            img.getLayoutParams().width = size[0];
            img.getLayoutParams().height = size[1];
            img.requestLayout();
            img.setImageResource(R.mipmap.album_folder);
        } else {
            // The placeholder stays until Glide delivers the cover.
            img.setImageResource(R.mipmap.morentutouxiang);
            // The query string asks the image service for a JPEG at quality 75. SOURCE caches the
            // downloaded original data on disk.
            Glide.with(context).load(bean.getCover() + "?imageMogr2/format/jpg/quality/75/thumbnail/!100p").asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ViewTarget<ImageView, Bitmap>(img) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null && !resource.isRecycled()) {
                        int w = imgFrame.getMeasuredWidth();
                        img.getLayoutParams().width = w;
                        // Keeps the bitmap's aspect ratio at the frame's width. For example, a
                        // frame 300 wide with a 600x400 bitmap gives a height of 300*400/600 =
                        // 200. Multiplying before dividing avoids integer truncation of the ratio.
                        img.getLayoutParams().height = w * resource.getHeight() / resource.getWidth();
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        img.setImageBitmap(resource);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The position comes from the tag set in bindItemViewHolder.
            int pos = (Integer) v.getTag();
            listener.onItemCollectionClick(pos);
        }
    }

    public interface OnCollectionClickListener {
        void onItemCollectionClick(int pos);
    }
}
