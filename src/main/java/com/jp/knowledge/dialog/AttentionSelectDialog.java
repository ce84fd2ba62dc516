/*
 * Lets the user choose which monitoring groups the current headline belongs to. The rows are a
 * fixed header with id "attentionList" for the root monitoring list, followed by the server's
 * groups. Each row's isJoin is 1 when joined and 0 when not, and is -1 while the list loads or -2
 * after the load fails. On its first call, showFor shows cached groups before it asks the server.
 * A tap flips the row at once and sends a request, and a failed request flips it back. Request
 * tags route the responses: 1 lists groups, 2 creates a group, and index*10+3 or +4 toggles the
 * header or a group row.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.dialog.LoadingDialog;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.AttentionGroupSelectAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.AttentionData;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.attention.AttentionGroupDetailModel;
import com.jp.knowledge.model.attention.AttentionSelectGroupModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件作用：监控分组选择对话框
 */

public class AttentionSelectDialog extends Dialog implements ResponseHandler.ResponseListener {

    /**
     * Tag 2 closes the spinner opened in onStart. For a toggle, the listener receives the position
     * given to showFor, and true if any row, the header included, is now joined.
     */
    @Override
    public void onCompleted(int tag) {
        if (2 == tag) {    //创建新组
            loadingDialog.cancel();
        } else if (tag % 10 == 3 || tag % 10 == 4) {
            //tag 尾数是3为监控列表，尾数是4为分组，tag / 10 为分组位置
            if (null != listener) {
                for (AttentionSelectGroupModel.ListBean bean : groupBeans) {
                    if (bean.getIsJoin() == 1) {
                        listener.onGroupSelected((Integer) (contentView.getTag()), true);
                        return;
                    }
                }
                listener.onGroupSelected((Integer) (contentView.getTag()), false);
            }
        }
    }

    @Override
    public void onError(int tag) {
        // Example: a failed toggle of row 2 comes back as tag 24, so index 2 is flipped back to
        // its state before the tap.
        if (tag % 10 == 3 || tag % 10 == 4) {
            int index = tag / 10;
            groupBeans.get(index).setIsJoin((groupBeans.get(index).getIsJoin() == 1) ? 0 : 1);
            adapter.notifyItemChanged(index);
        } else if (1 == tag) {  //获取分组列表失败
            // Replaces the -1 loading mark set in onStart with -2 on every row.
            for (AttentionSelectGroupModel.ListBean bean : groupBeans) {
                bean.setIsJoin(-2);
            }
            adapter.setData(groupBeans);
        }
        // Error paths share the completion handling, so a reverted toggle is still reported to the
        // listener.
        onCompleted(tag);
    }

