/*
 * Binds headline items into the comm_item_layout rows of a recycler adapter and lets the user
 * dismiss an item through a feedback popup. bindItem fills the title, label, source, time and one
 * of four image layouts chosen by the item's layout value, then bindCommonViews hides several of
 * those fields and fixes the row's minimum height once it is measured. Tapping the close icon
 * stores the row position in clickedPosition and opens the popup; the chosen reason either opens
 * the editor or sends a close request whose request id is that position. A success reply removes
 * the item and redraws the list half a second later.
 */
package com.jp.knowledge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.EditHeadLineAcitvity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.dialog.FeedbackDialog;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.PreferenceHelper;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.TimeFormatUtil;
import com.umeng.socialize.utils.ContextUtil;

import java.util.List;

public class BaseHeadLineAdapter extends BaseRecyclerAdapter implements ResponseHandler.ResponseListener {

    private JpApplication app;
    private SharedPreferences prefs;
    private int textSize;
    private int mode;
    /**
     * Row position of the last tapped close icon; read by the popup listener and by
     * onDeleteSuccess, so showClosePopup must set it before a reason is chosen.
     */
    private int clickedPosition;
    private FeedbackDialog popupMenu;
    /**
     * Request id that onDeleteSuccess treats as a marker: a reply with this id removes the row at
     * clickedPosition instead of the row numbered by the id.
     */
    public int fallbackPosition = -1;

    public BaseHeadLineAdapter(Context context, List data) {
        super(context, data);
        // The context must be an Activity, since its Application is read here and cast; any other
        // context fails with a ClassCastException.
        app = (JpApplication) ((Activity) context).getApplication();
        prefs = this.context.getSharedPreferences(
                "NewsDetail", Context.MODE_PRIVATE);
        updateTextSize();
        popupMenu = new FeedbackDialog(context);
        popupMenu.setListener(new FeedbackDialog.FeedbackListener() {
            @Override
            public void onFeedbackSelected(int type) {
                // Captures the position at selection time; the same value travels as the request
                // id so the reply can name the row to remove.
                final int pos = clickedPosition;
                try {
                    HeadLineData headLineData = (HeadLineData) getItem(pos);
                    // Choice 7 from a platform admin opens the editor rather than closing the
                    // item. Any exception in this block, such as a bad position, ends in the
                    // toast.
                    if (type == 7 && app.getUserData() != null && app.getUserData().getPlatformAdmin() == 1)
                    {
                        Intent intent = new Intent(BaseHeadLineAdapter.this.context, EditHeadLineAcitvity.class);
                        intent.putExtra("infoId", headLineData.getId());
                        context.startActivity(intent);
                    } else {
                        JsonObject requestBody = buildCloseRequest(headLineData, type);
                        ApiClient.getInstance(ContextUtil.getContext()).closeHeadline(requestBody, pos, BaseHeadLineAdapter.this);
                    }
                } catch (Exception e) {
                    ToasUtil.toast(BaseHeadLineAdapter.this.context, "分类数据有误!");
                }
            }
        });
    }

    /**
     * Body of the close request: the item's id and type, plus the reason chosen in the popup as
     * closeType.
     */
    private JsonObject buildCloseRequest(HeadLineData headLineData, int type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", headLineData.getId());
        jsonObject.addProperty("type", headLineData.getType());
        jsonObject.addProperty("closeType", type);
        return jsonObject;
    }

    /**
     * Fills one relevant-info cell. A null entry makes it INVISIBLE rather than GONE, so it keeps
     * its space. An icon URL wins; without one a non-empty title becomes a one-letter badge, blue
     * for relevant type 3, orange for 4 and green otherwise, and with neither both icon views are
     * hidden.
     */
    private void bindRelevantInfo(View item, HeadLineData.RelevantInfoListBean relevantInfo) {
        if (relevantInfo == null) {
            item.setVisibility(View.INVISIBLE);
        } else {
            item.setVisibility(View.VISIBLE);
            ImageView icon = (ImageView) item.findViewById(R.id.relevant_icon_img);
            TextView textIcon = (TextView) item.findViewById(R.id.relevant_icon_text);
            TextView title = (TextView) item.findViewById(R.id.relevant_title);
            TextView desc = (TextView) item.findViewById(R.id.relevant_desc);
            String iconUrl = relevantInfo.getRelevantIcon();
            String text = relevantInfo.getRelevantTitle();

            if (iconUrl != null && iconUrl.trim().length() > 0) {
                icon.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                ImageLoader2.loadRoundedImage(context, iconUrl, icon, 10);
            } else if (text != null && text.length() > 0) {
                icon.setVisibility(View.GONE);
                textIcon.setVisibility(View.VISIBLE);
                if (relevantInfo.getRelevantType() == 3) {
                    textIcon.setBackground(context.getResources().getDrawable(R.drawable.relevant_icon_blue));
                } else if (relevantInfo.getRelevantType() == 4) {
                    textIcon.setBackground(context.getResources().getDrawable(R.drawable.relevant_icon_orange));
                } else {
                    textIcon.setBackground(context.getResources().getDrawable(R.drawable.relevant_icon_green));
                }
                // Only the first character is shown, so a title "Alpha" gives the badge "A"; the
                // length check above keeps substring from failing here.
                textIcon.setText(text.substring(0, 1));
            } else {
                icon.setVisibility(View.GONE);
                textIcon.setVisibility(View.GONE);
            }
            setTextOrHide(title, text);
            setTextOrHide(desc, relevantInfo.getRelevantSource());
        }

    }

