/*
 * Shows one company's team-circle feed inside a parent team-circle fragment: a list saved on disk
 * is shown first, then the first page is reloaded from the server, older pages are appended, and
 * users can praise, comment on, reward, copy and delete items. Every server call goes through
 * ApiClient with this fragment as ResponseListener, and its request code packs the item position
 * and the action kind so onNext and onError can route each result and undo optimistic edits.
 * teamCircleModels is the list that all handlers and local broadcasts edit in place and hand to
 * TeamCircleAdapter. onDestroy writes up to 50 items back to the cache file.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.dialog.LoadingDialog;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.PayIntegralActivity;
import com.jp.knowledge.activity.TeamCircleMessageActivity;
import com.jp.knowledge.activity.TeamCircleShowDetailActivity;
import com.jp.knowledge.adapter.teamcircle.TeamCircleAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.dialog.CommentInputDialog;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InteractDataModel;
import com.jp.knowledge.model.TeamCircleModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.refresh.JpRefreshView;
import com.jp.knowledge.service.LatestStateService;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 只用于展示团队圈信息，作为团队圈的子Fragment
 */
public class TeamCircleDataShowFragment extends Fragment implements View.OnClickListener, CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, TeamCircleAdapter.TeamCircleListener, TeamCircleFragment.FragmentCallBack, ResponseHandler.ResponseListener {

    /**
     * Action kinds form the last decimal digit of a request code: a call for item position p is
     * sent as p * 10 + kind, so onNext and onError recover the kind with mode % 10 and the item
     * with mode / 10. For example, praising item 3 sends 32, which gives kind 2 (PRAISE) and
     * position 3.
     */
    private static final int PRAISE = 2;
    /**
     * Used only as the activity request code for the payment screen, checked in onActivityResult.
     */
    private static final int PAY_REWARD = 4;
    /**
     * List loads pass these values directly as the request code, so their position part is 0.
     * MODE_0 loads from the current time and replaces the list; MODE_1 continues from the last
     * loaded item's time and appends.
     */
    protected static final int MODE_0 = 0;
    protected static final int MODE_1 = 1;
    protected static final int COMMENT = 3;
    protected static final int DELETE = 5;
    /**
     * Registered in initWeChatBroadcastReceiver and unregistered in onDestroy; it patches
     * teamCircleModels when other screens send local broadcasts.
     */
    private BroadcastReceiver broadcaseReciver;
    protected LocalBroadcastManager localBroadcastManager;
    protected Context context;
    protected View contentView;
    private NestedScrollView nestedScrollView;
    protected LinearLayout teamCircleHeader;
    protected LinearLayout remindView;
    private ImageView remindIcon;
    private TextView remindText;
    protected ImageView converImg;
    protected CanRefreshLayout canRefreshLayout;
    private JpRefreshView footerView;
    protected TeamCircleAdapter teamCircleAdapter;
    /**
     * Every handler edits this list in place and then redraws through notifyItemChanged or by
     * passing the list again to teamCircleAdapter.setData. A first-page load or a cache read
     * replaces the reference outright.
     */
    protected List<TeamCircleModel> teamCircleModels;
    private RecyclerView teamCircleRv;
    private FileCacheManager cacheManager;
    protected String cachePath;
    private LoadingDialog loadingDialog;
    /**
     * Its tag holds the position to delete. onItemDeleteClick sets it, and onClick reads it when
     * the right button is pressed.
     */
    protected CommonDialog deleteDialog;
    private Dialog contentLongClickDialog;

    private ClipboardManager clipboardManager;

    private String companyName;
    private String companyId;
    private String cover;
    private int companyType;
    private int type;
    private int auditStete;

    /**
     * Its tag holds the position of the item being commented on. The commit listener from
     * initDialog reads it back.
     */
    private CommentInputDialog bottomCommentBar;

    /**
     * Holds a scroll offset while nestedScrollView doesn't exist yet. setScrollY stores it, and
     * the cache-read callback applies it once on the next pre-draw and then resets it to 0.
     */
    private volatile int scrollY;
    /**
     * Mirrors setUserVisibleHint. toastMsg shows nothing while it is false, and newInstance starts
     * it at false.
     */
    private boolean isVisible;

