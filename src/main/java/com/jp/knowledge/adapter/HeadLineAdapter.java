/*
 * Binds headline rows on top of the big-data adapter. It colors titles by read state and adds one
 * action button whose label and effect depend on the join mode and the item's type. A click sends
 * the matching join, recommend, subject, monitor or favorite request and flips the item's flag at
 * once. The shared response listener undoes that flip on failure, and on success it sends local
 * broadcasts for added experience apps or monitor changes. Each request's task id is the row
 * position times ten plus an operation code, which is how the listener finds the row and the flag.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.dialog.AttentionSelectDialog;
import com.jp.knowledge.model.AttentionData;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.experience.ExperienceModel;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ResponseHandler;

import java.io.Serializable;
import java.util.List;

public class HeadLineAdapter extends BigDataAdapter implements View.OnClickListener{

    /**
     * Picks a monitor group when no group id is set; its callback writes the chosen state back
     * into the row.
     */
    private AttentionSelectDialog subscribeHelper;
    /**
     * Any other value, including null, falls back to the per-type monitor and favorite behavior.
     */
    private String joinType; // 加入类型: joinExp, joinRecommend, joinSubject

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    private String subjectId;
    /**
     * When set, monitor clicks go straight to this group instead of opening the picker.
     */
    private String groupId;
    private int pendingPosition = -1;

    public HeadLineAdapter(Context context, List<HeadLineData> headLineDatas) {
        super(context, headLineDatas);
        //监控选择器
        subscribeHelper = new AttentionSelectDialog(context);
        subscribeHelper.setListener(new AttentionSelectDialog.GroupSelectListener() {
            @Override
            public void onGroupSelected(int position, boolean isSubscribed) {
                // Sets the row's subscribe flag to the state the dialog reports and redraws only
                // that row.
                HeadLineData item = (HeadLineData) getItem(position);
                item.setIsSubscribe(isSubscribed ? 1 : 0);
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Types 1 and 16 hide the button in every mode. Otherwise a join mode, if set, decides the
     * label before the type switch is checked.
     */
    private void bindOperatingButton(TextView operatingBtn, HeadLineData item, int position) {
        //类型1和16不显示操作按钮
        if (item.getType() == 1 ||
                item.getType() == 16) {
            operatingBtn.setVisibility(View.GONE);
        } else {
            //“加入体验的应用”
            if ("joinExp".equals(joinType)) {
                if (item.getIsExpJoin() == 1) {
                    operatingBtn.setText("已加入");
                    operatingBtn.setTextColor(context.getResources().getColor(R.color.font_gray_think));
                    operatingBtn.setBackground(context.getResources().getDrawable(R.drawable.search_btn_gray));
                } else {
                    operatingBtn.setText("加入");
                    operatingBtn.setTextColor(context.getResources().getColor(R.color.theme_color));
                    operatingBtn.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));
                }
            } else if ("joinRecommend".equals(joinType)||"joinSubject".equals(joinType)) {
                if (item.getIsJoin() == 1) {
                    operatingBtn.setText("已加入");
                    operatingBtn.setTextColor(context.getResources().getColor(R.color.font_gray_think));
                    operatingBtn.setBackground(context.getResources().getDrawable(R.drawable.search_btn_gray));
                } else {
                    operatingBtn.setText("加入");
                    operatingBtn.setTextColor(context.getResources().getColor(R.color.theme_color));
                    operatingBtn.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));
                }
            } else {
                // Only monitor types 3, 4, 8, 9 and favorite types 11, 14, 15 get a button. Any
                // other type hides it and returns before a click listener is attached.
                switch (item.getType()) {
                    //监控
                    case 3:
                    case 4:
                    case 8:
                    case 9:
                        // Both monitor states use the same blue style and differ only in text.
                        if (item.getIsSubscribe() == 1) {
                            operatingBtn.setText("已监控");
                            operatingBtn.setTextColor(context.getResources().getColor(R.color.theme_color));
                            operatingBtn.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));
                        } else {
                            operatingBtn.setText("未监控");
                            operatingBtn.setTextColor(context.getResources().getColor(R.color.theme_color));
                            operatingBtn.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));
                        }
                        break;
                    //收藏
                    case 11:
                    case 14:
                    case 15:
                        if (item.getIsFollow() == 1) {
                            operatingBtn.setText("已收藏");
                            operatingBtn.setTextColor(context.getResources().getColor(R.color.font_gray_think));
                            operatingBtn.setBackground(context.getResources().getDrawable(R.drawable.search_btn_gray));
                        } else {
                            operatingBtn.setText("收藏");
                            operatingBtn.setTextColor(context.getResources().getColor(R.color.theme_color));
                            operatingBtn.setBackground(context.getResources().getDrawable(R.drawable.search_btn_blue));
                        }
                        break;
                    default:
                        operatingBtn.setVisibility(View.GONE);
                        return;
                }
            }
            // Visibility is set back to visible because a reused view may have been hidden for an
            // earlier item. The tag carries the position that onClick reads.
            operatingBtn.setVisibility(View.VISIBLE);
            operatingBtn.setTag(position);
            operatingBtn.setOnClickListener(this);

        }
    }
    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        // The parent binds the common fields first, and the title color set here then overrides
        // them.
        super.bindItemViewHolder(holder, position);
        HeadLineData item = (HeadLineData) getItem(position);
        if (item.isLook()) {
            holder.getTextView(R.id.title).setTextColor(context.getResources().getColor(R.color.gray_light));
        } else {
            holder.getTextView(R.id.title).setTextColor(context.getResources().getColor(R.color.font_black_think));
        }

        bindOperatingButton(holder.getTextView(R.id.operating_btn), item, position);
    }

    public void headerOffset(int itemCount) {
        pendingPosition = itemCount;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void markAsRead(int position) {
        HeadLineData item = (HeadLineData) getItem(position);
        // Marks the item read so its next bind grays the title; the whole list is redrawn.
        item.setLook(true);
        notifyDataSetChanged();
    }

    public void setGroupId(String groupId) {
        this.groupId=groupId;
    }

    @Override
    public void onClick(View v) {
        // The position stored by bindOperatingButton also becomes the high part of every task id
        // sent below.
        int index = (int) v.getTag();
        HeadLineData item = (HeadLineData) getItem(index);
        //点击请求数据
        JsonObject object = new JsonObject();
        object.addProperty("token", ApiClient.token);
        object.addProperty("id", item.getId());
        object.addProperty("type", item.getType());
        // This may be null; the monitor branch below replaces it with the group id.
        object.addProperty("subjectId", subjectId);

        // Experience mode never removes an item: a joined item only gets a toast, otherwise a join
        // is sent with code 1.
        if ("joinExp".equals(joinType)) {
            if (item.getIsExpJoin() == 1) {
                ToasUtil.toast(context, "抱歉，不能添加重复产品");
                return;
            }
            ApiClient.getInstance(context).addExpProduct(object, index * 10 + 1, operationListener);
            item.setIsExpJoin(item.getIsExpJoin() == 1 ? 0 : 1);
        } else if ("joinRecommend".equals(joinType)) {//加入应用
            // Recommend mode toggles both ways with code 2, while subject mode uses code 3 and
            // ignores items already joined.
            if (item.getIsJoin() == 1)//可能感兴趣应该检查是否已经加入
                ApiClient.getInstance(context).deleteRecommend(object, index * 10 + 2, operationListener);
            else
                ApiClient.getInstance(context).addRecommend(object, index * 10 + 2, operationListener);
            item.setIsJoin(item.getIsJoin() == 1 ? 0 : 1);
        } else if ("joinSubject".equals(joinType)) {
            if (item.getIsJoin() == 1)
                return;
            ApiClient.getInstance(context).addSubject(object, index * 10 + 3, operationListener);//加入主题
            item.setIsJoin(item.getIsJoin() == 1 ? 0 : 1);
        } else {
            switch (item.getType()) {
                case 3:
                case 4:
                case 8:
                case 9:
                    //监控
                    if (groupId==null)
                        subscribeHelper.showFor(item, index);
                    else {
                        item.setIsSubscribe(item.getIsSubscribe() == 1 ? 0 : 1);
                        object.addProperty("subjectId",groupId);
                        object.addProperty("op", item.getIsSubscribe());
                        ApiClient.getInstance(context).addRadarGroupCondition(object, index * 10 + 6, operationListener);
                    }
                    break;
                //收藏
                case 11:
                case 14:
                case 15:
                    if (item.getIsFollow() == 1) {
                        ApiClient.getInstance(context).unfavoriteHeadline(object, index * 10 + 5, operationListener);
                    } else {
                        ApiClient.getInstance(context).favoriteHeadline(object, index * 10 + 5, operationListener);
                    }
                    // Favorite uses code 5, and the call is chosen from the flag before it flips.
                    item.setIsFollow(item.getIsFollow() == 1 ? 0 : 1);
            }

        }
        // Every branch that does not return early redraws the row to show the new state.
        notifyItemChanged(index);
    }

    private ResponseHandler.ResponseListener operationListener = new ResponseHandler.ResponseListener() {
        @Override
        public void onStart(int taskId) {

        }

        @Override
        public void onCompleted(int taskId) {

        }

        // Undoes the flip by decoding the task id. For task 75, the row is 75 / 10 = 7 and the
        // code is 75 % 10 = 5, so row 7's favorite flag flips back.
        @Override
        public void onError(int taskId) {
            ToasUtil.toast(context, "抱歉，操作失败");
            HeadLineData item = (HeadLineData) getItem(taskId / 10);
            switch (taskId % 10) {
                case 1:
                    item.setIsExpJoin(item.getIsExpJoin() == 1 ? 0 : 1);
                    break;
                case 2:
                case 3:
                    item.setIsJoin(item.getIsJoin() == 1 ? 0 : 1);
                    break;
                case 4:
                case 6:
                    item.setIsSubscribe(item.getIsSubscribe() == 1 ? 0 : 1);
                    break;
                case 5:
                    item.setIsFollow(item.getIsFollow() == 1 ? 0 : 1);
                    break;
                default:
            }
            notifyItemChanged(taskId / 10);
        }

        @Override
        public void onNext(IModel model, int taskId) {
            // A reply with a nonzero error code is handled like a failed request, so the flag is
            // rolled back.
            if (model.getErrcode() != 0) {
                onError(taskId);
                return;
            }
            // The returned experience list is broadcast locally, and the group id of its first
            // entry is added only when the list is not empty.
            if (taskId%10==1) {//加入体验应用
                List<ExperienceModel> experienceModels = model.getList(ExperienceModel.class);
                Intent i = new Intent("jp.com.addExpApp");
                i.putExtra("appData", (Serializable) experienceModels);
                if (experienceModels != null && experienceModels.size() > 0) {
                    i.putExtra("gid", experienceModels.get(0).getGid());
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            } else if (taskId%10==4||taskId%10==6) {//监控
                // Builds an attention record from the row with zeroed counters and the current
                // time as both its attention time and latest-data time. The broadcast also carries
                // the row's new subscribe state and the group id, which may be null.
                HeadLineData headLineData = (HeadLineData) getItem(taskId / 10);
                AttentionData data = new AttentionData();
                data.setId(headLineData.getId());
                data.setIcon(headLineData.getIcon());
                data.setType(headLineData.getType());
                data.setTitle(headLineData.getTitle());
                data.setSource(headLineData.getSource());
                data.setNewNum(0);
                data.setCountNum(0);
                data.setAddress(headLineData.getAddress());
                data.setAttentionTime(System.currentTimeMillis());
                data.setDataLatestTime(data.getAttentionTime());
                data.setSubscribeNum(0);
                Intent i = new Intent("jp.com.addAttention");
                i.putExtra("isAttention",headLineData.getIsSubscribe()==1);
                i.putExtra("attentionData",data);
                i.putExtra("groupId",groupId);
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            }
        }
    };
}