    private void bindNavType(ItemViewHolder holder, HeadLineData headLineData) {
        TextView tv = (TextView) holder.findView(R.id.navType);
        setTextOrHide(tv, headLineData.getNavType());
    }


    private void bindRelevantView(ItemViewHolder holder, HeadLineData item) {
        LinearLayout mRelevantView = (LinearLayout) holder.findView(R.id.relevant_view);
        TextView mRelevantText = (TextView) holder.findView(R.id.relevant_text);
        // Layout 1 never shows relevant info. One entry gets the full cell; two or more collapse
        // into a single comma-joined line of titles.
        if (item.getLayout() == 1 || item.getRelevantInfoList() == null || item.getRelevantInfoList().size() == 0) {
            mRelevantText.setVisibility(View.GONE);
            mRelevantView.setVisibility(View.GONE);
            return;
        } else if (item.getRelevantInfoList().size() == 1) {
            mRelevantView.setVisibility(View.VISIBLE);
            mRelevantText.setVisibility(View.GONE);
            HeadLineData.RelevantInfoListBean firstItem = item.getRelevantInfoList().get(0);
            View relevantView1 = mRelevantView.findViewById(R.id.relevant_item_1);
            bindRelevantInfo(relevantView1, firstItem);
        } else {
            mRelevantView.setVisibility(View.GONE);
            mRelevantText.setVisibility(View.VISIBLE);
            String textString = "";
            for (int i = 0; i < item.getRelevantInfoList().size(); i++) {
                HeadLineData.RelevantInfoListBean info = item.getRelevantInfoList().get(i);
                // Null entries and blank titles are skipped, so titles "A", " ", "B" build "A,B,"
                // and the trailing comma is cut below to give "A,B"; if every title is blank the
                // text view shows empty.
                if (info != null && info.getRelevantTitle() != null && info.getRelevantTitle().trim().length() > 0) {
                    textString += info.getRelevantTitle() + ",";
                }
            }
            if (textString.endsWith(",")) {
                textString = textString.substring(0, textString.length() - 1);
            }
            mRelevantText.setText(textString);
        }
    }

