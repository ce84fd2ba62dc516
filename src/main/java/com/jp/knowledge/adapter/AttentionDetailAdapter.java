/*
 * Binds HeadLineData items into rows of a recycler list. Each row gets a title whose colour
 * depends on whether the item has been looked at, optional label, source and time lines, a
 * circular portrait, and on the right either one large image or up to three thumbnails.
 * BaseRecyclerAdapter supplies the item list, the context and the holder lookups, and calls
 * bindItem for each row. The close icon carries the row position as its tag and uses the adapter
 * itself as its click listener, so click handling can read the position back from the view.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.TimeFormatUtil;
import com.umeng.socialize.utils.ContextUtil;

import java.util.List;

public class AttentionDetailAdapter extends BaseRecyclerAdapter {

    public AttentionDetailAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.attention_detail_item;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        // The cast assumes every entry in the list is a HeadLineData; any other type throws
        // ClassCastException here.
        HeadLineData item = (HeadLineData) items.get(position);

        //标题
        TextView titleTextview = (TextView) holder.findView(R.id.description);
        // A null title is written as an empty string so a recycled row does not keep the previous
        // row's title.
        if (item.getTitle() == null) {
            titleTextview.setText("");
        } else {
            titleTextview.setText(item.getTitle());
        }
        // Items already looked at are dimmed to light gray; unread ones use the dark font colour.
        if (item.isLook()) {
            titleTextview.setTextColor(context.getResources().getColor(R.color.gray_light));
        } else {
            titleTextview.setTextColor(context.getResources().getColor(R.color.font_black_think));
        }
        //类型显示 来源
        setTextOrHide((TextView) holder.findView(R.id.type), item.getLabel());
        //作者
        setTextOrHide((TextView) holder.findView(R.id.author), item.getSource());
        //时间
        setTextOrHide((TextView) holder.findView(R.id.time), TimeFormatUtil.formatFriendlyDate(item.getCreatetime()));

        // A null, empty or whitespace-only icon URL hides the portrait entirely instead of leaving
        // an empty circle.
        String portrait = item.getIcon();
        ImageView photoView = (ImageView) holder.findView(R.id.photo);
        if (portrait == null || portrait.trim().length() == 0) {
            photoView.setVisibility(View.GONE);
        } else {
            photoView.setVisibility(View.VISIBLE);
            ImageLoader2.loadCircleImage(context, portrait, photoView);
        }

        //右侧可能有的图片列表
        //单张图片
        ImageView closeImage = (ImageView) holder.findView(R.id.icon_close);
        ImageView descImage = (ImageView) holder.findView(R.id.desc_icon);
        //多张图片
        int[] ids = {R.id.desc_icon_1, R.id.desc_icon_2,
                R.id.desc_icon_3};
        // Filled in the same order as ids, so imageViews[0] is desc_icon_1, and so on up to
        // desc_icon_3.
        ImageView[] imageViews = new ImageView[3];
        for (int i = 0; i < ids.length; i++) {
            imageViews[i] = (ImageView) holder.findView(ids[i]);
        }
        List<HeadLineData.ImglistBean> imglist = item.getImglist();
        LinearLayout muiltLayout = (LinearLayout) holder.findView(R.id.muilt_icon);
        // Three cases: exactly one image uses the single large view, two or more use the
        // three-slot row, and null or an empty list hides both.
        if (imglist != null) {
            int size = imglist.size();
            if (size == 1) {
                descImage.setVisibility(View.VISIBLE);
                String photo = imglist.get(0).getSrc();
                ImageLoader2.loadImage(ContextUtil.getContext(), photo, descImage);
                muiltLayout.setVisibility(View.GONE);
            } else if (size > 1) {
                muiltLayout.setVisibility(View.VISIBLE);
                descImage.setVisibility(View.GONE);
                // Only the first three images are shown. For example, with 2 images slots 0 and 1
                // are loaded and slot 2 is made INVISIBLE; with 5 images slots 0 to 2 are loaded
                // and the rest are ignored.
                for (int i = 0; i < imageViews.length; i++) {
                    if (i < size) {
                        imageViews[i].setVisibility(View.VISIBLE);
                        String photo = imglist.get(i).getSrc();
                        ImageLoader2.loadImage(ContextUtil.getContext(), photo, imageViews[i]);
                    } else {
                        // INVISIBLE keeps the empty slot's layout space, unlike GONE.
                        imageViews[i].setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                descImage.setVisibility(View.GONE);
                muiltLayout.setVisibility(View.GONE);
            }
        } else {  //有时图片可能为空，不显示
            descImage.setVisibility(View.GONE);
            muiltLayout.setVisibility(View.GONE);
        }

        // The tag holds this row's position so the click handler can tell which item's close icon
        // was pressed.
        closeImage.setTag(position);
        closeImage.setOnClickListener(this);
    }

    /**
     * Hides the view for null, empty or whitespace-only text. Otherwise it sets the text and makes
     * the view visible again, because a recycled view may have been hidden by an earlier row.
     */
    private void setTextOrHide(TextView textView, String title) {
        if (title == null || title.trim().length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