    @Override
    public void onNext(IModel iModel, int tag) {
        // A non-zero errcode counts as a failure for any tag, so a rejected toggle is rolled back
        // just like a failed request.
        if (iModel.getErrcode() != 0) {
            onError(tag);
        } else if (1 == tag) {  //获取分组列表
            AttentionSelectGroupModel model = iModel.getEntity(AttentionSelectGroupModel.class);
            groupBeans.clear();
            if (null != model) {
                List<AttentionSelectGroupModel.ListBean> groups = model.getList();
                // The header row's state comes from getIsSubscribe; the server groups follow it.
                refreshGroups(groups, model.getIsSubscribe());
                if (null == groupList) {
                    groupList = new ArrayList<>();
                }
                //刷新缓存
                if (groupList.size() > 0 || null == groups || groups.size() == 0) return;
                for (AttentionSelectGroupModel.ListBean group : groups) {
                    AttentionGroupDetailModel ds = new AttentionGroupDetailModel();
                    ds.setId(group.getId());
                    ds.setTitle(group.getTitle());
                    groupList.add(ds);
                }
                saveToCache(new ArrayList<>(groupList), cachePath);
            } else {
                refreshGroups(null, 0);
            }
        } else if (2 == tag) {  //创建新组
            AttentionGroupDetailModel detailGroup = new AttentionGroupDetailModel();
            AttentionSelectGroupModel.ListBean group = new AttentionSelectGroupModel.ListBean();
            group.setIsJoin(0);
            // The new group's id is the response data as a string, and its title is the name
            // stored on inputDialog before the request was sent.
            group.setId(iModel.getData().toString());
            group.setTitle((String) inputDialog.getTag());
            groupBeans.add(group);
            adapter.setData(groupBeans);
            detailGroup.setId(group.getId());
            detailGroup.setTitle(group.getTitle());
            detailGroup.setConditionNum(0);
            detailGroup.setCountNum(0);
            detailGroup.setNewNum(0);
            if (null == groupList) {
                groupList = new ArrayList<>();
            }
            // Added to the cached groups and saved at once, so the next cache read includes the
            // new group.
            groupList.add(detailGroup);
            saveToCache(new ArrayList<>(groupList), cachePath);
        } else if (tag % 10 == 3 || tag % 10 == 4) {
            //tag 尾数是3为监控列表，尾数是4为分组，tag / 10 为分组位置
            AttentionData data = new AttentionData();
            data.setId(headLine.getId());
            data.setIcon(headLine.getIcon());
            data.setType(headLine.getType());
            data.setTitle(headLine.getTitle());
            data.setSource(headLine.getSource());
            data.setNewNum(0);
            data.setCountNum(0);
            data.setAddress(headLine.getAddress());
            data.setAttentionTime(System.currentTimeMillis());
            data.setDataLatestTime((data.getAttentionTime()));
            data.setSubscribeNum(0);
            Intent intent = new Intent("jp.com.addAttention");
            // isJoin already holds the flipped value, so isAttention reports the state the user
            // asked for; the header row sends no groupId.
            intent.putExtra("isAttention", groupBeans.get(tag / 10).getIsJoin() == 1);
            intent.putExtra("attentionData", data);
            if (!"attentionList".equals(groupBeans.get(tag / 10).getId())) {
                intent.putExtra("groupId", groupBeans.get(tag / 10).getId());
            }
            // Sent through LocalBroadcastManager, so only receivers registered in this process for
            // "jp.com.addAttention" get it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void onStart(int tag) {
        if (2 == tag) {
            loadingDialog.show();
        } else if (1 == tag) {
            //不显示loading界面，提前把状态设置成加载中
            for (AttentionSelectGroupModel.ListBean bean : groupBeans) {
                bean.setIsJoin(-1);
            }
            adapter.setData(groupBeans);
        }
    }

    /**
     * 选择变化监听
     */
    public interface GroupSelectListener {
        /**
         * index is the position passed to showFor, not a row of this dialog; isSelected is true
         * when any row is joined.
         */
        void onGroupSelected(int index, boolean isSelected);
    }


    private RecyclerView groupRecycler;
    private AttentionGroupSelectAdapter adapter;
    private List<AttentionSelectGroupModel.ListBean> groupBeans;
    private GroupSelectListener listener;
    private Context context;
    private HeadLineData headLine;
    private View contentView;
    private TextView createGroupButton;
    private FileCacheManager cacheManager;
    private String cachePath;
    private List<AttentionGroupDetailModel> groupList;
    private CommonDialog inputDialog;
    private LoadingDialog loadingDialog;


    public AttentionSelectDialog(Context context) {
        super(context, R.style.custom_idalgo);
        setCanceledOnTouchOutside(true);
        this.context = context;
        groupBeans = new ArrayList<>();
        contentView = View.inflate(context, R.layout.dialog_attention_select_group, null);
        createGroupButton = (TextView) contentView.findViewById(R.id.create_new_group);
        groupRecycler = (RecyclerView) contentView.findViewById(R.id.group_list_rv);
        // -1 means no position until showFor stores the caller's position here for the listener.
        contentView.setTag(-1);
        groupRecycler.setHasFixedSize(true);
        groupRecycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AttentionGroupSelectAdapter(context, groupBeans);
        groupRecycler.setAdapter(adapter);
        adapter.setItemSelectListener(new AttentionGroupSelectAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected(int position) {
                toggleGroup(position);
            }
        });

        refreshGroups(null, 0);
        createGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.setContentText("");
                inputDialog.show();
            }
        });
        setContentView(contentView);
        // Sized to 80% of the screen width and 60% of its height.
        getWindow().getAttributes().width = (int) (DensityUtil.getScreenWidth() * 0.8);
        getWindow().getAttributes().height = (int) (DensityUtil.getScreenHeight() * 0.6);
        loadingDialog = new LoadingDialog(context);
        inputDialog = new CommonDialog(context);
        inputDialog.showEditHint("新建分组");
        inputDialog.setAutoDismissRight(false);
        inputDialog.setShowKeyboard(true);
        // Blank names, and names exactly equal to an existing row title (untrimmed, header
        // included), are rejected with a toast, and the input dialog is not dismissed. A valid
        // name is stored as the dialog's tag, so onNext can read it back for tag 2.
        inputDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String groupName = inputDialog.getEditText();
                if (groupName.trim().length() == 0) {
                    ToasUtil.toast(context, "请输入有效的组名");
                } else {
                    //检测
                    for (AttentionSelectGroupModel.ListBean mod : groupBeans) {
                        if (groupName.equals(mod.getTitle())) {
                            ToasUtil.toast(context, "抱歉，\"" + groupName + "\"已存在");
                            return;
                        }
                    }
                    inputDialog.setTag(groupName);
                    createGroup(groupName);
                    inputDialog.dismiss();
                }
            }
        });
    }


    /**
     * 改变选择状态
     */
    private void toggleGroup(int index) {
        AttentionSelectGroupModel.ListBean bean = groupBeans.get(index);
        int mode = bean.getIsJoin() == 1 ? 0 : 1;
        bean.setIsJoin(mode);
        adapter.notifyDataSetChanged();
        if ("attentionList".equals(bean.getId())) {   //监控根目录
            JsonObject params = new JsonObject();
            params.addProperty("id", headLine.getId());
            params.addProperty("type", headLine.getType());
            // The tag encodes this row for the response; the header is index 0, so its tag is 3.
            ApiClient.getInstance(context).addSubscription(params, index * 10 + 3, this);
        } else { //非监控根目录
            JsonObject params = new JsonObject();
            params.addProperty("id", headLine.getId());
            params.addProperty("type", headLine.getType());
            params.addProperty("subjectId", groupBeans.get(index).getId());
            // op is the row's new isJoin value; for example, row 2 is sent with tag 24.
            params.addProperty("op", groupBeans.get(index).getIsJoin());
            ApiClient.getInstance(context).addRadarGroupCondition(params, index * 10 + 4, this);
        }
    }

    /**
     * 查询当前资讯的监控情况
     */
    private void queryAttention(HeadLineData headLine) {
        JsonObject params = new JsonObject();
        params.addProperty("id", headLine.getId());
        params.addProperty("type", headLine.getType());
        // Tag 1 routes the reply to the group-list branch of onNext, which rebuilds all rows.
        ApiClient.getInstance(context).listRadarGroupJoins(params, 1, this);
    }

    /**
     * Writes on a new thread. Both callers pass a copy, so later changes to groupList on the main
     * thread do not race the write. Locking cacheManager keeps two saves from writing the file at
     * the same time. cacheManager is created by the first showFor, before any request whose
     * response leads here.
     */
    private void saveToCache(final Object object, final String path) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (cacheManager) {
                        cacheManager.wirteObject(object, path);
                    }
                }
            }).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * 创建组
     */
    private void createGroup(String groupName) {
        JsonObject params = new JsonObject();
        params.addProperty("title", groupName);
        ApiClient.getInstance(context).createRadarGroup(params, 2, this);
    }

    /**
     * Rebuilds the rows as the header, whose state is isJoinAll, followed by groups; row indexes
     * used in tags therefore count the header as 0.
     */
    private void refreshGroups(List<AttentionSelectGroupModel.ListBean> groups, int isJoinAll) {
        groupBeans.clear();
        AttentionSelectGroupModel.ListBean header = new AttentionSelectGroupModel.ListBean();
        header.setTitle("监控列表");
        header.setId("attentionList");
        header.setIsJoin(isJoinAll);
        groupBeans.add(header);
        if (null != groups && groups.size() > 0) {
            groupBeans.addAll(groups);
        }
        adapter.setData(groupBeans);
    }


    /**
     * 查询 当前资讯的 监控情况
     */
    private boolean loadCachedGroups(final HeadLineData headLine) {
        // The body runs once per dialog. Later calls return true, and the caller queries directly.
        // The first call returns false because the query is chained after the cache read in
        // onCompleted.
        if (null != cacheManager) return true;
        cacheManager = new FileCacheManager();
        cachePath = context.getCacheDir().getPath() + "/attentionGroup_myGroup_0.dat";
        //开启的子线程;
        Observable.create(new Observable.OnSubscribe<List<AttentionGroupDetailModel>>() {
            @Override
            public void call(Subscriber<? super List<AttentionGroupDetailModel>> subscriber) {
                // The source completes after onNext, and onError calls the observer's onCompleted
                // by hand, so the query always runs.
                subscriber.onNext((List<AttentionGroupDetailModel>) cacheManager.readObject(cachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())  //上面耗时的工作在子线程中进行；

                .observeOn(AndroidSchedulers.mainThread())  //下面的工作在主线程中进行；
                .subscribe(new rx.Observer<List<AttentionGroupDetailModel>>() {
                    @Override
                    public void onCompleted() {
                        //在主线程回调
                        queryAttention(headLine);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //在主线程回调
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<AttentionGroupDetailModel> o) {
                        //子线程中的o，在主线程中回调
                        if (null != o && o.size() > 0) {
                            // Reset to empty rather than filled from the cache, so the next server
                            // list passes the size check in onNext and rewrites the file.
                            groupList = new ArrayList<>();
                            List<AttentionSelectGroupModel.ListBean> groupBeans = new ArrayList<>();
                            for (AttentionGroupDetailModel u : o) {
                                AttentionSelectGroupModel.ListBean bean = new AttentionSelectGroupModel.ListBean();
                                bean.setId(u.getId());
                                bean.setTitle(u.getTitle());
                                bean.setIsJoin(0);
                                groupBeans.add(bean);
                            }
                            refreshGroups(groupBeans, 0);
                        }
                    }
                });
        return false;
    }

    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The position is kept on contentView for onCompleted to report. headLine must be set before
     * loadCachedGroups, because the requests it leads to read it.
     */
    public void showFor(HeadLineData headLine, int position) {
        contentView.setTag(position);
        groupRecycler.scrollToPosition(0);
        this.headLine = headLine;
        if (loadCachedGroups(this.headLine)) {
            queryAttention(this.headLine);
        }
        super.show();
    }
}
