/*
 * Binds each team circle post into a recycler row: avatar, name, level badge, collapsible text, a
 * 3-column image grid, a link card, praise, reward and comment sublists, and header info. After
 * binding, every non-image child view carries the row position as its tag, so one shared click
 * handler and one long-click handler map a tapped view back to its dataList entry. A single popup,
 * built in the constructor, serves the more button of every row: onClick retags its buttons with
 * the tapped row before showing it, and their clicks dismiss it and report to TeamCircleListener.
 * Nested recyclers keep their layout managers and adapters across rebinds and only receive new
 * data.
 */
package com.jp.knowledge.adapter.teamcircle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dmcc.image_preview.ImagePreviewActivity;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.WebBrowserActivity;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.model.TeamCircleModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.TimeFormatUtil;
import com.jp.knowledge.view.JpRecycleView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 公司圈的适配器
 */
public class TeamCircleAdapter extends BaseHeaderFooterAdapter<TeamCircleModel> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Callbacks receive the row position read from the tapped view's tag; onCommentItemClick gets
     * the two values forwarded unchanged by the comment sublist.
     */
    public interface TeamCircleListener {
        void onItemDeleteClick(int position);

        void onPraiseClick(int index);

        void onPayRewardClick(int index);

        void onCommentClick(int index);

        void onCommentItemClick(int position, int index);

        void onContextLongClick(int position);
    }

    /**
     * Optional: every call site checks for null, so without a listener the delete, popup, comment
     * and long-press actions do nothing.
     */
    protected TeamCircleListener listener;
    /**
     * One popup and its three buttons are shared by all rows; they are retagged with the current
     * row each time a more button is tapped.
     */
    private PopupWindow morePopup;
    private View popupView;
    private TextView payRewardView; //赏
    private TextView praiseView; //点赞 取消点赞
    private TextView commentView; //评论
    private View moreFirstLine;

    public TeamCircleAdapter(Context context, List<TeamCircleModel> data) {
        super(context, data);
        // The popup is built once, here, so the context must be able to inflate layouts when the
        // adapter is constructed.
        initPopup();
    }

    private void initPopup() {
        popupView = View.inflate(context, R.layout.team_circle_item_popupwindow, null);
        payRewardView = (TextView) popupView.findViewById(R.id.team_circle_pay_reward_tv);
        praiseView = (TextView) popupView.findViewById(R.id.team_circle_praise_tv);
        commentView = (TextView) popupView.findViewById(R.id.team_circle_comment_tv);
        moreFirstLine = popupView.findViewById(R.id.team_circle_more_first_line);

        payRewardView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        commentView.setOnClickListener(this);

        // Runs on the popup's first layout pass only, because it removes itself. It dismisses the
        // popup and shows it again against the anchor stored in popupView's tag, using the
        // measured size the view now has. Returning false cancels drawing for that pass.
        popupView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                popupView.getViewTreeObserver().removeOnPreDrawListener(this);
                morePopup.dismiss();
                View item = (View) popupView.getTag();
                // x moves the popup left by its own width plus space_big, so it sits left of the
                // anchor. y starts at the anchor's bottom edge and moves up half the anchor height
                // and half the popup height, which centers the two vertically. Example: a 60px
                // popup and a 40px anchor give y = -30 - 20 = -50, so the popup spans from 10px
                // above the anchor to 10px below it.
                morePopup.showAsDropDown(item, -popupView.getMeasuredWidth() - (int) context.getResources().getDimension(R.dimen.space_big),
                        -(popupView.getMeasuredHeight() / 2) - item.getHeight() / 2);

                return false;
            }
        });
        // Focusable, outside-touchable and given a non-null background drawable, so a tap outside
        // the popup dismisses it.
        morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopup.setOutsideTouchable(true);
        morePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        morePopup.setAnimationStyle(R.style.team_circle_more_popup_window);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.team_circle_item;
    }

    /**
     * 关联标签
     */
    private void bindLinkView(View linkerView, TeamCircleModel teamCircleModel) {
        //关联信息
        if (teamCircleModel == null || teamCircleModel.getLinkId() == null ||
                teamCircleModel.getLinkId().trim().length() == 0) {
            // A null, empty or whitespace-only link id hides the whole link card.
            linkerView.setVisibility(View.GONE);
            return;
        }
        linkerView.setVisibility(View.VISIBLE);
        String url = teamCircleModel.getLinkIcon();
        ImageView iconView = (ImageView) linkerView.findViewById(R.id.team_circle_linkIcon);

        // When the icon url is null or empty, the icon view hides and only the title remains.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.loadImage(context, teamCircleModel.getLinkIcon(), iconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        ((TextView) linkerView.findViewById(R.id.team_circle_linkTitle)).setText(teamCircleModel.getLinkTitle() == null ? "" : teamCircleModel.getLinkTitle());
        // The card's click goes to onClick, which reads the row from the tag that
        // setTagRecursively later puts on the card.
        linkerView.setOnClickListener(this);
    }

    /**
     * 图片展示
     */
    private void bindImageList(View imageListView, List<TeamCircleModel.ImgListBean> imageList) {
        // A null or empty list hides the grid; otherwise any recycler setup a recycled row already
        // has is reused.
        if (imageList == null || imageList.size() == 0) {
            imageListView.setVisibility(View.GONE);
            return;
        }

        imageListView.setVisibility(View.VISIBLE);
        //imageList
        JpRecycleView imageRecycler = (JpRecycleView) imageListView;
        if (!imageRecycler.hasFixedSize())
            imageRecycler.setHasFixedSize(true);
        // An existing layout manager is cast to GridLayoutManager and reset to 3 columns; 7
        // images, for example, fill rows of 3, 3 and 1.
        if (imageRecycler.getLayoutManager() == null)
            imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        else
            ((GridLayoutManager) imageRecycler.getLayoutManager()).setSpanCount(3);

        TeamCircleMediaAdapter adapter = (TeamCircleMediaAdapter) imageRecycler.getAdapter();

        //------点击图片预览的事件拦截----------
        //组建所有图片url
        final ArrayList<String> srcList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            srcList.add(imageList.get(i).getSrc());
        }
        //==图片点击预览================================================================================
        OnItemSelectListener previewListener = new OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                ImagePreviewActivity.startActivity(context, position, srcList);
            }
        };
        //------------------------------------
        if (adapter == null) {
            adapter = new TeamCircleMediaAdapter(context, imageList);
            adapter.setItemSelectListener(previewListener);
            imageRecycler.setAdapter(adapter);
        } else {
            adapter.setItemSelectListener(previewListener);
            adapter.setData(imageList);
        }

    }

    /**
     * Tags the group and every descendant with the row position, walking into nested groups.
     * ImageView children are left untouched, so they keep their own tags.
     */
    private void setTagRecursively(ViewGroup viewGroup, Object tag) {
        viewGroup.setTag(tag);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (!(child instanceof ImageView)) //图片不处理
            {
                if (!(child instanceof ViewGroup)) {
                    child.setTag(tag);
                } else {
                    setTagRecursively((ViewGroup) child, tag);
                }
            }
        }

    }

    /**
     * 点赞列表
     */
    private boolean bindPraiseList(View praiseAreaView, List<TeamCircleModel.PraiseBean> praiseList, int position) {
        // Returns whether any praise exists, which bindInteractive uses to place dividers; the
        // position argument is not read here.
        boolean hasData;
        if (praiseList == null || praiseList.size() == 0) {
            praiseAreaView.setVisibility(View.GONE);
            hasData = false;
        } else {
            hasData = true;
            praiseAreaView.setVisibility(View.VISIBLE);
            //初始化，点赞列表
            JpRecycleView praiseRecycler = (JpRecycleView) praiseAreaView.findViewById(R.id.team_circle_praise);
            if (!praiseRecycler.hasFixedSize())
                praiseRecycler.setHasFixedSize(true);
            if (praiseRecycler.getLayoutManager() == null) {

                // Praise entries scroll in a single horizontal row.
                praiseRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }
            // A recycled row already has an adapter, so only its data is replaced.
            TeamCirclePraiseAdapter praiseAdapter = (TeamCirclePraiseAdapter) praiseRecycler.getAdapter();
            if (praiseAdapter == null) {
                praiseAdapter = new TeamCirclePraiseAdapter(context, praiseList);
                praiseRecycler.setAdapter(praiseAdapter);
            } else {
                praiseAdapter.setData(praiseList);
            }
        }
        return hasData;
    }

    private void bindInteractive(CommonViewHolder holder, int position) {
        // Each helper shows or hides its own section and reports whether that section had data.
        boolean hasPraise = bindPraiseList(holder.getView(R.id.team_circle_praise_ly), dataList.get(position).getPraise(), position);
        boolean hasPay = bindPayList(holder.getView(R.id.team_circle_pay_ly), dataList.get(position).getPayList(), position);
        boolean hasComment = bindComments(holder.getView(R.id.team_circle_comments), dataList.get(position).getComments(), position);

        // The praise divider shows only when another section follows praise, and the pay divider
        // only when both pay and comments exist. With praise and comments but no pay, only the
        // praise divider shows; with no data at all, the whole interactive block hides.
        if (hasPraise && (hasPay || hasComment)) {
            holder.getView(R.id.team_circle_praise_line).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.team_circle_praise_line).setVisibility(View.GONE);
        }

        if (hasPay && hasComment) {
            holder.getView(R.id.team_circle_pay_line).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.team_circle_pay_line).setVisibility(View.GONE);
        }

        if (hasPraise || hasPay || hasComment) {
            holder.getView(R.id.team_circle_interactive).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.team_circle_interactive).setVisibility(View.GONE);
        }

    }

    /**
     * 赏列表
     */
    private boolean bindPayList(View payAreaView, List<TeamCircleModel.PraiseBean> payList, int position) {
        // Same steps as bindPraiseList, applied to reward entries, which share the praise bean
        // type and the praise adapter.
        boolean hasData;
        if (payList == null || payList.size() == 0) {
            payAreaView.setVisibility(View.GONE);
            hasData = false;
        } else {
            hasData = true;
            payAreaView.setVisibility(View.VISIBLE);
            //初始化，赏列表
            JpRecycleView payRecycler = (JpRecycleView) payAreaView.findViewById(R.id.team_circle_pay);
            if (!payRecycler.hasFixedSize())
                payRecycler.setHasFixedSize(true);
            if (payRecycler.getLayoutManager() == null) {
                payRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }
            TeamCirclePraiseAdapter payAdapter = (TeamCirclePraiseAdapter) payRecycler.getAdapter();
            if (payAdapter == null) {
                payAdapter = new TeamCirclePraiseAdapter(context, payList);
                payRecycler.setAdapter(payAdapter);
            } else {
                payAdapter.setData(payList);
            }
        }
        return hasData;
    }

    /**
     * 评论列表
     */
    private boolean bindComments(View commentView, List<TeamCircleModel.CommentsBean> commentList, int position) {
        // Comments list vertically. The row position goes to the comment adapter, through its
        // constructor or through setCommentType when the adapter is reused.
        boolean hasData = false;
        if (commentList == null || commentList.size() == 0) {
            commentView.setVisibility(View.GONE);
        } else {
            hasData = true;
            commentView.setVisibility(View.VISIBLE);
            //初始化，评论列表
            JpRecycleView commentRecycler = (JpRecycleView) commentView;
            if (!commentRecycler.hasFixedSize())
                commentRecycler.setHasFixedSize(true);
            if (commentRecycler.getLayoutManager() == null) {
                commentRecycler.setLayoutManager(new LinearLayoutManager(context));
            }

            TeamCircleCommentAdapter commentAdapter = (TeamCircleCommentAdapter) commentRecycler.getAdapter();
            if

                    (commentAdapter == null) {
                commentAdapter = new TeamCircleCommentAdapter(context, commentList, position);
                // The forwarder is attached only when the adapter is created. It reads the
                // listener field at click time, so a later setListener still takes effect.
                commentAdapter.setItemSelectListener(new TeamCircleCommentAdapter.OnCommentClickListener() {
                    @Override
                    public void onCommentClick(int itemPosition, int position) {
                        if (listener != null) {
                            listener.onCommentItemClick(itemPosition, position);
                        }
                    }
                });
                commentRecycler.setAdapter(commentAdapter);
            } else {
                commentAdapter.setCommentType(position);
                commentAdapter.setData(commentList);
            }
        }
        return hasData;
    }

    /**
     * 绑定头信息：时间。
     * 隐私与否，评论人数，赏的显示与隐藏
     */
    private void bindHeader(CommonViewHolder holder, int position) {

        //设置更多
        if (dataList.get(position).getType() == 4) {
            // Posts of type 4 get no more button, so the popup actions are not offered for them.
            holder.getView(R.id.team_circle_more).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.team_circle_more).setVisibility(View.VISIBLE);
            holder.getView(R.id.team_circle_more).setOnClickListener(this);
        }

        //设置时间
        TextView timeView = holder.getTextView(R.id.team_circle_time);
        // Any exception while formatting the time hides the time view instead of failing the bind.
        try {
            timeView.setText(TimeFormatUtil.formatFriendlyDate(dataList.get(position).getTime()));
            timeView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            timeView.setVisibility(View.GONE);
        }

        //私有
        holder.getImageView(R.id.team_circle_private).setVisibility(dataList.get(position).getVisibility() == 2 ? View.VISIBLE : View.GONE);

        //讨论人数
        if (dataList.get(position).getComments() != null && dataList.get(position).getComments().size() != 0) {
            // Counts distinct commenters, not comments: uids A, B, A give 2.
            Set<Object> inSet = new HashSet<>();
            for (TeamCircleModel.CommentsBean commentBean : dataList.get(position).getComments()) {
                inSet.add(commentBean.getUid());
            }
            holder.getView(R.id.team_circle_chat).setVisibility(View.VISIBLE);
            holder.setText4(R.id.team_circle_chat, String.format(context.getString(R.string.team_circle_comment_count),inSet.size()));
        } else {
            holder.getView(R.id.team_circle_chat).setVisibility(View.GONE);
        }

        //隐藏赏人数
        holder.getView(R.id.team_circle_pay_reward).setVisibility(View.GONE);
        // The delete button is visible only on the current user's own posts. When there is no user
        // data or uuid, this code does not change its visibility.
        holder.getView(R.id.team_circle_delete).setOnClickListener(this);
        JpApplication application = (JpApplication) context.getApplicationContext();
        if (application.getUserData() != null && application.getUserData().getUuid() != null) {
            if (application.getUserData().getUuid().equals(dataList.get(position).getUserId())) {
                holder.getView(R.id.team_circle_delete).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.team_circle_delete).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置level
     */
    protected void bindLevel(View levelAreaView, int scoopType, int level) {
        ImageView levelIconView = (ImageView) levelAreaView.findViewById(R.id.team_circle_level_icon);
        TextView levelTextView = (TextView) levelAreaView.findViewById(R.id.team_circle_level_text);
        // Made visible first, so a recycled row that level 0 or 1 hid earlier shows its badge
        // again when needed.
        levelAreaView.setVisibility(View.VISIBLE);
        // scoopType 4 shows the topic badge whatever the level. Otherwise level 0 or 1 hides the
        // badge, 2 marks the post important and 3 marks it urgent; any other value leaves the area
        // visible with the text and icon it already had.
        if (scoopType == 4) {
            //主题
            levelTextView.setText(R.string.team_circle_level_topic);
            levelIconView.setImageResource(R.mipmap.grey_words);
            levelTextView.setTextColor(context.getResources().getColor(R.color.font_gray_think));
        } else {
            switch (level) {
                case 0:
                case 1:
                    //隐藏level
                    levelAreaView.setVisibility(View.GONE);
                    break;
                case 2://重要
                    levelTextView.setText(R.string.team_circle_level_important);
                    levelIconView.setImageResource(R.mipmap.gray_material);
                    levelTextView.setTextColor(context.getResources().getColor(R.color.font_gray_deep));
                    break;
                case 3://紧急
                    levelTextView.setText(R.string.team_circle_level_urgent);
                    levelIconView.setImageResource(R.mipmap.red_material);
                    levelTextView.setTextColor(context.getResources().getColor(R.color.google_red));
                    break;
            }
        }
    }


    public void setListener(TeamCircleListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, final int position) {
        // A null entry leaves the row's views as they were last bound.
        final TeamCircleModel model = dataList.get(position);
        if (model != null) {
            //用户头像
            ImageView headImg = holder.getImageView(R.id.team_circle_userIcon);
            String headImgUrl = model.getPortrait();
            // A fixed query string is appended to the portrait url; corners are rounded with
            // radius 20, and the default header image is the fallback.
            ImageLoader2.loadRoundedImageWithFallback(context, headImgUrl + "?imageView2/2/w/100/interlace/1",
                    headImg, 20, R.mipmap.ic_my_header);

            //用户姓名
            holder.setText4(R.id.team_circle_userName, model.getNickname());
            //等级
            View levelArea = holder.getView(R.id.team_circle_level);
            bindLevel(levelArea, model.getScoopType(), model.getLevel());
            //内容 开始
            if (model.getContent() != null && model.getContent().trim().length() > 0) {
                final TextView contentView = holder.getTextView(R.id.team_circle_content);
                final TextView readMoreView = holder.getTextView(R.id.team_circle_read_more);
                // Read-more starts hidden, and the pre-draw check below shows it only for long
                // text.
                readMoreView.setVisibility(View.GONE);
                readMoreView.setTag(position);
                readMoreView.setOnClickListener(this);
                contentView.setText(model.getContent());
                //内容区域
                View contentArea = holder.getView(R.id.team_circle_content);
                contentArea.setTag(position);
                contentArea.setOnLongClickListener(this);
                contentArea.setVisibility(View.VISIBLE);
                contentArea.setOnClickListener(this);

                // The line limit is lifted first, so getLineCount measures the full text rather
                // than a cap left by an earlier bind of this recycled view.
                contentView.setMaxLines(Integer.MAX_VALUE);
                // After layout, text longer than 5 lines is cut to 5 with the expand label unless
                // the post is in showAll, in which case the collapse label shows. For example, 8
                // lines collapse to 5 with expand, while 4 lines get no read-more at all. The
                // listener removes itself so it runs once per bind, and returning false cancels
                // the frame so the new cap is drawn on the next pass.
                contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        int linecount = contentView.getLineCount();
                        if (linecount > 5) {
                            if (!model.isShowAll()) {
                                contentView.setMaxLines(5);
                                readMoreView.setText("展开全文");
                            } else {
                                readMoreView.setText("收起全文");
                            }
                            readMoreView.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                });
            } else {
                // Null or blank text hides both the content and read-more.
                holder.getView(R.id.team_circle_content).setVisibility(View.GONE);
                holder.getView(R.id.team_circle_read_more).setVisibility(View.GONE);
            }
            //图片列表
            View imageListView = holder.getView(R.id.team_circle_imgList);
            bindImageList(imageListView, model.getImgList());
            //关联列表
            View linkerView = holder.getView(R.id.team_circle_link_view);
            bindLinkView(linkerView, model);
            //点赞，赏，评论，详细列表
            bindInteractive(holder, position);

            //设置头信息
            bindHeader(holder, position);

            //为所有子控件设置tag
            setTagRecursively((ViewGroup) holder.getItemView(), position);

            // The recursive pass above leaves ImageViews untouched, so the more button gets the
            // row tag directly. onClick casts this tag to int, and the button then serves as the
            // popup's anchor.
            holder.getView(R.id.team_circle_more).setTag(position);
        }
    }

    @Override
    public void onClick(View view) {
        // Most cases read the tapped view's tag as the row position set during binding; the popup
        // buttons instead carry the tags set when the more button opened the popup.
        switch (view.getId()) {
            case R.id.team_circle_content:
                if (itemSelectListener != null) {
                    itemSelectListener.itemSelect((Integer) view.getTag());
                }
                break;
            case R.id.team_circle_read_more: //展开全文
                int itemPosition = (int) view.getTag();
                TeamCircleModel circleModel = getItem(itemPosition);
                // Flips the expand state and rebinds the row, where the pre-draw check then
                // applies or lifts the 5-line cap.
                circleModel.setShowAll(!circleModel.isShowAll());
                notifyItemChanged(itemPosition);
                break;
            case R.id.team_circle_link_view:
                //跳转
                TeamCircleModel teamModel = dataList.get(((Integer) view.getTag()).intValue());
                // Link type 15 opens the web browser with the link icon value as its address;
                // every other type opens the detail screen with id, type, icon and title extras.
                if (dataList.get(((Integer) view.getTag()).intValue()).getLinkType() == 15) {
                    WebBrowserActivity.openWebActivity(context,teamModel.getLinkIcon());
                } else {
                    Intent intent = new Intent(context, InfoDataDetailActivity.class);
                    intent.putExtra("id", teamModel.getLinkId());
                    intent.putExtra("type", teamModel.getLinkType());
                    intent.putExtra("linkIcon", teamModel.getLinkIcon());
                    intent.putExtra("linkTitle", teamModel.getLinkTitle());
                    context.startActivity(intent);
                }
                break;
            case R.id.team_circle_delete: //删除
                if (listener != null) {
                    listener.onItemDeleteClick((int) view.getTag());
                }
                break;
            case R.id.team_circle_more: //更多 (赏，点赞，评论)
                // The popup buttons are tagged with this row so their clicks report the right
                // post.
                int currentPosition = (int) view.getTag();
                praiseView.setTag(currentPosition);
                payRewardView.setTag(currentPosition);
                commentView.setTag(currentPosition);
                // isPraise 1 switches the praise button to its cancel label; isPay 1 shows the
                // already-rewarded label in the gray color.
                if (dataList.get(currentPosition).getIsPraise() == 1) { //点赞
                    praiseView.setText(R.string.team_circle_popupwindow_praise_cancel);
                } else {
                    praiseView.setText(R.string.team_circle_popupwindow_praise);
                }
                if (dataList.get(currentPosition).getIsPay() == 1) { //赏
                    payRewardView.setText("已赏");
                    payRewardView.setTextColor(context.getResources().getColor(R.color.gray_bg));
                } else {
                    payRewardView.setText("赏");
                    payRewardView.setTextColor(context.getResources().getColor(R.color.white));
                }

                JpApplication application = (JpApplication) context.getApplicationContext();
                if (application.getUserData() != null && application.getUserData().getUuid() != null) {
                    // On the user's own post, the reward button and its divider are hidden;
                    // without user data, they keep their last visibility.
                    if (application.getUserData().getUuid().equals(dataList.get(currentPosition).getUserId())) {
                        //自己发布的内容不显示赏按钮
                        payRewardView.setVisibility(View.GONE);
                        moreFirstLine.setVisibility(View.GONE);
                    } else {
                        payRewardView.setVisibility(View.VISIBLE);
                        moreFirstLine.setVisibility(View.VISIBLE);
                    }
                }
                // measure(0,0) passes UNSPECIFIED specs, so the measured size is the content size
                // used in the offsets below. The tag stores the anchor for the pre-draw re-show.
                popupView.measure(0, 0);
                popupView.setTag(view);
                morePopup.showAsDropDown(view, -popupView.getMeasuredWidth() - (int) context.getResources().getDimension(R.dimen.space_big),
                        -(popupView.getMeasuredHeight() / 2) - view.getHeight() / 2);
                break;
            case R.id.team_circle_pay_reward_tv: //赏
                // Each popup action dismisses the popup before notifying the listener.
                morePopup.dismiss();
                if (listener != null) {
                    listener.onPayRewardClick((int) view.getTag());
                }
                break;
            case R.id.team_circle_praise_tv: //赞
                morePopup.dismiss();
                if (listener != null) {
                    listener.onPraiseClick((int) view.getTag());
                }
                break;
            case R.id.team_circle_comment_tv: //评论
                morePopup.dismiss();
                if (listener != null) {
                    listener.onCommentClick((int) view.getTag());
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onContextLongClick((Integer) v.getTag());
        }
        // Consuming the long press keeps the release from also being treated as a click on the
        // content area.
        return true;
    }
}
