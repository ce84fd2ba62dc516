/*
 * Lists, creates, renames and deletes the attention groups under one company model that is passed
 * in the intent. On start, groups cached on disk are shown first, and then the list is fetched
 * from the server; on destroy, the current list is written back to disk on a worker thread. All
 * server calls report to this activity with a request code. Delete and rename encode the row
 * position into that code, so the handlers tell them apart by the last digit. Rename and delete
 * change the UI at once, while a new group is added only after the server returns its id. finish
 * reports to the caller whether any group still has new items.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.attention.adapter.AttentionGroupAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.attention.AttentionGroupDetailModel;
import com.jp.knowledge.model.attention.CompanyListModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;
import com.jp.knowledge.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AttentionGroupDetail extends SlidingActivity implements View.OnClickListener,CanRefreshLayout.OnRefreshListener,ResponseHandler.ResponseListener {
    /**
     * Codes 1 and 2 are matched exactly; codes 3 and 4 are only the last digit of codes that also
     * carry a row position.
     */
    private static final int ATTENTION_GROUP_LIST_CODE = 1;
    private static final int ATTENTION_GROUP_CREATE = 2;
    private static final int ATTENTION_GROUP_DELETE = 3;
    private static final int ATTENTION_GROUP_RENAME = 4;
    private RecyclerView groupDetailRv;
    private CanRefreshLayout refreshLayout;
    /**
     * Its id and type name the cache file and scope the list and create requests.
     */
    private CompanyListModel.ListBean companyModel;
    /**
     * This one list is shared by the adapter, the cache and every handler; it is cleared and
     * refilled in place rather than replaced.
     */
    private List<AttentionGroupDetailModel> groupDatas;
    private AttentionGroupAdapter adapter;
    // about cache
    private String cachePath;
    private FileCacheManager cacheManager;

    // about dialog
    private CommonDialog createGroupDialog;
    private CommonDialog renameGroupDialog;
    @Override
    protected int getResourceId() {
        return R.layout.activity_attention_group_detail;
    }

    @Override
    protected void init() {
        // The list is created before the validity check so that finish can loop over it even when
        // init returns early.
        groupDatas = new ArrayList<>();
        // With a null model or a blank title, init returns early. In that case no refresh listener,
        // adapter, dialogs or cache are created.
        companyModel = (CompanyListModel.ListBean) getIntent().getSerializableExtra("companyModel");
        refreshLayout = (CanRefreshLayout) findViewById(R.id.refresh);
        groupDetailRv = (RecyclerView) findViewById(R.id.can_content_view);

        // Only pull-to-refresh is used; the list is never paged.
        refreshLayout.setLoadMoreEnabled(false);

        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setOnClickListener(this);

        // A title of only spaces counts as missing: for example, "  " trims to length 0.
        if (companyModel == null || companyModel.getTitle() == null || companyModel.getTitle().trim().length() == 0) {
            topName.setText("分组管理");
            ToasUtil.toast(this, "抱歉，分组信息有误");
            return;
        }
        topName.setText(companyModel.getTitle());
        refreshLayout.setOnRefreshListener(this);
        rightBtn.setText("新建");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
        adapter = new AttentionGroupAdapter(this, groupDatas);
        groupDetailRv.setHasFixedSize(true);
        groupDetailRv.setLayoutManager(new LinearLayoutManager(this));
        groupDetailRv.addItemDecoration(new JpDiver(this));
        groupDetailRv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        groupDetailRv.setAdapter(adapter);
        adapter.setOnItemActionListener(new AttentionGroupAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // page jump
                Intent intent = new Intent(mContext, AttentionGroupDetailInfo.class);
                // The extras id, title and type 9 are what AttentionGroupDetailInfo reads in its
                // init.
                intent.putExtra("id", groupDatas.get(position).getId());
                intent.putExtra("title", groupDatas.get(position).getTitle());
                intent.putExtra("type", 9);
                startActivity(intent);
                // The new count is cleared locally once the group is opened, so finish no longer
                // counts this group as having new items.
                groupDatas.get(position).setNewNum(0);
                adapter.notifyItemChanged(position); // change ui
            }
            @Override
            public void onChangedClick(int position) {
                // group name change
                renameGroupDialog.showEditHint(groupDatas.get(position).getTitle());
                renameGroupDialog.setEditText(groupDatas.get(position).getTitle());
                // The row position is stored as the dialog's tag because the confirm handler below
                // has no other way to know which group is being renamed.
                renameGroupDialog.setTag(position);
                renameGroupDialog.show();
            }
            @Override
            public void onDeleteClick(int position) {
                // group delete
                // send to server delete group
                groupDelete(groupDatas.get(position).getId(), position);
                // delete to ui
                adapter.removeItem(position);
            }
        });
        // show create group dialog
        createGroupDialog = new CommonDialog(this);
        createGroupDialog.showEditHint("新建分组");
        // The dialog stays open after a confirm click, so a rejected name keeps the user's input;
        // it is dismissed only on success.
        createGroupDialog.setAutoDismissRight(false);
        // Confirm clicks on this dialog reach this activity's onClick, which validates the name
        // and creates the group.
        createGroupDialog.setRightClickListener(this);
        createGroupDialog.setShowKeyboard(true);

        // show group name modify dialog
        renameGroupDialog = new CommonDialog(this);
        renameGroupDialog.setAutoDismissRight(false);
        renameGroupDialog.setShowKeyboard(true);
        renameGroupDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rename group name
                int position = (int) renameGroupDialog.getTag();
                // no change
                if (renameGroupDialog.getEditText().equals(groupDatas.get(position).getTitle())) {
                    renameGroupDialog.dismiss();
                    return; // avoid other check
                }
                // input data invalidity
                if (renameGroupDialog.getEditText().trim().length() == 0) {
                    ToasUtil.toast(mContext, "请输入有效的组名");
                    return;
                }
                // to compare every title
                for (AttentionGroupDetailModel attentionGroupDetailModel : groupDatas) {
                    // The comparison is exact and case-sensitive, so "A" and "A " count as
                    // different names.
                    if (renameGroupDialog.getEditText().equals(
                            attentionGroupDetailModel.getTitle())) {
                        ToasUtil.toast(mContext, "抱歉，\"" + renameGroupDialog.getEditText() + "\"已存在");
                        return;
                    }
                }
                // send to server to change group name
                groupRename(groupDatas.get(position).getId(), renameGroupDialog.getEditText(), position);
                // rename to ui
                groupDatas.get(position).setTitle(renameGroupDialog.getEditText());
                adapter.notifyItemChanged(position);
                renameGroupDialog.dismiss();
            }
        });
        // show cached groups, then sync from network
        initCache();
        readCache();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.right_bn:
                // show dialog
                createGroupDialog.setEditText("");
                createGroupDialog.show();
                break;
            case R.id.right_btn:
                // create group and dismiss dialog
                String newGroupName = createGroupDialog.getEditText(); // get new group name
                // input data invalidity
                if (newGroupName.trim().length() == 0) {
                    ToasUtil.toast(this, "请输入有效的组名");
                    return;
                }
                // to compare every title
                for (AttentionGroupDetailModel attentionGroupDetailModel : groupDatas) {
                    if (newGroupName.equals(attentionGroupDetailModel.getTitle())) {
                        ToasUtil.toast(this, "抱歉，\"" + newGroupName + "\"已存在");
                        return;
                    }
                }
                // send to server to get id
                createGroupDialog.setTag(newGroupName);
                // The group is appended only when the create response arrives, not here.
                groupCreate(companyModel.getId(), companyModel.getType(), newGroupName);
                createGroupDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // cache write; no cache exists when the group info was invalid
        if (cacheManager != null) {
            // The list is written as it stands at destroy time, from a new thread.
            saveCache(groupDatas, cachePath);
        }
        super.onDestroy();
    }

    private void initCache() {
        // get cache class obj
        cacheManager = new FileCacheManager();
        // For example, id "42" with type 3 gives the file attentionGroup_42_3.dat in the app's
        // cache directory.
        cachePath = getCacheDir().getPath() + "/attentionGroup_" + companyModel.getId()
                + "_" + companyModel.getType() + ".dat";
    }

    private void readCache() {
        // read cache asynchronously, deliver on the main thread
        Observable.create(new Observable.OnSubscribe<List<AttentionGroupDetailModel>>() {
            @Override
            public void call(Subscriber<? super List<AttentionGroupDetailModel>> subscriber) {
                // Emits onNext and then completes, and a read failure reaches onError.
                subscriber.onNext((List<AttentionGroupDetailModel>) cacheManager.readObject(cachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AttentionGroupDetailModel>>() {
                    @Override
                    public void onCompleted() {
                        // synchronize net and end
                        if (groupDatas.size() == 0) {
                            refreshLayout.autoRefresh();
                        } else {
                            // synchronize data
                            getData(companyModel.getId(), companyModel.getType());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed cache read is treated like an empty completion, so the server
                        // sync still runs.
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<AttentionGroupDetailModel> attentionGroupDetailModels) {
                        // cache data
                        groupDatas.clear();
                        if (attentionGroupDetailModels != null &&
                                attentionGroupDetailModels.size() > 0) {
                            groupDatas.addAll(attentionGroupDetailModels);
                        }
                        // delivery data
                        adapter.setData(groupDatas);
                    }
                });
    }

    private void saveCache(final Object data, final String path) {
        // use thread write cache
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(data, path);
            }
        }).start();
    }

    private void getData(String id, int type) {
        JsonObject jsonObject = new JsonObject();
        // a null or "myGroup" id sends no id and type
        if (id != null && !"myGroup".equals(id)) {
            jsonObject.addProperty("id", id);
            jsonObject.addProperty("type", type);
        }
        ApiClient.getInstance(this).listRadarGroups(
                jsonObject, ATTENTION_GROUP_LIST_CODE, this);
    }

    private void groupCreate(String id, int type, String groupName) {
        JsonObject jsonObject = new JsonObject();
        // a null or "myGroup" id sends no id and type
        if (id != null && !"myGroup".equals(id)) {
            jsonObject.addProperty("id", id);
            jsonObject.addProperty("type", type);
        }
        // The title is sent even when the id and type are left out.
        jsonObject.addProperty("title", groupName);
        ApiClient.getInstance(this).createRadarGroup(
                jsonObject, ATTENTION_GROUP_CREATE, this);
    }

    private void groupDelete(String id, int position) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        // generate unique request code
        ApiClient.getInstance(this).deleteRadarGroup(
                jsonObject, position * 10 + ATTENTION_GROUP_DELETE, this);
    }

    private void groupRename(String id, String newGroupName, int position) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("title", newGroupName);
        // generate unique request code
        ApiClient.getInstance(this).updateRadarGroup(
                jsonObject, position * 10 + ATTENTION_GROUP_RENAME, this);
    }

    @Override
    public void finish() {
        // tell the caller whether any group has new items
        boolean isNew = false;
        // The loop stops at the first group whose new count is above zero.
        for (AttentionGroupDetailModel attentionGroupDetailModel : groupDatas) {
            if (attentionGroupDetailModel.getNewNum() > 0) {
                isNew = true;
                break;
            }
        }
        // The flag is added to the launch intent itself, and RESULT_OK is returned whether or not
        // any group is new.
        setResult(RESULT_OK, getIntent().putExtra("hasNew", isNew));
        super.finish();
    }

    @Override
    public void onRefresh() {
        // A pull fetches the full list again; onCompleted then ends the refresh indicator.
        getData(companyModel.getId(), companyModel.getType());
    }

    @Override
    public void onNext(IModel iModel, int requestCode) {
        // A nonzero errcode shows the server's message and ends the request through the same path
        // as a failure.
        if (iModel.getErrcode() != 0) {
            ToasUtil.toast(this, iModel.getMessage());
            onError(requestCode);
            return;
        }
        if (requestCode == ATTENTION_GROUP_LIST_CODE) { // company position list
            // The server list replaces the cached rows entirely.
            groupDatas.clear();
            List<AttentionGroupDetailModel> groupDetailModels =
                    iModel.getList(AttentionGroupDetailModel.class);
            if (groupDetailModels != null && groupDetailModels.size() > 0) {
                groupDatas.addAll(groupDetailModels);
            }
            adapter.setData(groupDatas);
        } else if (requestCode == ATTENTION_GROUP_CREATE) { // create group
            AttentionGroupDetailModel newGroup = new AttentionGroupDetailModel();
            // The new group's id is the response data's string form; its counters start at zero.
            newGroup.setId(iModel.getData().toString()); // get new group id
            newGroup.setTitle((String) createGroupDialog.getTag()); // get new group name
            newGroup.setConditionNum(0);
            newGroup.setCountNum(0);
            newGroup.setNewNum(0);
            groupDatas.add(newGroup);
            adapter.setData(groupDatas);
        } else if (requestCode % 10 == ATTENTION_GROUP_DELETE) { // delete group
            // delete group there no real operation
        } else if (requestCode % 10 == ATTENTION_GROUP_RENAME) { // modify group name
            // rename group there no real operation
        }
    }

    @Override
    public void onError(int requestCode) {
        // A failure ends the same indicators as a normal completion.
        onCompleted(requestCode);
    }

    @Override
    public void onCompleted(int requestCode) {
        // The list request ends the pull indicator and create ends the loading dialog; delete and
        // rename show no indicator.
        if (requestCode == ATTENTION_GROUP_LIST_CODE) {
            refreshLayout.refreshComplete(); // normal end action
        } else if (requestCode == ATTENTION_GROUP_CREATE) {
            loading.cancel();
        }
    }

    @Override
    public void onStart(int requestCode) {
        // Only group creation blocks the screen with the loading dialog.
        if (requestCode == ATTENTION_GROUP_CREATE) {
            loading.show();
        }
    }
}