    /**
     * Applies a praise or un-praise to the item right away, before the server answers, and sends
     * the request as position * 10 + PRAISE so onError can undo it. The current user's bean comes
     * from the application's user data; if that lookup throws, the bean keeps its default values.
     */
    private void commitPraise(boolean isPraise, final int position) {
        TeamCircleModel.PraiseBean praiseBean = new TeamCircleModel.PraiseBean();
        try {
            JpApplication jpApplication = (JpApplication) getActivity().getApplication();
            UserData userData = jpApplication.getUserData();
            praiseBean.setUid(userData.getUuid());
            praiseBean.setNickname(userData.getNickname());
            praiseBean.setPortrait(userData.getPortrait());
        } catch (Exception e) {
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", ApiClient.token);
        jsonObject.addProperty("id", teamCircleModels.get(position).getId());
        jsonObject.addProperty("type", isPraise ? 1 : 0);
        ApiClient.getInstance(context).praiseScoop(jsonObject, position * 10 + PRAISE, this);
        // An un-praise removes only the first entry with the user's uid, and breaks at once so the
        // for-each loop never continues over the changed list. A praise puts the user at index 0,
        // which is the entry onError removes if the request fails.
        if (!isPraise) {
            List<TeamCircleModel.PraiseBean> praiseBeanList = teamCircleModels.get(position).getPraise();
            for (TeamCircleModel.PraiseBean praiseBean2 : praiseBeanList) {
                if (praiseBean2.getUid().equals(praiseBean.getUid())) {
                    praiseBeanList.remove(praiseBean2);
                    break;
                }
            }
        } else {
            teamCircleModels.get(position).getPraise().add(0, praiseBean);
        }

        teamCircleModels.get(position).setIsPraise(isPraise ? 1 : 0);
        teamCircleAdapter.notifyItemChanged(position);
    }

    /**
     * The order matters. initView needs the contentView and context that onCreateView set,
     * initCachePath needs type and companyId, and readDataFromCache needs both cacheManager and
     * cachePath, so those two are created before the read starts.
     */
    private void init() {
        initView();
        initWeChatBroadcastReceiver();
        teamCircleModels = new ArrayList<>();
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cacheManager = new FileCacheManager();
        initCachePath();
        readDataFromCache();
    }

    /**
     * Builds the dialogs once per view. The delete dialog's right button and the copy entry both
     * route to onClick, and the comment bar passes the typed text and the position stored in its
     * tag to commitComment.
     */
    private void initDialog() {
        deleteDialog = new CommonDialog(context);
        deleteDialog.setContentText(getString(R.string.team_circle_delete_remind));
        deleteDialog.setLeftText(getString(R.string.team_circle_delete_left));
        deleteDialog.setRightText(getString(R.string.team_circle_delete_right));
        deleteDialog.setRightClickListener(this);

        contentLongClickDialog = new Dialog(context, R.style.custom_idalgo);
        View v = View.inflate(context, R.layout.team_circle_content_long_click_dialog, null);
        v.findViewById(R.id.team_circle_content_copy).setOnClickListener(this);
        contentLongClickDialog.setContentView(v);

        loadingDialog = new LoadingDialog(context);

        bottomCommentBar = new CommentInputDialog(context);
        bottomCommentBar.setListener(new CommentInputDialog.CommentListener() {
            @Override
            public void onCommentCommit(String msg) {
                commitComment(msg, (Integer) bottomCommentBar.getTag());
            }

            @Override
            public void onDismiss() {
            }
        });

    }

    private void initWeChatBroadcastReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        broadcaseReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("wechatPaySuccess".equals(action)) {
                    //支付成功
                    int err_code = intent.getIntExtra("wechatPayErrCode", -1);
                    int type = intent.getIntExtra("wechatPayType", -1);
                    String scoopId = intent.getStringExtra("wechatPayScoopId");
                    String uid = intent.getStringExtra("wechatPayUserId");
                    String userName = intent.getStringExtra("wechatPayUserName");
                    String userIcon = intent.getStringExtra("wechatPayUserIcon");

                    // 16: 打赏
                    if (err_code == 0 && type == 16 && scoopId != null && uid != null) {
                        if (teamCircleModels != null && teamCircleModels.size() != 0) {
                            for (int i = 0; i < teamCircleModels.size(); i++) {
                                TeamCircleModel teamCircleModel = teamCircleModels.get(i);
                                if (!scoopId.equals(teamCircleModel.getId()) || !uid.equals(teamCircleModel.getUserId())) {
                                    continue;
                                }
                                List<TeamCircleModel.PraiseBean> praiseBeanList = teamCircleModel.getPayList();
                                if (praiseBeanList == null) {
                                    praiseBeanList = new ArrayList<>();
                                    teamCircleModel.setPayList(praiseBeanList);
                                }
                                teamCircleModel.setIsPay(1);
                                TeamCircleModel.PraiseBean praiseBean = new TeamCircleModel.PraiseBean();
                                try {
                                    JpApplication jpApplication = (JpApplication) getActivity().getApplication();
                                    UserData userData = jpApplication.getUserData();
                                    praiseBean.setUid(userData.getUuid());
                                    praiseBean.setPortrait(userData.getPortrait());
                                    praiseBean.setNickname(userData.getNickname());
                                } catch (Exception e) {
                                    praiseBean.setUid("");
                                    praiseBean.setPortrait("");
                                    praiseBean.setNickname("");
                                }
                                praiseBeanList.add(praiseBean);
                                teamCircleAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                } else if ("jp.info.userDatChange".equals(action)) {
                    // A change to the user's data reloads the first page through the layout's
                    // refresh.
                    canRefreshLayout.autoRefresh();
                } else if ("jp.interact_data".equals(action)) {
                    updateRemindView();
                } else if ("jp.team_circle_data_change".equals(action)) {
                    // An edited copy of an item replaces the item with the same id and keeps the
                    // local showAll state, so an expanded item doesn't collapse. A missing item,
                    // id or list ends the handler.
                    TeamCircleModel teamCircleModel = (TeamCircleModel) intent.getSerializableExtra("data");
                    if (teamCircleModel == null || teamCircleModel.getId() == null || teamCircleModels == null) {
                        return;
                    }
                    for (int i = 0; i < teamCircleModels.size(); i++) {
                        if (teamCircleModel.getId().equals(teamCircleModels.get(i).getId())) {
                            teamCircleModel.setShowAll(teamCircleModels.get(i).isShowAll());
                            teamCircleModels.set(i, teamCircleModel);
                            teamCircleAdapter.setData(teamCircleModels);
                            break;
                        }
                    }
                } else if ("jp.team_circle_data_delete".equals(action)) {
                    // Blank or missing ids are ignored. After the match is removed the handler
                    // returns at once, so the for-each loop never resumes over the modified list,
                    // and the empty background is set to match the new size.
                    String id1 = intent.getStringExtra("scoopId");
                    if (id1 == null || id1.trim().length() == 0 || teamCircleModels == null) {
                        return;
                    }
                    for (TeamCircleModel teamCircleModel : teamCircleModels) {
                        if (id1.equals(teamCircleModel.getId())) {
                            teamCircleModels.remove(teamCircleModel);
                            teamCircleAdapter.setData(teamCircleModels);
                            if (teamCircleModels == null || teamCircleModels.size() == 0) {
                                contentView.findViewById(R.id.team_circle_empty_bg).setVisibility(View.VISIBLE);
                            } else {
                                contentView.findViewById(R.id.team_circle_empty_bg).setVisibility(View.GONE);
                            }
                            return;
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wechatPaySuccess");
        intentFilter.addAction("jp.info.userDatChange");
        intentFilter.addAction("jp.interact_data");
        intentFilter.addAction("jp.team_circle_data_change");
        intentFilter.addAction("jp.team_circle_data_delete");
        localBroadcastManager.registerReceiver(broadcaseReciver, intentFilter);
    }

    /**
     * The reply target for the comment being written. showCommitBar sets these fields and
     * commitComment reads them; a null toNickName means a plain comment rather than a reply.
     */
    protected String toNickName;
    protected String toUid;

    /**
     * 展示评论框
     */
    private void showCommitBar(final String toUid, final String toNickName, final int position) {
        // onCommentClick passes the item's own id as toUid with a null nickname, which selects the
        // plain comment hint; onCommentItemClick passes the earlier commenter instead. The
        // position goes into the bar's tag so the commit listener knows which item to update.
        this.toUid = toUid;
        this.toNickName = toNickName;
        if (this.toNickName == null) {
            bottomCommentBar.setHint(getString(R.string.team_circle_comment));
        } else {
            bottomCommentBar.setHint(getString(R.string.team_circle_reply) + toNickName);
        }
        bottomCommentBar.setTag(position);
        bottomCommentBar.show();
        // After 800 ms, the outer scroll view moves by the gap between the item's bottom edge and
        // the top of the input, and a positive gap means the input covers the item. For example,
        // an item ending at y 1500 with the input top at 1200 scrolls 300 pixels down.
        teamCircleRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                //计算点击view到输入框的距离
                View childView = teamCircleRv.getLayoutManager().getChildAt(position);
                int[] location = new int[2];
                childView.getLocationOnScreen(location);
                int viewBottomY = location[1] + childView.getHeight();
                int lineTop = bottomCommentBar.getInputTop();
                nestedScrollView.smoothScrollBy(0, viewBottomY - lineTop);
            }
        }, 800);
    }

    /**
     * 提提醒，在确保可用的情况下
     */
    private void toastMsg(String str) {
        if (isVisible) {
            ToasUtil.toast(context, str);
        }
    }

    /**
     * 提交评论
     */
    protected void commitComment(String str, final int position) {
        // Appends the comment to the item before the server answers and sends the request as
        // position * 10 + COMMENT. On failure, onError drops that item's last comment, so this one
        // has to still be last when the response arrives. The nickname is taken from the user's
        // username, and the reply target from the fields that showCommitBar set.
        TeamCircleModel.CommentsBean commentsBean = new TeamCircleModel.CommentsBean();
        commentsBean.setCommentType(3);
        commentsBean.setContent(str);
        try {
            JpApplication jpApplication = (JpApplication) getActivity().getApplication();
            UserData userData = jpApplication.getUserData();
            commentsBean.setNickname(userData.getUsername());
            commentsBean.setUid(userData.getUuid());
        } catch (Exception e) {
        }
        TeamCircleModel.CommentsBean.ReplyBean replyBean = new TeamCircleModel.CommentsBean.ReplyBean();
        replyBean.setUid(toUid);
        replyBean.setNickname(toNickName);
        commentsBean.setReply(replyBean);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", ApiClient.token);
        jsonObject.addProperty("content", commentsBean.getContent());
        jsonObject.addProperty("id", teamCircleModels.get(position).getId());
        jsonObject.addProperty("toUid", commentsBean.getReply().getUid());
        ApiClient.getInstance(context).commentScoop(jsonObject, position * 10 + COMMENT, this);
        teamCircleModels.get(position).getComments().add(commentsBean);
        teamCircleAdapter.notifyItemChanged(position);
    }

    /**
     * 提交删除内容
     */
    protected void doDelete(final int position) {
        // Unlike a praise or a comment, the item stays in the list until onNext confirms the
        // DELETE. The loading dialog stays up until onNext or onError cancels it.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", ApiClient.token);
        jsonObject.addProperty("id", teamCircleModels.get(position).getId());
        ApiClient.getInstance(context).deleteScoop(jsonObject, position * 10 + DELETE, this);
        deleteDialog.cancel();
        loadingDialog.show();
    }

    public String getCompanyId() {
        return companyId;
    }

    protected void getData(int type, int mode) {
        // The time field is a paging cursor. A first-page load sends the current time, while a
        // MODE_1 load with items present sends the time of the last loaded item. For example, if
        // that item's time is 1000, the load-more request carries 1000.
        long queryTime = System.currentTimeMillis();
        if (teamCircleModels != null && teamCircleModels.size() > 0 && mode == MODE_1) {
            queryTime = teamCircleModels.get(teamCircleModels.size() - 1).getTime();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", ApiClient.token);
        // For companyType 2, the companyId sent is the classId of the matching entry in the user's
        // company list. The loop sits in finally, so it still runs over whatever was added if
        // reading user data throws. With no match, no companyId is sent at all.
        if (this.companyType == 2) {
            //如果是部门数据，需要取得当前companyId对应的classId
            List<OrganizaModel> list = new ArrayList<>();
            try {
                JpApplication jpApplication = (JpApplication) getActivity().getApplication();
                UserData userData = jpApplication.getUserData();
                list.addAll(userData.getCompanyList());
            } catch (Exception e) {
            } finally {
                for (OrganizaModel model : list) {
                    if (model.getCompanyId().equals(companyId)) {
                        jsonObject.addProperty("companyId", model.getClassId());
                        break;
                    }
                }
            }
        } else {
            jsonObject.addProperty("companyId", companyId);
        }
        jsonObject.addProperty("companyType", this.companyType);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("time", queryTime);
        jsonObject.addProperty("mode", mode);
        // The mode itself is the request code, so the response reaches onNext with 0 or 1.
        ApiClient.getInstance(context).listScoops(jsonObject, mode, this);
    }

    public int getScrollY() {
        // Before the view exists, this returns the value stored by setScrollY.
        return nestedScrollView != null ? nestedScrollView.getScrollY() : scrollY;
    }

    protected void initAdapter() {
        teamCircleAdapter = new TeamCircleAdapter(context, teamCircleModels);
        // Tapping an item opens its detail screen with the item's id. Other item events go to the
        // listener methods that initView sets on the adapter.
        teamCircleAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                startActivity(new Intent(context, TeamCircleShowDetailActivity.class)
                        .putExtra("id", teamCircleModels.get(position).getId())
                );
            }
        });
    }

    protected void initCachePath() {
        // The file name joins type, the user's uuid when user data exists, and companyId. For
        // example, type 1, uuid u1 and companyId c9 give team_circle_1_u1_c9.dat in the cache
        // directory, so each user and company gets its own file.
        cachePath = getContext().getCacheDir().getPath() + "/team_circle_" + type;
        JpApplication jpApplication = (JpApplication) getActivity().getApplication();
        UserData userData = jpApplication.getUserData();
        if (userData != null) {
            cachePath += "_" + userData.getUuid();
        }
        cachePath += ("_" + companyId + ".dat");
    }

    protected void initView() {
        canRefreshLayout = (CanRefreshLayout) contentView.findViewById(R.id.refresh);
        nestedScrollView = (NestedScrollView) contentView.findViewById(R.id.can_content_view);
        teamCircleRv = (RecyclerView) contentView.findViewById(R.id.team_circle_data_rv);
        footerView = (JpRefreshView) contentView.findViewById(R.id.can_refresh_footer);
        teamCircleHeader = (LinearLayout) contentView.findViewById(R.id.team_circle_header);
        converImg = (ImageView) contentView.findViewById(R.id.team_circle_conver);
        remindView = (LinearLayout) contentView.findViewById(R.id.team_circle_remind_view);
        remindIcon = (ImageView) contentView.findViewById(R.id.team_circle_remind_icon);
        remindText = (TextView) contentView.findViewById(R.id.team_circle_remind_text);
        remindView.setOnClickListener(this);

        initDialog();
        teamCircleRv.setHasFixedSize(true);
        // The list never scrolls on its own because it sits inside nestedScrollView, which does
        // all the scrolling. Scroll positions are therefore read from and set on that outer view.
        teamCircleRv.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        teamCircleRv.addItemDecoration(new JpDiver(context));
        initAdapter();
        teamCircleAdapter.setListener(this);
        teamCircleRv.setAdapter(teamCircleAdapter);

        canRefreshLayout.setOnRefreshListener(this);
        canRefreshLayout.setOnLoadMoreListener(this);
        // Shows or hides the new-message bar from the counts that LatestStateService already
        // holds.
        updateRemindView();
    }

    /**
     * This is an instance method: it sets fields on this fragment, and in its arguments, which a
     * fragment the system recreates keeps, and returns it. It must run before onCreateView,
     * because init reads type and companyId from these fields.
     */
    public TeamCircleDataShowFragment newInstance(String companyId, int companyType, String companyName, int auditStete, int type, String cover) {
        this.companyId = companyId;
        this.companyName = companyName;
        this.companyType = companyType;
        this.auditStete = auditStete;
        this.type = type;
        this.cover = cover;
        isVisible = false;
        Bundle bundle = new Bundle();
        bundle.putString("companyId", companyId);
        bundle.putString("companyName", companyName);
        bundle.putInt("companyType", companyType);
        bundle.putInt("auditStete", auditStete);
        bundle.putInt("type", type);
        bundle.putString("cover", cover);
        setArguments(bundle);
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from PayIntegralActivity in the same way as the payment broadcast:
        // the first item matching both scoopId and author is marked paid and gets the current user
        // appended to its pay list. A result that is not RESULT_OK, or that lacks either id,
        // changes nothing.
        if (requestCode == PAY_REWARD) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String scoopId = data.getStringExtra("scoopId");
                String uid = data.getStringExtra("userId");
                if (scoopId == null || uid == null) {
                    return;
                }

                for (int i = 0; i < teamCircleModels.size(); i++) {
                    TeamCircleModel teamCircleModel = teamCircleModels.get(i);
                    if (!scoopId.equals(teamCircleModel.getId()) || !uid.equals(teamCircleModel.getUserId())) {
                        continue;
                    }
                    List<TeamCircleModel.PraiseBean> praiseBeanList = teamCircleModel.getPayList();
                    if (praiseBeanList == null) {
                        praiseBeanList = new ArrayList<>();
                        teamCircleModel.setPayList(praiseBeanList);
                    }
                    teamCircleModel.setIsPay(1);
                    TeamCircleModel.PraiseBean praiseBean = new TeamCircleModel.PraiseBean();
                    try {
                        JpApplication jpApplication = (JpApplication) getActivity().getApplication();
                        UserData userData = jpApplication.getUserData();
                        praiseBean.setUid(userData.getUuid());
                        praiseBean.setPortrait(userData.getPortrait());
                        praiseBean.setNickname(userData.getNickname());
                    } catch (Exception e) {
                        praiseBean.setUid("");
                        praiseBean.setPortrait("");
                        praiseBean.setNickname("");
                    }
                    praiseBeanList.add(praiseBean);
                    teamCircleAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Three views share this handler. The delete and copy cases read a position stored earlier
        // as a tag: the delete dialog's tag comes from onItemDeleteClick, and the list's tag comes
        // from onContextLongClick.
        switch (view.getId()) {
            case R.id.right_btn:
                doDelete((Integer) deleteDialog.getTag());
                break;
            case R.id.team_circle_remind_view:
                startActivity(new Intent(context, TeamCircleMessageActivity.class)
                        .putExtra("companyId", companyId).putExtra("companyType", companyType));
                // Opening the message screen also clears this company's unread count.
                LatestStateService.clearCompanyCount(companyId);
                break;
            case R.id.team_circle_content_copy:
                clipboardManager.setText(teamCircleModels.get((Integer) teamCircleRv.getTag()).getContent());
                toastMsg("内容已复制到剪切板");
                contentLongClickDialog.dismiss();
                break;
        }
    }

    @Override
    public void onCommentClick(int position) {
        showCommitBar(teamCircleModels.get(position).getId(), null, position);
    }

    @Override
    public void onCommentItemClick(int pPosition, int cPosition) {
        // A reply to a comment targets that comment's author, while the position stays that of the
        // parent item.
        TeamCircleModel.CommentsBean articleCommitBean0 = teamCircleModels.get(pPosition).getComments().get(cPosition);
        showCommitBar(articleCommitBean0.getUid(), articleCommitBean0.getNickname(), pPosition);
    }

    @Override
    public void onCompleted(int mode) {
    }

    @Override
    public void onContextLongClick(int position) {
        // The position is kept as the RecyclerView's tag until the copy entry in onClick reads it.
        teamCircleRv.setTag(position);
        contentLongClickDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised only once. Later calls return the same contentView,
        // so init and its broadcast registration run once per instance. The fields are read again
        // from the arguments, so a fragment that the system recreated gets its state back.
        if (contentView == null) {
            companyId = getArguments().getString("companyId");
            companyName = getArguments().getString("companyName");
            companyType = getArguments().getInt("companyType");
            auditStete = getArguments().getInt("auditStete");
            type = getArguments().getInt("type");
            cover = getArguments().getString("cover");
            context = getContext();
            contentView = View.inflate(context, R.layout.fragment_team_circle, null);
            init();
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(broadcaseReciver);
        saveDataToCache();
        super.onDestroy();
    }

    @Override
    public void onError(int mode) {
        // Routes by the kind in the last digit of mode. A failed load ends both the refresh and
        // the load-more spinners, because the layout may be in either state.
        switch (mode % 10) {
            case MODE_0:
            case MODE_1:
                canRefreshLayout.refreshComplete();
                canRefreshLayout.loadMoreComplete();
                break;
            case PRAISE:
                // A failed praise removes the entry added at index 0 and clears the flag; a failed
                // un-praise puts the user's entry back and sets the flag. The item is redrawn
                // either way.
                TeamCircleModel praiseItem = teamCircleModels.get(mode / 10);
                if (praiseItem.getIsPraise() == 1) {
                    praiseItem.getPraise().remove(0);
                    praiseItem.setIsPraise(0);
                } else {
                    TeamCircleModel.PraiseBean restoredBean = new TeamCircleModel.PraiseBean();
                    try {
                        UserData userData = ((JpApplication) getActivity().getApplication()).getUserData();
                        restoredBean.setUid(userData.getUuid());
                        restoredBean.setNickname(userData.getNickname());
                        restoredBean.setPortrait(userData.getPortrait());
                    } catch (Exception e) {
                    }
                    praiseItem.getPraise().add(0, restoredBean);
                    praiseItem.setIsPraise(1);
                }
                teamCircleAdapter.notifyItemChanged(mode / 10);
                break;
            // Removes the comment that commitComment appended to the end of that item's list.
            case COMMENT:
                List<TeamCircleModel.CommentsBean> commentsBeanList = teamCircleModels.get(mode / 10).getComments();
                commentsBeanList.remove(commentsBeanList.size() - 1);
                teamCircleAdapter.notifyItemChanged(mode / 10);
                break;
            // A failed delete only hides the loading dialog, because the item was never removed.
            case DELETE:
                loadingDialog.cancel();
                break;
        }
        onCompleted(mode);
    }

    @Override
    public void onItemDeleteClick(int position) {
        // The dialog's tag carries the position to onClick, which passes it to doDelete.
        deleteDialog.setTag(position);
        deleteDialog.show();
    }

    @Override
    public void onLoadMore() {
        // Once a load-more has come back empty, the footer is marked complete and further pulls
        // only end the spinner. A successful first-page load clears the mark.
        if (footerView.isLoadComplete()) {
            canRefreshLayout.loadMoreComplete();
        } else {
            getData(type, MODE_1);
        }
    }

    @Override
    public void onNext(IModel model, int mode) {
        // A nonzero errcode is shown to the user and then handled like a failed call, so
        // optimistic praise and comment edits are rolled back.
        if (model.getErrcode() != 0) {
            toastMsg(model.getMessage());
            onError(mode);
        } else {
            // Successful praise and comment responses need no case here, because their edits were
            // applied when the request was sent.
            switch (mode % 10) {
                case MODE_0:
                case MODE_1:
                    List<TeamCircleModel> teamCircleModelsTemp = model.getList(TeamCircleModel.class);
                    if (teamCircleModelsTemp == null) {
                        teamCircleModelsTemp = new ArrayList<>();
                    }
                    // A first-page load replaces the list and reopens paging. A later page is
                    // appended, or, if it is empty, the footer is marked complete so onLoadMore
                    // stops asking. For example, 20 loaded items followed by an empty page stay at
                    // 20 with paging closed.
                    if (mode % 10 == MODE_0) {
                        footerView.setLoadComplete(false);
                        teamCircleModels = teamCircleModelsTemp;
                        if (teamCircleModels.size() == 0) {
                        }
                    } else if (mode % 10 == MODE_1) {
                        if (teamCircleModelsTemp.size() == 0) {
                            footerView.setLoadComplete(true);
                        } else {
                            teamCircleModels.addAll(teamCircleModelsTemp);
                        }
                    }
                    canRefreshLayout.refreshComplete();
                    canRefreshLayout.loadMoreComplete();
                    if (teamCircleModels == null || teamCircleModels.size() == 0) {
                        contentView.findViewById(R.id.team_circle_empty_bg).setVisibility(View.VISIBLE);
                    } else {
                        contentView.findViewById(R.id.team_circle_empty_bg).setVisibility(View.GONE);
                    }
                    teamCircleAdapter.setData(teamCircleModels);
                    break;
                case DELETE:
                    // The item at the position packed into mode is removed only now that the
                    // server has confirmed the delete.
                    teamCircleModels.remove(mode / 10);
                    teamCircleAdapter.setData(teamCircleModels);
                    if (teamCircleModels.size() == 0) {
                        contentView.findViewById(R.id.team_circle_empty_bg).setVisibility(View.VISIBLE);
                    } else {
                        contentView.findViewById(R.id.team_circle_empty_bg).setVisibility(View.GONE);
                    }
                    loadingDialog.cancel();
                    break;
            }
        }
    }

    @Override
    public void onPayRewardClick(int position) {
        TeamCircleModel teamCircleModel = teamCircleModels.get(position);
        // An isPay of 1 means this user already rewarded the item. Otherwise the payment screen
        // opens with request code PAY_REWARD, and onActivityResult handles its result.
        if (teamCircleModel.getIsPay() == 1) {
            toastMsg("你已经打赏过了，请勿重复打赏");
        } else {
            startActivityForResult(new Intent(context, PayIntegralActivity.class)
                    .putExtra("scoopId", teamCircleModel.getId())
                    .putExtra("userId", teamCircleModel.getUserId())
                    .putExtra("userName", teamCircleModel.getNickname())
                    .putExtra("userIcon", teamCircleModel.getPortrait()), PAY_REWARD);
        }
    }

    @Override
    public void onPraiseClick(int position) {
        // Works as a toggle: an item with isPraise 1 is un-praised, and any other value leads to a
        // praise.
        commitPraise(!(teamCircleModels.get(position).getIsPraise() == 1), position);
    }

    @Override
    public void onRefresh() {
        getData(type, MODE_0);
    }

    @Override
    public void onStart(int mode) {

    }

    /**
     * Reads the saved list on an io thread and handles the result on the main thread. Whether the
     * read works or not, a first-page server load follows: through the layout's auto refresh when
     * nothing is shown, or directly otherwise.
     */
    protected void readDataFromCache() {
        Observable.create(new Observable.OnSubscribe<List<TeamCircleModel>>() {
            @Override
            public void call(Subscriber<? super List<TeamCircleModel>> subscriber) {
                // This runs on an io thread and only reads the file. If the cache file doesn't
                // exist or can't be read, the result can be null here.
                List<TeamCircleModel> cached = (List<TeamCircleModel>) cacheManager.readObject(cachePath);
                subscriber.onNext(cached);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TeamCircleModel>>() {
                    @Override
                    public void onCompleted() {
                        // An empty adapter shows the empty background and starts a visible
                        // refresh. Otherwise the cached items stay on screen while fresh data
                        // loads.
                        if (teamCircleAdapter.getItemCount() == 0) {
                            contentView.findViewById(R.id.team_circle_empty_bg).setVisibility(View.VISIBLE);
                            canRefreshLayout.autoRefresh();
                        } else {
                            contentView.findViewById(R.id.team_circle_empty_bg).setVisibility(View.GONE);
                            getData(type, MODE_0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read is treated as a completed one, so the server load still
                        // happens.
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<TeamCircleModel> teamCircleModels) {
                        converImg.setVisibility(View.VISIBLE);
                        // The cover's height follows the screen width times 302/922, rounded. For
                        // example, a 1080-pixel-wide screen gives 1080 * 302 / 922 = 353.75, plus
                        // 0.5, which the cast turns into 354.
                        converImg.getLayoutParams().height = (int) ((DensityUtil.getScreenWidth() * 302f / 922f) + 0.5f);
                        if(cover !=null && cover.trim().length()>0){
                            ImageLoader2.loadImage(context,cover,converImg);
                        }else{
                            converImg.setImageResource(R.mipmap.imaging);
                        }
                        // A null cache result keeps the current list, which is still passed to the
                        // adapter.
                        if (teamCircleModels != null) {
                            TeamCircleDataShowFragment.this.teamCircleModels = teamCircleModels;
                        }
                        teamCircleAdapter.setData(TeamCircleDataShowFragment.this.teamCircleModels);
                        // A scroll offset saved before the view existed is applied on the next
                        // pre-draw, after the cached items are laid out. The listener removes
                        // itself, resets scrollY, and returns false, so that frame is skipped and
                        // the next one draws at the new offset.
                        if (scrollY > 0) {
                            nestedScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    nestedScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                                    nestedScrollView.scrollTo(0, TeamCircleDataShowFragment.this.scrollY);
                                    scrollY = 0;
                                    return false;
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void refreshData() {
        // Does nothing before onCreateView has built the view. Otherwise it scrolls to the top and
        // starts a refresh.
        if (contentView != null) {
            nestedScrollView.smoothScrollTo(0, 0);
            canRefreshLayout.autoRefresh();
        }
    }

    /**
     * At most the first 50 items are written; for example, 73 items save positions 0 to 49. The
     * items are first gathered into a separate list, so later additions to or removals from
     * teamCircleModels don't change what the background thread writes.
     */
    protected void saveDataToCache() {
        if (teamCircleModels == null) {
            teamCircleModels = new ArrayList<>();
        }
        int cacheSize = teamCircleModels.size();
        final List<TeamCircleModel> saveData = new ArrayList<>();
        if (cacheSize > 50) {
            for (int i = 0; i < 50; i++) {
                saveData.add(teamCircleModels.get(i));
            }
        } else {
            saveData.addAll(teamCircleModels);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(saveData, cachePath);
            }
        }).start();
    }

    public void setScrollY(int scrollY) {
        // With a view, the offset is applied at once. Without one, it is kept in scrollY and
        // applied after the cached data is shown.
        if (nestedScrollView != null) {
            nestedScrollView.scrollTo(0, scrollY);
        } else {
            this.scrollY = scrollY;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
    }

    protected void updateRemindView() {
        // Only the first entry for this companyId decides the result: a count above 0 shows that
        // entry's portrait and count, and a count of 0 hides the bar. No data, an empty list or no
        // matching entry also hide it.
        InteractDataModel interactDataModel = LatestStateService.getInteractData();
        if (interactDataModel == null) {
            remindView.setVisibility(View.GONE);
        } else {
            List<InteractDataModel.ListBean> listBeen = interactDataModel.getList();
            if (listBeen == null || listBeen.size() == 0) {
                remindView.setVisibility(View.GONE);
            } else {
                for (InteractDataModel.ListBean listBean : listBeen) {
                    if (companyId != null && companyId.equals(listBean.getCompanyId())) {
                        if (listBean.getCount() > 0) {
                            remindView.setVisibility(View.VISIBLE);
                            ImageLoader2.loadImage(context, listBean.getPortrait(), remindIcon);
                            remindText.setText(listBean.getCount() + "条新消息");
                        } else {
                            remindView.setVisibility(View.GONE);
                        }
                        return;
                    }
                }
                remindView.setVisibility(View.GONE);
            }
        }
    }
}
