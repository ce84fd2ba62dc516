/*
 * Extends the headline list with one action button per row, and joinType decides what that button
 * does. It can join an experience product, add or remove a recommendation, or join a subject; when
 * joinType matches none of these, the row type decides between subscribing and favoriting.
 * bindItem draws the button through bindOperatingButton and stores the row index in its tag.
 * onClick reads that tag, sends the request and flips the local flag at once, so the row changes
 * before the server answers. The single shared callback decodes each request code back into row
 * and action, then broadcasts results locally or flips the flag back on failure.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.AttentionData;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.experience.ExperienceModel;
import com.jp.knowledge.util.ResponseHandler;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HeadLineActionAdapter extends BaseHeadLineAdapter {

    /**
     * Selects the button mode for both bindOperatingButton and onClick, so set it before rows are
     * bound; a null value falls through to the subscribe/favorite mode.
     */
    private String joinType;
    /**
     * Sent as the subjectId property of every action request; it stays null unless setSubjectId is
     * called.
     */
    private String subjectId;
    /**
     * One listener serves every request this adapter sends, so the request code is the only way it
     * can tell rows and actions apart.
     */
    private ResponseHandler.ResponseListener callback;
    private int pendingIndex = -1;
    /**
     * When false, bindItem hides the type label and rewrites the time text with the year-month
     * pattern held in timeFormat.
     */
    private boolean showType = true;
    /**
     * Only decides whether a configured button is visible; rows whose type gets no button stay
     * hidden whatever this is.
     */
    private boolean actionEnabled = true;
    private DateFormat timeFormat;

    public HeadLineActionAdapter(Context context, List data) {
        super(context, data);
        // request codes are itemIndex * 10 + action (1..5)
        callback = new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onNext(IModel response, int what) {
                // A non-zero errcode is handled exactly like a transport failure, so the
                // optimistic flip made in onClick is undone.
                if (response.getErrcode() != 0) {
                    onError(what);
                } else {
                    // Action 1 is the experience join, e.g. code 31 gives 31 % 10 = 1. The
                    // returned product list is broadcast, and gid is added only for a non-empty
                    // list, so receivers must allow it to be absent.
                    if (what % 10 == 1) {
                        List<ExperienceModel> apps = (List<ExperienceModel>) response.getList(ExperienceModel.class);
                        Intent app = new Intent("jp.com.addExpApp");
                        app.putExtra("appData", (Serializable) apps);
                        if (apps != null && apps.size() > 0) {
                            app.putExtra("gid", apps.get(0).getGid());
                        }
                        LocalBroadcastManager.getInstance(HeadLineActionAdapter.this.context).sendBroadcast(app);
                    } else if (what % 10 == 4) {
                        HeadLineData data = (HeadLineData) getItems().get(what / 10);
                        AttentionData attention = new AttentionData();
                        attention.setId(data.getId());
                        attention.setIcon(data.getIcon());
                        attention.setType(data.getType());
                        attention.setTitle(data.getTitle());
                        attention.setSource(data.getSource());
                        attention.setNewNum(0);
                        attention.setCountNum(0);
                        attention.setAddress(data.getAddress());
                        attention.setAttentionTime(System.currentTimeMillis());
                        attention.setSubscribeNum(0);
                        Intent app = new Intent("jp.com.addAttention");
                        app.putExtra("isAttention", data.getIsSubscribe() == 1);
                        app.putExtra("attentionData", attention);
                        LocalBroadcastManager.getInstance(HeadLineActionAdapter.this.context).sendBroadcast(app);
                    }
                }
            }

            @Override
            public void onError(int what) {
                // Every failure shows a toast and then flips back the same flag onClick flipped
                // for that action, e.g. code 25 restores isJoin of item 2. Codes ending outside
                // 1..5 only toast and redraw the row.
                ToasUtil.toast(HeadLineActionAdapter.this.context, "抱歉，操作失败");
                HeadLineData data = (HeadLineData) getItems().get(what / 10);
                switch (what % 10) {
                    case 1:
                        data.setIsExpJoin(data.getIsExpJoin() == 1 ? 0 : 1);
                        break;
                    case 2:
                    case 3:
                        data.setIsJoin(data.getIsJoin() == 1 ? 0 : 1);
                        break;
                    case 4:
                        data.setIsSubscribe(data.getIsSubscribe() == 1 ? 0 : 1);
                        break;
                    case 5:
                        data.setIsFollow(data.getIsFollow() == 1 ? 0 : 1);
                        break;
                    default:
                        break;
                }
                // Only the affected row is rebound, so its button label returns to the restored
                // state.
                notifyItemChanged(what / 10);
            }

            @Override
            public void onCompleted(int what) {

            }
        };
        // Used only when showType is false; the default locale is captured once, at construction.
        timeFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    }

    /**
     * The base bind runs first and this adapter then hides the close and collection icons on every
     * row, so those base views never appear here.
     */
    @Override
    protected void bindItem(ItemViewHolder holder, Object data, int index) {
        super.bindItem(holder, data, index);
        holder.findView(R.id.icon_close).setVisibility(View.GONE);
        HeadLineData datas = (HeadLineData) data;
        TextView actionBtn = (TextView) holder.findView(R.id.operating_btn);
        bindOperatingButton(actionBtn, datas, index);
        // A visible action button takes the place of the multi-image and description icons; when
        // the button is gone they keep whatever the base bind set.
        if (actionBtn.getVisibility() == View.VISIBLE) {
            holder.findView(R.id.muilt_icon).setVisibility(View.GONE);
            holder.findView(R.id.desc_icon).setVisibility(View.GONE);
        }
        // Rows of type 15 never show the author view.
        if (datas.getType() == 15) {
            holder.findView(R.id.author).setVisibility(View.GONE);
        }
        // navType is shown only for a non-empty label2 and is hidden explicitly otherwise, so a
        // recycled row cannot keep an earlier label.
        if (!TextUtils.isEmpty(datas.getLabel2())) {
            TextView navTypeView = (TextView) holder.findView(R.id.navType);
            navTypeView.setVisibility(View.VISIBLE);
            navTypeView.setText(datas.getLabel2());
        } else {
            holder.findView(R.id.navType).setVisibility(View.GONE);
        }
        if (!showType) {
            holder.findView(R.id.type).setVisibility(View.GONE);
            // createtime goes straight to DateFormat.format(Object), which accepts a Date or a
            // Number of epoch milliseconds.
            holder.setText(R.id.time, timeFormat.format(datas.getCreatetime()));
        }
        holder.findView(R.id.icon_collection).setVisibility(View.GONE);
    }

    public void setJoinType(String type) {
        this.joinType = type;
    }

    public void setActionEnabled(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setPendingIndex(int index) {
        this.pendingIndex = index;
    }

    /**
     * Gray text and background mark the done state (joined, monitored, favorited), and theme
     * colors mark the actionable one. Types 1 and 16 never get a button in any mode. Visibility,
     * tag and listener are set only when control reaches the end; the early returns just hide the
     * button.
     */
    private void bindOperatingButton(TextView button, HeadLineData datas, int index) {
        switch (datas.getType()) {
            case 1:
            case 16:
                button.setVisibility(View.GONE);
                return;
        }
        // The experience mode reads isExpJoin, while the recommend and subject modes share the
        // isJoin flag.
        if ("joinExp".equals(joinType)) {
            if (datas.getIsExpJoin() == 1) {
                button.setText("已加入");
                button.setTextColor(context.getResources().getColor(R.color.font_gray_think));
                button.setBackground(context.getResources().getDrawable(R.drawable.search_btn_gray));
            } else {
                button.setText("加入");
                button.setTextColor(context.getResources().getColor(R.color.theme_color));
                button.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));
            }
        } else if ("joinRecommend".equals(joinType) || "joinSubject".equals(joinType)) {
            if (datas.getIsJoin() == 1) {
                button.setText("已加入");
                button.setTextColor(context.getResources().getColor(R.color.font_gray_think));
                button.setBackground(context.getResources().getDrawable(R.drawable.search_btn_gray));
            } else {
                button.setText("加入");
                button.setTextColor(context.getResources().getColor(R.color.theme_color));
                button.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));
            }
        } else {
            // Without a join mode, types 3, 4, 8 and 9 get a monitor toggle tied to isSubscribe,
            // and types 11, 14 and 15 get a favorite toggle tied to isFollow. Any other type hides
            // the button.
            switch (datas.getType()) {
                case 3:
                case 4:
                case 8:
                case 9:
                    if (datas.getIsSubscribe() == 1) {
                        button.setText("已监控");
                        button.setTextColor(context.getResources().getColor(R.color.font_gray_think));
                        button.setBackground(context.getResources().getDrawable(R.drawable.search_btn_gray));
                    } else {
                        button.setText("监控");
                        button.setTextColor(context.getResources().getColor(R.color.theme_color));
                        button.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));
                    }
                    break;
                case 11:
                case 14:
                case 15:
                    if (datas.getIsFollow() == 1) {
                        button.setText("已收藏");
                        button.setTextColor(context.getResources().getColor(R.color.font_gray_think));
                        button.setBackground(context.getResources().getDrawable(R.drawable.search_btn_gray));
                    } else {
                        button.setText("收藏");
                        button.setTextColor(context.getResources().getColor(R.color.theme_color));
                        button.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));
                    }
                    break;
                default:
                    button.setVisibility(View.GONE);
                    return;
            }
        }
        button.setVisibility(actionEnabled ? View.VISIBLE : View.GONE);
        // The tag holds the index at bind time; onClick uses it both to fetch the item and to
        // build the request code.
        button.setTag(index);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are handed to the base adapter's handler.
        if (v.getId() == R.id.operating_btn) {
            int index = (int) v.getTag();
            HeadLineData data = (HeadLineData) getItems().get(index);
            JsonObject object = new JsonObject();
            // All modes send the same body: token, item id, item type and subjectId.
            object.addProperty("token", ApiClient.token);
            object.addProperty("id", data.getId());
            object.addProperty("type", data.getType());
            object.addProperty("subjectId", subjectId);
            if ("joinExp".equals(joinType)) {
                // An already joined experience product is refused locally with a toast and no
                // request is sent, so this mode only ever adds.
                if (data.getIsExpJoin() == 1) {
                    ToasUtil.toast(context, "抱歉，不能添加重复产品");
                    return;
                }
                ApiClient.getInstance(context)
                        .addExpProduct(object, index * 10 + 1, callback);
                data.setIsExpJoin(data.getIsExpJoin() == 1 ? 0 : 1);
            } else if ("joinRecommend".equals(joinType)) {
                // Recommend toggles both ways: it deletes when the item is joined and adds
                // otherwise, and both codes end in 2.
                if (data.getIsJoin() == 1) {
                    ApiClient.getInstance(context)
                            .deleteRecommend(object, index * 10 + 2, callback);
                } else {
                    ApiClient.getInstance(context)
                            .addRecommend(object, index * 10 + 2, callback);
                }
                data.setIsJoin(data.getIsJoin() == 1 ? 0 : 1);
            } else if ("joinSubject".equals(joinType)) {
                // Subject join is add-only: a joined item returns without a request and without
                // rebinding.
                if (data.getIsJoin() == 1)
                    return;
                ApiClient.getInstance(context)
                        .addSubject(object, index * 10 + 3, callback);
                data.setIsJoin(data.getIsJoin() == 1 ? 0 : 1);
            } else {
                switch (data.getType()) {
                    case 3:
                    case 4:
                    case 8:
                    case 9:
                        // The same addSubscription call is sent in both states; the local flip
                        // alone changes the label between monitor and monitored.
                        ApiClient.getInstance(context)
                                .addSubscription(object, index * 10 + 4, callback);
                        data.setIsSubscribe(data.getIsSubscribe() == 1 ? 0 : 1);
                        break;
                    case 11:
                    case 14:
                    case 15:
                        if (data.getIsFollow() == 1) {
                            ApiClient.getInstance(context)
                                    .unfavoriteHeadline(object, index * 10 + 5, callback);
                        } else {
                            ApiClient.getInstance(context)
                                    .favoriteHeadline(object, index * 10 + 5, callback);
                        }
                        data.setIsFollow(data.getIsFollow() == 1 ? 0 : 1);
                        break;
                    default:
                        break;
                }
            }
            // Rebinds the row so the flipped flag shows at once; types that took no action are
            // simply redrawn unchanged.
            notifyItemChanged(index);
        } else {
            super.onClick(v);
        }
    }

}