    /**
     * Maps the stored level 0 to 3 to the min, middle, big and large font dimensions; any other
     * value, and the default when none is stored, gives the middle size.
     */
    private void updateTextSize() {
        int indx = prefs.getInt(
                "textSizeLevel", 1);
        textSize = PreferenceHelper.getInstance(context).getFontSize();
        switch (indx) {
            case 0:
                // Adding 0.5 before the int cast rounds the pixel dimension to the nearest whole
                // pixel: 15.6 gives 16 and 15.4 gives 15.
                textSize = (int) (context.getResources().getDimension(R.dimen.min_font) + 0.5);
                break;
            case 1:
                textSize = (int) (context.getResources().getDimension(R.dimen.middle_font) + 0.5);
                break;
            case 2:
                textSize = (int) (context.getResources().getDimension(R.dimen.big_font) + 0.5);
                break;
            case 3:
                textSize = (int) (context.getResources().getDimension(R.dimen.large_font) + 0.5);
                break;
            default:
                textSize = (int) (context.getResources().getDimension(R.dimen.middle_font) + 0.5);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.comm_item_layout;
    }

    /**
     * Modes 2 and 4 show the absolute date and time instead of a friendly date; mode 4 also hides
     * the collection icon.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The anchor's tag holds the row position set in bindItem. The popup is placed at the anchor's
     * right edge and 20 px above its top, in screen coordinates.
     */
    protected void showClosePopup(View anchor) {
        clickedPosition = (Integer) anchor.getTag();
        int[] locations = new int[2];
        anchor.getLocationOnScreen(locations);
        int x = locations[0] + anchor.getWidth();
        int y = locations[1];
        this.popupMenu.showAt(x, y - 20);
    }

    protected void setTextOrHide(TextView tv, String text) {
        if (text == null || text.trim().length() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        bindItem(holder, getItem(position), position);
    }

    /**
     * Runs last in bindItem, so the photo, author, address and relevant views end hidden even
     * where bindItem filled them, and in mode 4 the collection icon is hidden after bindItem may
     * have shown it.
     */
    protected void bindCommonViews(final ItemViewHolder holder, final HeadLineData data) {
        holder.findView(R.id.photo).setVisibility(View.GONE);
        holder.findView(R.id.author).setVisibility(View.GONE);
        holder.findView(R.id.address).setVisibility(View.GONE);
        holder.findView(R.id.relevant_view).setVisibility(View.GONE);
        holder.findView(R.id.relevant_text).setVisibility(View.GONE);

        if (this.mode == 4) {
            holder.findView(R.id.icon_collection).setVisibility(View.GONE);
        }

        holder.getItemView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself on its first call, so it runs once per bind,
                        // after the row is measured; without this each rebind of a recycled row
                        // would add another.
                        holder.getItemView().getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        View desc = holder.findView(R.id.desc_icon);
                        // For layout 3 with the side image showing, the main layout gets at least
                        // the image's measured height so text and image line up; every other case
                        // resets the minimum to 0, which recycled rows need.
                        if (data.getLayout() == 3){
                            if (desc.getVisibility() == View.VISIBLE){
                                holder.findView(R.id.item_main_layout).setMinimumHeight(desc.getMeasuredHeight());
                            }else{
                                holder.findView(R.id.item_main_layout).setMinimumHeight(0);
                            }
                        }else {
                            holder.findView(R.id.item_main_layout).setMinimumHeight(0);
                        }
                        // Returning false cancels this draw pass, so the row is laid out again
                        // with the new minimum height before it is shown.
                        return false;
                    }
                });
    }


    @SuppressWarnings("deprecation")
    protected void bindItem(ItemViewHolder holder, Object dataItem, int position) {
        HeadLineData data = (HeadLineData) dataItem;
        // The position tags on the row view and on the close icon are what onClick and
        // showClosePopup read back.
        holder.itemView.setTag(position);
        //关联信息
        bindRelevantView(holder, data);
        TextView description = (TextView) holder.findView(R.id.description);
        description.setText(data.getTitle());
        // textSize is in pixels; 0 falls back to the middle font dimension.
        if (textSize != 0) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.middle_font));
        }
        bindNavType(holder, data);
        TextView label = (TextView) holder.findView(R.id.type);
        setTextOrHide(label, data.getLabel());

        TextView author = (TextView) holder.findView(R.id.author);
        setTextOrHide(author, data.getSource());

        TextView address = (TextView) holder.findView(R.id.address);
        setTextOrHide(address, data.getAddress());

        TextView time = (TextView) holder.findView(R.id.time);
        if (mode == 2 || mode == 4) {
            setTextOrHide(time, TimeFormatUtil.formatDateTime(data.getCreatetime()));
        } else {
            setTextOrHide(time, TimeFormatUtil.formatFriendlyDate(data.getCreatetime()));
        }

        ImageView photo = (ImageView) holder.findView(R.id.photo);
        ImageView icon_close = (ImageView) holder.findView(R.id.icon_close);

        ImageView iv = (ImageView) holder.findView(R.id.desc_icon);
        ImageView muilt_icon_1 = (ImageView) holder.findView(R.id.desc_icon_1);
        ImageView muilt_icon_2 = (ImageView) holder.findView(R.id.desc_icon_2);
        ImageView muilt_icon_3 = (ImageView) holder.findView(R.id.desc_icon_3);
        ImageView desc_icon = (ImageView) holder.findView(R.id.head_icon);
        ImageView[] muilt_icons = {muilt_icon_1, muilt_icon_2, muilt_icon_3};

        List<HeadLineData.ImglistBean> imglist = data.getImglist();

        LinearLayout muilt_icon_view = (LinearLayout) holder
                .findView(R.id.muilt_icon);
        // Layout 1 shows only the small head icon, hidden for type 3. Without an icon URL, types
        // 3, 8, 4 and 18 get a bundled image; other types keep whatever drawable the recycled view
        // held.
        if (data.getLayout() == 1) {
            photo.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
            muilt_icon_view.setVisibility(View.GONE);

            if (data.getType() == 3) {
                desc_icon.setVisibility(View.GONE);
            } else {
                desc_icon.setVisibility(View.VISIBLE);
            }

            if (data.getIcon() == null || data.getIcon().trim().length() == 0) {
                if (data.getType() == 3) {
                    desc_icon.setImageResource(R.mipmap.intelligent_analytics);
                } else if (data.getType() == 8) {
                    desc_icon.setImageResource(R.mipmap.intelligent_analysis_products);
                } else if (data.getType() == 4) {
                    desc_icon.setImageResource(R.mipmap.intelligent_analysis_character);
                }else if (data.getType() == 18){
                    //关键词
                    desc_icon.setImageResource(R.mipmap.keyword);

                }
            } else {
                ImageLoader2.loadImage(context,
                        data.getIcon(), desc_icon);
            }
        } else {
            desc_icon.setVisibility(View.GONE);
            photo.setVisibility(View.GONE);
            // Layouts 2 to 4 hide the head icon and photo. Layout 2 shows up to three images from
            // imglist, layout 3 a single side image, layout 4 none.
            if (data.getLayout() == 2) {
                iv.setVisibility(View.GONE);

                if (imglist == null || imglist.size() == 0) {
                    muilt_icon_view.setVisibility(View.GONE);
                } else {
                    muilt_icon_view.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 3; i++) {
                        if (i < imglist.size()) {
                            ImageLoader2.loadImage(context,
                                    imglist.get(i).getSrc(), muilt_icons[i]);
                        } else {
                            // Slots beyond the list are cleared so a recycled row does not show an
                            // image from an earlier item; with two images the third slot is
                            // emptied.
                            muilt_icons[i].setImageDrawable(null);
                        }
                    }
                }
            } else if (data.getLayout() == 3) {
                muilt_icon_view.setVisibility(View.GONE);
                // The first imglist image is preferred and the item's icon is the fallback; with
                // neither the image is hidden.
                if (imglist == null || imglist.size() == 0) {
                    String icon = data.getIcon();
                    if (icon == null || icon.trim().length() == 0) {
                        iv.setVisibility(View.GONE);
                    } else {
                        iv.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImage(context,
                                icon, iv);
                    }
                } else {
                    iv.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(context,
                            imglist.get(0).getSrc(), iv);
                }
            } else if (data.getLayout() == 4) {
                iv.setVisibility(View.GONE);
                muilt_icon_view.setVisibility(View.GONE);
            }
        }

        // The collection icon needs the item followed and a logged-in user; a null user hides it.
        if (data.getIsFollow() == 1 && app.getUserData() != null && app.getUserData().getIsLogin() == 1) {
            holder.findView(R.id.icon_collection).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.icon_collection).setVisibility(View.GONE);
        }

        holder.findView(R.id.icon_attention).setVisibility(View.GONE);
        icon_close.setVisibility(View.VISIBLE);
        icon_close.setTag(position);
        // Clicks on the close icon reach onClick, which opens the popup; other clicks go to the
        // base adapter.
        icon_close.setOnClickListener(this);

        bindCommonViews(holder, data);
    }

    /**
     * Re-reads the font level so a changed setting applies to all rows on redraw.
     */
    public void refresh() {
        updateTextSize();
        notifyDataSetChanged();
    }

    /**
     * Called with the request id, which is the row position sent with the close request. The row
     * is removed at once, and the whole list is redrawn 500 ms later through refreshHandler so the
     * remaining rows rebind with fresh position tags.
     */
    public void onDeleteSuccess(final int reqId) {
        if (popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
        removeItem(reqId == fallbackPosition ? clickedPosition : reqId);
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshHandler.sendEmptyMessage(0);
            }
        }, 500);
    }

    /**
     * Created with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that builds the adapter, which must have one.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };


    public void onRequestFinished(int requestId) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_close) {
            showClosePopup(v);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCompleted(int requestId) {
    }

    @Override
    public void onError(int requestId) {
        ToasUtil.toast(context, "删除错误");
    }

    /**
     * An error code of 0 counts as success; any other value shows the delete-error toast and
     * leaves the list as it is.
     */
    @Override
    public void onNext(IModel model, int requestId) {
        if (model.getErrcode() == 0) {
            onDeleteSuccess(requestId);
        } else {
            ToasUtil.toast(context, "删除错误");
        }
    }

    @Override
    public void onStart(int requestId) {
    }
}
