/*
 * Shows one topic attached to an info item inside the host TopicActivity: a header with the topic
 * owner, praise and reward counts, and a pull-to-refresh list of comments loaded through
 * ApiClient. initView reads the info, topic and ids from the host, then either lists comments at
 * once when the topic already has an id, or asks PraiseLogic to fetch the topic, whose callback
 * fills topicInfos and starts the first list load. Server replies come back through the
 * ResponseListener methods and are routed by action code. Local broadcasts update a comment's
 * praise or replace the topic. The shared fields topicInfos, list and fresh link these paths, and
 * getHeadlinesTopicList needs topicInfos and infoData to be non-null.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineSortAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.adapter.TopicListAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.TopicActivity;
import com.jp.knowledge.activity.TopicDetailActivity;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.db.DbHelper;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.OpenTopicDialog;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.download.PraiseLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InfoData;
import com.jp.knowledge.model.TopicInfo;
import com.jp.knowledge.model.TopicListInfo;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.KeyBordLayoutListener;
import com.jp.knowledge.view.TalkBottomTopicView;
import com.jp.knowledge.view.TalkBottomView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题页面
 * 
 */
public class TopicFragment extends BaseFragment implements View.OnClickListener, CanRefreshLayout.OnLoadMoreListener,
        CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener, TalkBottomTopicView.ActionCallback {

    /* 查看话题 */
    public static final int OPEN_TOPIC = 0x1111;
    /**
     * Action codes are passed to ApiClient and come back in onStart, onNext, onCompleted and
     * onError, so this single listener can tell which request replied; onNext also checks
     * OPEN_TOPIC.
     */
    private static final int TOPIC_LIST = 0x02;
    private static final int TOPIC_DEL = 0x03;
    private InfoData infoData;
    private View contentView;
    private String TAG = TopicFragment.class.getSimpleName();
    /* 顶部返回图标 */
    private ImageView returnIcon;
    private CanRefreshLayout mRefresh;
    private RecyclerView recyclerView;
    private TopicListAdapter adapter;
    private List<TopicListInfo> list;
    /**
     * True when the next TOPIC_LIST reply should replace list (refresh, mode 0) and false when it
     * should be appended (load more, mode 1). onRefresh, onLoadMore and getHeadlinesTopicList all
     * set it.
     */
    private boolean fresh = true;
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        };
    };
    private KeyBordLayoutListener keyBordLayoutListener;
    private String topicId;
    private ImageView photo;
    private TextView name;
    private RecyclerView tagList;
    private View shadView;
    private TalkBottomTopicView talkBottom;
    /**
     * Local copy of the topic's praise count, taken from topicInfos in initView and raised in
     * praiseCallback; payRewardNum starts at zero and is not assigned anywhere else here.
     */
    private int praiseNum;
    private int payRewardNum;
    private TextView praiseNumText;
    private TextView payRewardNumText;
    private LinearLayout praiseBtn;
    private LinearLayout payRewardBtn;
    private HeadLineSortAdapter tagAdapters;
    private LinearLayout headLayout;
    private LocalBroadCast localBroadCast;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * The current topic. Null, or a TopicInfo without an id, is the "no topic yet" state, which
     * refreshHead shows through noContent.
     */
    private TopicInfo topicInfos;
    private RelativeLayout noContent;
    /**
     * Row of the comment last opened in TopicDetailActivity; the jp.topic.prise broadcast updates
     * that row.
     */
    private int curPostion;
    private PraiseLogic topicLogic;
    private String infoId;
    private TextView delTopic;
    private OpenTopicDialog openDialog;
    private TextView discussNum;
    private TextView topicContent;
    private CommonDialog commDialog;

    /**
     * mContext is set before initView because initView casts it to TopicActivity and builds
     * PraiseLogic and the layout managers from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.framgent_topic, null);
        mContext = getActivity();
        initView();
        return contentView;
    }

    /**
     * Re-reads the context only if onCreateView left it null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wires views and listeners in a fixed order: the PraiseLogic callback, host data, header
     * counts, the comment adapter, then either the first list load or a topic fetch. The adapter
     * must exist before either path runs, because both update it.
     */
    private void initView() {
        topicLogic = new PraiseLogic(mContext);
        // Runs when PraiseLogic returns the topic for this info item; a null result or an empty
        // topic id returns early and leaves the empty state showing.
        topicLogic.setCallback(new PraiseLogic.TopicCallback() {

            @Override
            public void done(TopicInfo val) {
                if (val == null || TextUtils.isEmpty(val.getTopicId())) {
                    return;
                }
                topicInfos = val;
                if (val != null) {
                    // Points the adapter at the fetched topic and requests the first page with
                    // mode 0.
                    talkBottom.setEditHint("你可继续此话题!");
                    adapter.setTopicId(val.getTopicId());
                    getHeadlinesTopicList(0);
                }
                if (val != null) {
                    talkBottom.setPlNum(val.getCount());
                }
                // refreshHead hides noContent and redraws the header from the new topicInfos.
                refreshHead();
            }
        });
        // The host must be a TopicActivity. It supplies the info item, the topic, topicId and
        // infoId.
        infoData = ((TopicActivity) mContext).getInfoData();
        topicInfos = ((TopicActivity) mContext).getTopicInfo();
        // A missing topic starts at zero praises. Example: a topic with 7 praises shows 7 both in
        // praiseNumText and in the bottom bar.
        praiseNum = topicInfos != null ? topicInfos.getPraiseNum() : 0;
        payRewardNum = 0;
        returnIcon = (ImageView) contentView.findViewById(R.id.top_return);
        noContent = (RelativeLayout) contentView.findViewById(R.id.no_content);
        delTopic = (TextView) contentView.findViewById(R.id.del_topic);
        discussNum = (TextView) contentView.findViewById(R.id.discuss_num);
        topicContent = (TextView) contentView.findViewById(R.id.topic_content);
        mRefresh = (CanRefreshLayout) contentView.findViewById(R.id.m_refresh);
        talkBottom = (TalkBottomTopicView) contentView.findViewById(R.id.bottom_talk);
        talkBottom.setTopic(true);
        talkBottom.setInfo(infoData);
        talkBottom.setTopic(((TopicActivity) getActivity()).getTopicInfo());
        talkBottom.setActionCallback(this);
        talkBottom.setTopicInfo(topicInfos);
        topicId = ((TopicActivity) mContext).getTopicId();
        infoId = ((TopicActivity) mContext).getInfoId();
        photo = (ImageView) contentView.findViewById(R.id.photo);
        headLayout = (LinearLayout) contentView.findViewById(R.id.head_layout);
        name = (TextView) contentView.findViewById(R.id.name);
        tagList = (RecyclerView) contentView.findViewById(R.id.tag_list);
        shadView = contentView.findViewById(R.id.shade_view);
        talkBottom.setShadeView(shadView);
        shadView.setOnClickListener(this);
        praiseBtn = (LinearLayout) contentView.findViewById(R.id.topic_praise_btn);
        payRewardBtn = (LinearLayout) contentView.findViewById(R.id.topic_reward_btn);
        praiseNumText = (TextView) contentView.findViewById(R.id.topic_praise_num);
        payRewardNumText = (TextView) contentView.findViewById(R.id.topic_reward_num);
        praiseBtn.setOnClickListener(this);
        payRewardBtn.setOnClickListener(this);
        praiseNumText.setText(praiseNum + "");
        payRewardNumText.setText(payRewardNum + "");
        talkBottom.setPraiseNum(praiseNum);
        talkBottom.setPayRewardNum(payRewardNum);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.can_content_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no items. handTopicList and the add-comment hook supply them
        // later through setItems.
        adapter = new TopicListAdapter(mContext, null);
        if (topicInfos != null) {
            adapter.setTopicId(topicInfos.getTopicId());
        }
        recyclerView.setAdapter(adapter);
        // Three cases. A topic with an id shows its header and loads comments now. A topic without
        // an id, or no topic at all, shows zero comments and noContent, and asks PraiseLogic for
        // the topic when infoData is present.
        if (topicInfos != null) {
            if (topicInfos.getTopicId() != null) {
                setTopicInfoData(topicInfos, false);
                talkBottom.setEditHint("你可继续此话题!");
                talkBottom.setPlNum(topicInfos.getCount());
                getHeadlinesTopicList(0);
            } else {
                talkBottom.setPlNum(0);
                noContent.setVisibility(View.VISIBLE);
                if (infoData != null) {
                    topicLogic.fetchTopic(infoData.getType(), infoData.getId());
                }
            }
        } else {
            talkBottom.setPlNum(0);
            noContent.setVisibility(View.VISIBLE);
            if (infoData != null) {
                topicLogic.fetchTopic(infoData.getType(), infoData.getId());
            }
        }
        talkBottom.setInfoId(infoId);
        talkBottom.setCommentUtil(new TalkBottomView.CommentUtil() {

            @Override
            public void done(TopicListInfo val) {
                if (topicInfos == null || topicInfos.getTopicId() == null) {
                    return;
                }

            }
        });
        // Pulling down calls onRefresh and pulling up calls onLoadMore.
        mRefresh.setLoadMoreEnabled(true);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Remembers the row so a later jp.topic.prise broadcast can mark that row as
                // praised.
                curPostion = position;
                TopicListInfo info = list.get(position);
                // Sends the comment detail screen everything it needs to draw the comment without
                // reloading it, plus the info picture and title from the host. The host starts it
                // with request code 1.
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("commentId", info.getCommentId());
                // Stamps infoId on the item itself before the item is sent as the "info" extra.
                info.setInfoId(infoId);
                intent.putExtra("infoId", infoId);
                intent.putExtra("topicId", topicId);
                intent.putExtra("toUid", info.getUid());
                intent.putExtra("toCommentId", info.getCommentId());
                intent.putExtra("content", info.getContent());
                intent.putExtra("info_icon", ((TopicActivity) mContext).getInfoPic());
                intent.putExtra("info_title", ((TopicActivity) mContext).getInfoTitle());
                intent.putExtra("username", info.getNickName());
                intent.putExtra("pic", info.getPortrait());
                intent.putExtra("info", info);
                intent.putExtra("time", info.getTime());
                intent.putExtra("prise", info.getPraiseNum());
                ((TopicActivity) mContext).startActivityForResult(intent, 1);
            }
        });
        adapter.setFallbackId(infoId);
        // Watches global layout changes on the bottom bar to detect the soft keyboard; onDestroy
        // removes this listener.
        keyBordLayoutListener = new KeyBordLayoutListener();
        keyBordLayoutListener.setRootView(talkBottom);
        keyBordLayoutListener.setListener(new KeyBordLayoutListener.KeyBordListener() {

            @Override
            public void onHideKeyboard() {
                LogUtils.logError("onHideKeyboard");
                talkBottom.hideEdit();
                if (shadView != null) {
                    shadView.setVisibility(View.GONE);
                }
                talkBottom.clearEdit();
            }

            @Override
            public void onShowKeyboard() {
                LogUtils.logError("onShowKeyboard");
                talkBottom.showEdit();
            }
        });
        talkBottom.getViewTreeObserver().addOnGlobalLayoutListener(keyBordLayoutListener);
        refreshHead();
        talkBottom.setAddCommentHand(new TalkBottomView.AddCommentHand() {

            @Override
            public void done(TopicListInfo topic) {
                if (list == null) {
                    list = new ArrayList<TopicListInfo>();
                }
                list.add(0, topic);
                adapter.setItems(list);
            }
        });
        returnIcon.setOnClickListener(this);
        registerBroadCast();
    }

    /**
     * Redraws the header and the empty state from topicInfos. With a topic id, the bottom bar
     * shows the topic's comment count and noContent hides. Otherwise the count is 0 and noContent
     * shows.
     */
    private void refreshHead() {
        if (topicInfos != null) {
            setTopicInfoData(topicInfos, false);
        }
        if (topicInfos != null) {
            if (topicInfos.getTopicId() != null) {
                setTopicInfoData(topicInfos, false);
                talkBottom.setEditHint("你可继续此话题!");
                talkBottom.setPlNum(topicInfos.getCount());
                noContent.setVisibility(View.GONE);
            } else {
                talkBottom.setPlNum(0);
                noContent.setVisibility(View.VISIBLE);
            }
        } else {
            talkBottom.setPlNum(0);
            noContent.setVisibility(View.VISIBLE);
        }
        // The text fields update whenever a topic object exists, even one without an id.
        if (topicInfos != null) {
            discussNum.setText(topicInfos.getDiscuss() + "家公司讨论过");
            topicContent.setText(topicInfos.getContent());
            // The delete button shows only when the topic's userId equals ApiClient.secuCode. A
            // null userId hides it.
            if (topicInfos.getUserId() != null && topicInfos.getUserId().equals(ApiClient.secuCode))
            {
                delTopic.setVisibility(View.VISIBLE);
                delTopic.setOnClickListener(this);
            } else {
                delTopic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Listens on the app-local broadcast bus for two actions: a praise made on the detail screen,
     * and a replacement topic.
     */
    private void registerBroadCast() {
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {

            @Override
            public void done(Context context, Intent arg1) {
                String action = arg1.getAction();
                if (action.equals("jp.topic.prise"))
                {
                    // Marks the last opened row as praised, raises its count by one (for example 4
                    // becomes 5), then redraws the list.
                    list.get(curPostion).setIsPraise(1);
                    list.get(curPostion).setPraiseNum(list.get(curPostion).getPraiseNum() + 1);
                    adapter.setItems(list);
                } else if (action.equals("jp.info.add.topic")) {
                    // The broadcast topic replaces topicInfos even when it is null or has no id.
                    // Only a topic with a non-empty id triggers a list load; refreshHead then
                    // shows either the header or the empty state.
                    TopicInfo topic = (TopicInfo) arg1.getParcelableExtra("topic");
                    topicInfos = topic;
                    if (topic != null && !TextUtils.isEmpty(topic.getTopicId())) {
                        talkBottom.setEditHint("你可继续此话题!");
                        adapter.setTopicId(topic.getTopicId());
                        getHeadlinesTopicList(0);
                    }
                    if (topic != null) {
                        talkBottom.setPlNum(topic.getCount());
                    }
                    refreshHead();
                }
            }
        });
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.topic.prise");
        intentFilter.addAction("jp.info.add.topic");
        // onDestroy unregisters this receiver.
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    /**
     * Copies the topic id into topicId and into the bottom bar, shows the header with the owner's
     * portrait as a 30x30 circle and the owner's name, and lays out tagList as a 5-column grid.
     * isAdd true also stores the topic through DbHelper; only handOpenTopic passes true.
     */
    private void setTopicInfoData(TopicInfo info, boolean isAdd) {
        if (isAdd) {
            DbHelper.getInstance().save(info);
        }
        topicId = info.getTopicId();
        talkBottom.setInfoId(infoId);
        talkBottom.setTopicId(topicId);
        headLayout.setVisibility(View.VISIBLE);
        ImageLoader2.loadCircleImageResized(mContext, info.getPortrait(), photo, 30, 30);
        name.setText(info.getUserName());
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 5);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tagList.setLayoutManager(mLayoutManager);
    }

    /**
     * 获取头条话题列表
     */
    private void getHeadlinesTopicList(int mode) {
        // The request carries the topic id, the info type, the mode and a time cursor. The cursor
        // is 0 before any page has loaded. Mode 0 sends the first item's time and any other mode
        // sends the last item's time. Example: list times [900, 800, 700] give 900 for mode 0 and
        // 700 for mode 1.
        JsonObject object = new JsonObject();
        object.addProperty("topicId", topicInfos.getTopicId());
        object.addProperty("type", infoData.getType());
        long time = 0;
        if (list != null) {
            if (mode == 0) {
                // fresh is set here as well, but only when list exists. Before the first page it
                // keeps the caller's value.
                fresh = true;
                time = list.get(0).getTime();
            } else {
                fresh = false;
                time = list.get(list.size() - 1).getTime();
            }
        }
        object.addProperty("time", time);
        object.addProperty("mode", mode);
        // The reply comes back through onStart, onNext and onCompleted (or onError) with action
        // TOPIC_LIST.
        ApiClient.getInstance(mContext).listTopics(object, TOPIC_LIST, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon finishes the host activity.
            case R.id.top_return:
                ((Activity) mContext).finish();
                break;
            case R.id.shade_view:
                // A tap on the shade closes the keyboard and the edit box.
                talkBottom.hideSoftAndEdit();
                shadView.setVisibility(View.GONE);
                break;
            case R.id.topic_praise_btn:
                // A topic not yet praised (isPraise 0) sends the bottom bar's praise request, and
                // the result arrives in praiseCallback. Any other value shows a toast.
                if (topicInfos.getIsPraise() == 0) {
                    talkBottom.doPraise();
                } else {
                    ToasUtil.toast(mContext, "请勿重复点赞");
                }
                break;
            case R.id.topic_reward_btn:
                talkBottom.doPayreward();
                break;
            case R.id.del_topic:
                deleteTopic();
                break;
        }
    }

    @Override
    public void onStart(int action) {
        // Every request shows loadingDialog; onCompleted and onError cancel it.
        loadingDialog.show();
    }

    @Override
    public void onCompleted(int action) {
        // Only list requests end the spinners. Both the refresh and the load-more spinner are
        // stopped, because the reply does not say which gesture started it.
        if (action == TOPIC_LIST) {
            mRefresh.refreshComplete();
            mRefresh.loadMoreComplete();
        }
        loadingDialog.cancel();
    }

    @Override
    public void onError(int action) {
        loadingDialog.cancel();
        if (action == TOPIC_LIST) {
            mRefresh.refreshComplete();
            mRefresh.loadMoreComplete();
        }
    }

    @Override
    public void onNext(IModel model, int action) {
        if (action == OPEN_TOPIC) {
            handOpenTopic(model);
        } else if (action == TOPIC_LIST) {
            handTopicList(model);
        } else if (action == TOPIC_DEL) {
            // After a successful delete, broadcasts a new TopicInfo under jp.info.add.topic so
            // receivers replace their topic, then closes the host activity. On failure it shows
            // the server's message.
            if (model.getErrcode() == 0) {
                Intent intent = new Intent("jp.info.add.topic");
                intent.putExtra("topic", new TopicInfo());
                localBroadcastManager.sendBroadcast(intent);
                ((Activity) mContext).finish();
            } else {
                ToasUtil.toast(mContext, model.getMessage());
            }
        }
    }

    /**
     * An empty reply (null, an empty list, or the string "[]") only shows a toast and leaves list
     * unchanged. Otherwise the parsed page replaces list when fresh is true and is appended when
     * false. Errcode 110113 opens LoginActivity, and any other error shows a toast.
     */
    private void handTopicList(IModel model) {
        Object response = model.getData();
        if (model.getErrcode() == 0) {
            if (response == null || response.equals(new ArrayList<TopicListInfo>()) || response.equals("[]")) {
                ToasUtil.toast(mContext, "暂无更多评论!");
            } else {
                if (list == null) {
                    list = new ArrayList<TopicListInfo>();
                }
                List<TopicListInfo> lists = model.getList(TopicListInfo.class);
                // Example: after a refresh returns 10 items, list holds those 10. A load more that
                // then returns 5 more makes it 15.
                if (fresh) {
                    list = lists;
                } else {
                    list.addAll(lists);
                }
                adapter.setItems(list);
            }
        } else if (model.getErrcode() == 110113) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            ToasUtil.toast(mContext, "获取列表数据失败");
        }
    }

    /**
     * On success, converts the reply into a TopicInfo, passes it to setTopicInfoData with isAdd
     * true so it is stored, then requests the first comment page. Errcode 110113 opens
     * LoginActivity.
     */
    private void handOpenTopic(IModel model) {
        LogUtils.logTagInfo(TAG, "====" + model.toString());
        if (model.getErrcode() == 0) {
            Object response = model.getData();
            if (response != null) {
                // The data arrives as Gson's LinkedTreeMap, not as a typed object, so JsonUtils
                // maps it onto TopicInfo.
                LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response;
                TopicInfo topic = JsonUtils.getInstance().convertMapToObject(data, TopicInfo.class);
                setTopicInfoData(topic, true);
                getHeadlinesTopicList(0);
            }
        } else if (model.getErrcode() == 110113) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            ToasUtil.toast(mContext, "开启话题失败");
        }
    }

    /**
     * Removes the keyboard listener and the broadcast receiver added in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        talkBottom.getViewTreeObserver().removeOnGlobalLayoutListener(keyBordLayoutListener);
        localBroadcastManager.unregisterReceiver(localBroadCast);
    }

    /**
     * Pulling down sends mode 0 with the first item's time, and the reply replaces the list.
     */
    @Override
    public void onRefresh() {
        fresh = true;
        getHeadlinesTopicList(0);
    }

    /**
     * Pulling up sends mode 1 with the last item's time, and the reply is appended.
     */
    @Override
    public void onLoadMore() {
        fresh = false;
        getHeadlinesTopicList(1);
    }

    @Override
    public void payCewardBallback(boolean success) {

    }

    /**
     * On success, marks the topic praised so onClick refuses a second praise, and raises the count
     * by one in the model, the header text and the bottom bar, for example from 7 to 8.
     */
    @Override
    public void praiseCallback(boolean success) {
        if (!success) {
            ToasUtil.toast(mContext, "抱歉，操作失败，请稍后重试");
        } else {
            topicInfos.setIsPraise(1);
            praiseNum++;
            topicInfos.setPraiseNum(praiseNum);
            praiseNumText.setText(praiseNum + "");
            talkBottom.setPraiseNum(praiseNum);
        }
    }

    /**
     * The confirmation dialog is built once and reused. Its right button sends the delete request,
     * which is answered in onNext as TOPIC_DEL. The topic id is read when the button is pressed,
     * not when the dialog is built.
     */
    private void deleteTopic() {
        if (commDialog == null) {
            commDialog = new CommonDialog(mContext);
            commDialog.setContentText("你确定删除吗?");
            commDialog.setRightText("删除");
            commDialog.setRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    JsonObject object = new JsonObject();
                    object.addProperty("topicId", topicInfos.getTopicId());
                    ApiClient.getInstance(mContext).deleteTopic(object, TOPIC_DEL, TopicFragment.this);
                }
            });
        }
        commDialog.show();
    }

}
