/*
 * Binds recommended headlines from search into rows. Each row has an optional tag and icon, a
 * description, a title, a month-day date, a cover or icon image and a favorite button. viewType
 * decides which parts are hidden and which image field is loaded, and it is also sent as the type
 * of favorite requests. A favorite click sends favorite or unfavorite with the row position as
 * request code and flips isFollow at once. Acting as its own response listener, the adapter
 * reports success to OnCollectionListener, or reverts the flag and then reports failure.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ResponseHandler;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 搜索推荐列表
 */
public class SearchRecommendAdapter extends BaseHeaderFooterAdapter<HeadLineData> implements
        View.OnClickListener, ResponseHandler.ResponseListener {

    private OnCollectionListener collectionListener;
    /**
     * The pattern has no year, so the same month and day in different years render identically;
     * the default locale applies.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    /**
     * Defaults to 11 through the two-argument constructor. Type 11 hides the icon area and the
     * description, 21 hides the favorite button and loads the cover, and 17 also loads the cover.
     */
    private int viewType;

    public interface OnCollectionListener {
        /**
         * index is the row position and id is the item id. isCollection is the flag after the
         * change or the revert, and collectionShould is true on success and false on failure.
         */
        public void onCollection(int index, String id, boolean isCollection, boolean collectionShould);
    }

    public SearchRecommendAdapter(Context context, List<HeadLineData> data) {
        this(context, data, 11);
    }

    public SearchRecommendAdapter(Context context, List<HeadLineData> data, int type) {
        super(context, data);
        this.viewType = type;
    }

    /**
     * Null or whitespace-only text hides the view; any other text shows it again, so a recycled
     * row regains visibility.
     */
    private void setTextOrHide(TextView view, String text){
        if (text == null || text.trim().length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.fragment_search_recommend;
    }

    public void setCollectionListener(OnCollectionListener listener) {
        this.collectionListener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, final int position) {
        HeadLineData data = getItem(position);
        // The whole icon area is hidden only when both icon and tag are null or blank; otherwise
        // each child appears only if its own field has text.
        if ((data.getIcon() == null || data.getIcon().trim().length() == 0)
                && (data.getTag() == null || data.getTag().trim().length() == 0)) {
            holder.getView(R.id.search_recomend_title_icon_view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.search_recomend_title_icon_view).setVisibility(View.VISIBLE);
            if (data.getTag() == null || data.getTag().trim().length() <= 0) {
                holder.getView(R.id.search_recomend_title_flag).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.search_recomend_title_flag).setVisibility(View.VISIBLE);
                setTextOrHide(holder.getTextView(R.id.search_recomend_title_flag), data.getTag());
            }
            if (data.getIcon() == null || data.getIcon().trim().length() <= 0) {
                holder.getView(R.id.search_recomend_title_icon).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.search_recomend_title_icon).setVisibility(View.VISIBLE);
                holder.setImageUrl(R.id.search_recomend_title_icon, data.getIcon());
            }
        }

        setTextOrHide(holder.getTextView(R.id.search_recomend_desc), data.getDesc());
        // These overrides run after the generic visibility steps, so type 11 hides the icon area
        // and the description even when both have content.
        if (viewType == 11) {
            holder.getView(R.id.search_recomend_title_icon_view).setVisibility(View.GONE);
            holder.getView(R.id.search_recomend_desc).setVisibility(View.GONE);
        } else if (viewType == 21) {
            holder.getView(R.id.search_recomend_collection).setVisibility(View.GONE);
        }
        holder.setText4(R.id.search_recomend_title, (CharSequence) data.getTitle());
        holder.setText4(R.id.search_recomend_time, (CharSequence) dateFormat.format(data.getCreatetime()));
        try {
            final ImageView imageView = holder.getImageView(R.id.search_recomend_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Clearing cancels any load still aimed at this recycled ImageView, and the default
            // image is set first, so an earlier item's picture never lingers.
            Glide.clear(imageView);
            imageView.setImageResource(R.mipmap.morentutouxiang);
            // Types 21 and 17 load the cover and all others load the icon, with newlines and
            // spaces stripped from the URL. A null field throws here, and the catch below leaves
            // the default image in place.
            String url = viewType == 21 || viewType == 17 ? data.getCover().replaceAll("\n", "").replaceAll(" ", "") : data.getIcon().replaceAll("\n", "").replaceAll(" ", "");
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.morentutouxiang)
                    .error(R.mipmap.morentutouxiang)
                    .listener(new RequestListener<String, GlideDrawable>() {

                        // The placeholder and error images use FIT_CENTER, while a loaded image
                        // switches to CENTER_CROP. Returning false lets Glide still apply the
                        // error image or resource itself.
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {

        }
        // The label and style follow isFollow: gray for favorited, theme colors for not favorited.
        TextView collectionBtn = holder.getTextView(R.id.search_recomend_collection);
        if (data.getIsFollow() == 1) {
            collectionBtn.setText("已收藏");
            collectionBtn.setTextColor(context.getResources().getColor(R.color.font_gray_think));
            collectionBtn.setBackground(context.getResources().getDrawable(R.drawable.search_btn_gray));
        } else {
            collectionBtn.setText("收藏");
            collectionBtn.setTextColor(context.getResources().getColor(R.color.theme_color));
            collectionBtn.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));
        }
        // The position tag is read back in onClick to find the item and to build the request code.
        collectionBtn.setTag(position);
        collectionBtn.setOnClickListener(this);
    }

    /**
     * Despite its name, this only replaces viewType, which changes later binds and the type sent
     * on the next favorite click.
     */
    public void headerOffset(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void onClick(View v) {
        // The position serves both for item lookup and as the request code, so responses find the
        // row directly with getItem(what).
        HeadLineData data = getItem((Integer) v.getTag());
        JsonObject object = new JsonObject();
        object.addProperty("token", ApiClient.token);
        object.addProperty("id", data.getId());
        object.addProperty("type", viewType);
        if (data.getIsFollow() == 1) {
            ApiClient.getInstance(context).unfavoriteHeadline(object, (Integer) v.getTag(), this);
        } else {
            ApiClient.getInstance(context).favoriteHeadline(object, (Integer) v.getTag(), this);
        }
        // The flag is flipped before any response arrives, so the rebind below shows the new state
        // at once.
        data.setIsFollow(data.getIsFollow() == 1 ? 0 : 1);
        notifyItemChanged((Integer) v.getTag());
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onNext(IModel response, int what) {
        // A non-zero errcode takes the failure path and reverts the flip.
        if (response.getErrcode() != 0) {
            onError(what);
        } else {
            if (collectionListener != null) {
                HeadLineData data = getItem(what);
                // On success the listener receives the current flag, which already holds the new
                // state.
                collectionListener.onCollection(what, data.getId(), data.getIsFollow() == 1, true);
            }
        }
    }

    @Override
    public void onError(int what) {
        // The flip is reverted and the row redrawn before the listener is told, so isCollection
        // reports the restored state.
        HeadLineData data = getItem(what);
        data.setIsFollow(data.getIsFollow() == 1 ? 0 : 1);
        notifyItemChanged(what);
        if (collectionListener != null) {
            collectionListener.onCollection(what, data.getId(), data.getIsFollow() == 1, false);
        }
    }

    @Override
    public void onCompleted(int what) {

    }
}
