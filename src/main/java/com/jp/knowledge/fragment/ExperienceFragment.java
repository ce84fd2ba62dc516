/*
 * Shows the signed-in user's experienced products as a grid of groups that can be dragged and
 * sorted, with one shared list of groups of TiyanApps that the classify view both draws and edits
 * in place. When the view is created it registers local broadcasts and reads the per-user file
 * cache on an IO thread. Once the cache is applied it asks the server for the list. The server
 * reply is turned into ExperienceModel objects, empty groups are queued for deletion, and the rest
 * replaces the shared list. Edits made in the classify view are forwarded to
 * ExperienceGroupManager for upload, and a copy of the list is written back to the cache file on a
 * background thread.
 */
package com.jp.knowledge.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.SearchSimpleActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.CreateGroupDialog;
import com.jp.knowledge.dialog.GroupSelectDialog;
import com.jp.knowledge.download.ExperienceGroupManager;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.model.experience.ExperienceModel;
import com.jp.knowledge.model.experience.TiyanApps;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.experience.ExperienceClassifyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click, refresh, response, edit-state and icon-click listener, so all of these
 * callbacks work on the same classifyData list.
 */
public class ExperienceFragment extends BaseFragment implements View.OnClickListener,
        CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener, ExperienceClassifyView.EditStateChangeListener, ExperienceClassifyView.IconClickListener {

    /**
     * Request codes passed to listMyExperience and matched again in onNext to pick the handler for
     * the reply.
     */
    private static final int GET_MY_EXPERIENCE_CODE = 1;
    private static final int GET_MY_LAST_EXPERIENCE_CODE = 2;

    /**
     * The injected views stay null until x.view().inject runs in onCreateView.
     */
    @ViewInject(R.id.can_content_view)
    private ExperienceClassifyView classifyView;
    @ViewInject(R.id.experience_empty_to_add)
    private ImageView emptyToAddBtn;
    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;

    @ViewInject(R.id.experience_edit_btn)
    private TextView experienceEditBtn;
    @ViewInject(R.id.experience_edit_view)
    private LinearLayout experienceEditView;
    @ViewInject(R.id.experience_edit_merged)
    private TextView experienceEditMerged;
    @ViewInject(R.id.experience_edit_remove)
    private TextView experienceEditRemove;
    @ViewInject(R.id.experience_edit_delete)
    private TextView experienceEditDelete;

    private CreateGroupDialog mergeDialog;
    private CommonDialog deleteDialog;
    private GroupSelectDialog groupDialog;

    /**
     * The outer list holds groups and each inner list holds one group's icons. A group's shared
     * gid, gName and parentMid are read from its first element. This same instance is handed to
     * classifyView.setAdapter, so after initData it is only cleared and refilled, never
     * reassigned.
     */
    private List<List<TiyanApps>> classifyData;

    //用于上传分组情况
    private ExperienceGroupManager experienceLogic;
    //用于监听广播
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;

    //用于存储当期用户的体验产品
    private FileCacheManager cacheManager;
    private String myLastTiyanPath;
    private String myExperiencePath;
    /**
     * Both are built in initCacheData and used by readCache.
     */
    private Observable.OnSubscribe readCacheOnSubscribe;
    private Subscriber readCacheSubscribe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience, null);
        // Injection must come before initHead and the init calls, because they touch the injected
        // views.
        x.view().inject(this, view);
        initHead(view);

        // initData must run before initView, since setAdapter needs classifyData to exist.
        // initCacheData must run before readCache, which subscribes the objects it creates.
        initData();
        initTitle();
        initView();
        initDialog();
        initCacheData();
        initBroadCast();
        readCache();
        //适应异状态栏高度
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            View top_bar = view.findViewById(R.id.top_bar);
            // Reads the system status bar height. If the resource id is 0, the height stays 0 and
            // no extra top padding is added.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = 0;
            if (resourceId > 0)
                height = getResources().getDimensionPixelSize(resourceId);
            top_bar.setPadding(0, height, 0, 0);
        }
        return view;
    }

    private void initBroadCast() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // On logout the list is emptied through updateClassifyView, which also switches to
                // the empty-state button.
                if (action.equals("jp.info.logout.success")) {
                    updateClassifyView(new ArrayList<ExperienceModel>());
                } else if (action.equals("jp.com.addExpApp")) {
                    // Each model of type 1 becomes a one-item group and each model of type 2
                    // becomes a multi-item group.
                    List<ExperienceModel> list = (List<ExperienceModel>) intent.getSerializableExtra("appData");
                    String gid = intent.getStringExtra("gid");
                    List<List<TiyanApps>> newData = formatDataForClassify(list);
                    if (newData != null && newData.size() != 0) {
                        TiyanApps add = null;
                        // When a gid is given, the code looks for the existing group whose first
                        // item carries that gid.
                        if (gid != null && gid.trim().length() > 0) {
                            //当它添加到某个组时将数据必到该组里面
                            for (List<TiyanApps> tiyanApps : classifyData) {
                                if (tiyanApps != null && tiyanApps.size() != 0)
                                    if (gid.equals(tiyanApps.get(0).getGid())) {
                                        // A trailing "add" placeholder is taken off before the new
                                        // items are appended and put back afterwards, so it stays
                                        // last. For example, [A, B, add] plus [C] becomes [A, B,
                                        // C, add].
                                        if (tiyanApps.get(tiyanApps.size() - 1).getPid().equals("add")) {
                                            add = tiyanApps.remove(tiyanApps.size() - 1);
                                        }
                                        for (List<TiyanApps> temp : newData) {
                                            if (temp != null && temp.size() != 0) {
                                                for (TiyanApps tp : temp) {
                                                    // New items take the target group's gid, gName and
                                                    // parentMid, so later moves and uploads treat them
                                                    // as members of that group.
                                                    tp.setGid(tiyanApps.get(0).getGid());
                                                    tp.setGName(tiyanApps.get(0).getGName());
                                                    tp.setParentMid(tiyanApps.get(0).getParentMid());
                                                }
                                                tiyanApps.addAll(temp);
                                            }
                                        }
                                        if (add != null) {
                                            tiyanApps.add(add);
                                        }
                                        classifyView.getAdapter().getSubAdapter().notifyDataSetChanged();
                                        classifyView.notifyDataSetChanged();
                                        // Returning here skips the prepend path below.
                                        return;
                                    }
                            }
                        }
                        //未指定分组或找不到该分组时添加到最前面
                        classifyData.addAll(0, newData);
                        classifyView.notifyDataSetChanged();
                        if (emptyToAddBtn.getVisibility() != View.GONE)
                            emptyToAddBtn.setVisibility(View.GONE);
                        if (refreshLayout.getVisibility() != View.VISIBLE)
                            refreshLayout.setVisibility(View.VISIBLE);

                    }
                } else if (action.equals("jp.my.get_my_experience_code")) {
                    getMyExperience();
                } else if (action.equals("jp.info.login.success")) {
                    getMyExperience();
                } else if (action.equals("jp.connectToNext")) {
                    //当MainActivity跳转这个页面的时候，检查该页面的状态
                    if (classifyData.size() == 0) {
                        getMyExperience();
                    }
                }

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.my.experience");
        intentFilter.addAction("jp.last.experience");
        intentFilter.addAction("jp.info.logout.success");
        intentFilter.addAction("jp.com.addExpApp");
        intentFilter.addAction("jp.my.get_my_experience_code");
        intentFilter.addAction("jp.info.login.success");
        intentFilter.addAction("jp.connectToNext");

        // Only broadcasts sent through this LocalBroadcastManager reach the receiver. It is
        // unregistered in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void readCache() {
        // The cache file is read on an IO thread, and the result is delivered on the main thread,
        // where onNext changes classifyData and the views.
        Observable.create(readCacheOnSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(readCacheSubscribe);
    }

    private void initDialog() {
        mergeDialog = new CreateGroupDialog(mContext);
        mergeDialog.setCancelable(true);
        mergeDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测组名是否存在
                for (List<TiyanApps> tiyanApps : classifyData) {
                    if (tiyanApps != null && tiyanApps.size() > 1) {
                        if (mergeDialog.getEditText().equals(tiyanApps.get(0).getGName())) {
                            ToasUtil.toast(mContext, "抱歉，该组已存在，请输入合适的组名");
                            return;
                        }
                    }
                }
                //交给下一级处理
                classifyView.mergeAllCheckIcon(mergeDialog.getEditText());
                mergeDialog.dismiss();
            }
        });

        deleteDialog = new CommonDialog(mContext);
        deleteDialog.setContentText("是否删除选中的应用？");
        deleteDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every checked icon. No dismiss call is made here.
                classifyView.deleteAllCheckIcon();
            }
        });

        groupDialog = new GroupSelectDialog(mContext);
        groupDialog.setListener(new GroupSelectDialog.OnGroupSelectedListener() {
            @Override
            public void onGroupSelected(int groupPosition) {
                // groupPosition indexes the groups the dialog was given in showGroups from the
                // remove button.
                classifyView.moveAllCheckIconToGroup(groupPosition);
            }
        });
    }

    private void initCacheData() {
        cacheManager = new FileCacheManager();
        // ApiClient.secuCode is part of each file name, so every code value gets its own cache
        // files. The paths are fixed once, when the fragment's view is created.
        myLastTiyanPath = mContext.getCacheDir() + "/myLastTiyan_" + ApiClient.secuCode + ".dat";
        myExperiencePath = mContext.getCacheDir() + "/myExperience_" + ApiClient.secuCode + ".dat";

        readCacheOnSubscribe = new Observable.OnSubscribe<List<List<TiyanApps>>>() {
            @Override
            public void call(Subscriber<? super List<List<TiyanApps>>> subscriber) {
                // Emits onNext once and then completes. readObject
                // may give null, which onNext treats as an empty cache.
                subscriber.onNext((List<List<TiyanApps>>) cacheManager.readObject(myExperiencePath));
                // onCompleted follows onNext, so the server fetch always runs after the cache has
                // been applied.
                subscriber.onCompleted();
            }
        };
        readCacheSubscribe = new Subscriber<List<List<TiyanApps>>>() {
            @Override
            public void onCompleted() {
                classifyView.notifyDataSetChanged();
                getMyExperience();
            }

            @Override
            public void onError(Throwable e) {
                // A failed read takes the same path as success, so the fetch still happens.
                onCompleted();
            }

            @Override
            public void onNext(List<List<TiyanApps>> lists) {
                // A non-empty cache replaces the list in place. A null or empty result goes
                // through updateClassifyView with no models, which shows the empty state.
                if (lists != null && lists.size() > 0) {
                    classifyData.clear();
                    classifyData.addAll(lists);
                } else {
                    updateClassifyView(new ArrayList<ExperienceModel>());
                }
            }
        };
    }

    private void initData() {
        classifyData = new ArrayList<>();
        experienceLogic = new ExperienceGroupManager(mContext);
    }

    private void initTitle() {
        topName.setText("体验");
        topDesc.setText("快速分析每个产品");
        rightIcon.setOnClickListener(this);
        mostRightIcon.setOnClickListener(this);
        rightIcon.setImageResource(R.mipmap.guanzhutianjia);
        rightIcon.setVisibility(View.VISIBLE);
        mostRightIcon.setVisibility(View.GONE);
    }

    private void initView() {
        emptyToAddBtn.setOnClickListener(this);
        experienceEditBtn.setOnClickListener(this);
        experienceEditMerged.setOnClickListener(this);
        experienceEditRemove.setOnClickListener(this);
        experienceEditDelete.setOnClickListener(this);

        // Pull-to-refresh and load-more are both turned off here.
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        classifyView.setAdapter(classifyData);
        classifyView.setEditStateChangeListener(this);
        classifyView.setIconClickListener(this);
        // Each data change reported by the classify view writes the given list to the experience
        // cache file.
        classifyView.setNotifyDataSetChangedListener(new ExperienceClassifyView.NotifyDataSetChangedListener() {
            @Override
            public void onDataSetChanged(List<List<TiyanApps>> data) {
                saveDataToCache(data, myExperiencePath);
            }
        });
        // Each grouping action in the view is forwarded to experienceLogic to be uploaded.
        classifyView.setActionHappenedListener(new ExperienceClassifyView.ActionHappenedListener() {
            @Override
            public void groupCreated(List<TiyanApps> created) {
                experienceLogic.uploadGroupApps(created);
            }

            @Override
            public void iconsMoveIn(List<String> appIds, String groupId) {
                experienceLogic.addGroupMembers(appIds, groupId);
            }

            @Override
            public void iconsMoveOut(List<String> appIds, String groupId) {
                experienceLogic.removeGroupMembers(appIds, groupId);
            }

            @Override
            public void dataSorted(List<List<TiyanApps>> data) {
                experienceLogic.uploadGroups(data);
            }

            @Override
            public void dataDelete(List<String> id) {
                experienceLogic.deleteApps(id);
            }

            @Override
            public void groupRename(String groupId, String newName) {
                // A rename goes through createGroup, using the existing group id with the new
                // name.
                experienceLogic.createGroup(groupId, newName);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happened in onCreateView. Unregistering here stops broadcasts from touching
        // views after the fragment is destroyed.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.experience_edit_btn:
                // With no data and no edit in progress, the edit button behaves like the add
                // button and opens the search screen.
                if (classifyData.size() == 0 && !classifyView.getEditState()) {
                    onClick(emptyToAddBtn);
                    return;
                }
                classifyView.setEdit(!classifyView.getEditState());
                break;
            case R.id.experience_edit_merged:
                // Merging needs at least two checked icons and shows a toast otherwise. Moving and
                // deleting need at least one and silently do nothing when none are checked.
                if (classifyView.getIconCheckNum() > 1) {
                    mergeDialog.show();
                } else {
                    ToasUtil.toast(mContext, "请最少勾选两个应用");
                }
                break;
            case R.id.experience_edit_remove:
                if (classifyView.getIconCheckNum() > 0) {
                    groupDialog.showGroups(classifyData, classifyView.getAllGroupPosition());
                }
                break;
            case R.id.experience_edit_delete:
                if (classifyView.getIconCheckNum() > 0) {
                    deleteDialog.show();
                }
                break;
            case R.id.icon_serach:
            case R.id.icon_right:
            case R.id.experience_empty_to_add:
                // All three ids open the same search screen with the same arguments.
                SearchSimpleActivity.gotoSearch(getContext(), 8, -1, "joinExp", true);
                break;
        }
    }

    @Override
    public void onCompleted(int requestCode) {
    }

    @Override
    public void onError(int requestCode) {
        // onCompleted is empty, so a failed request leaves the current list unchanged.
        onCompleted(requestCode);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onNext(IModel responseModel, int requestCode) {
        // A nonzero errcode is treated as an error, and the data is ignored.
        if (responseModel.getErrcode() != 0) {
            onError(requestCode);
            return;
        }
        if (requestCode == GET_MY_EXPERIENCE_CODE) {
            handleMyExperience(responseModel);
        } else if (requestCode == GET_MY_LAST_EXPERIENCE_CODE) {
            handleMyLateExperience(responseModel);
        }

    }

    private void handleMyLateExperience(IModel responseModel) {
    }

    @Override
    public void onRefresh() {
        //我的体验
        mContext.sendBroadcast(new Intent("jp.my.get_my_experience_code"));
    }

    private void getMyLastEexperince() {
        // Both requests send an empty JsonObject. Only the request code differs, which decides how
        // onNext routes the reply.
        ApiClient.getInstance(mContext).listMyExperience(new JsonObject(), GET_MY_LAST_EXPERIENCE_CODE, this);
    }

    private void getMyExperience() {
        ApiClient.getInstance(mContext).listMyExperience(new JsonObject(), GET_MY_EXPERIENCE_CODE, this);
    }


    /**
     * 将接口返回的数据逐条复制为LinkedTreeMap后转成ExperienceModel
     */
    private void handleMyExperience(IModel responseModel) {
        // The response data is a raw list of maps. Each entry is copied key by key into a
        // LinkedTreeMap and then converted to an ExperienceModel.
        List<ExperienceModel> experienceModels = new ArrayList<>();
        List myApps = (List) responseModel.getData();

        List<String> deleteMids = new ArrayList<>();
        for (int k = 0; k < myApps.size(); k++) {
            LinkedTreeMap<String, Object> data = new LinkedTreeMap<>();
            Object line0 = myApps.get(k);
            for (Object o : ((Map) line0).entrySet()) {
                String key = (String) ((Map.Entry) o).getKey();
                Object value = ((Map.Entry) o).getValue();
                data.put(key, value);
            }
            ExperienceModel experienceModel = JsonUtils.getInstance().convertMapToObject(data, ExperienceModel.class);
            
            //分别处理体验应用和分组
            if (experienceModel.getType() == 2 && (experienceModel.getApps() == null || experienceModel.getApps().size() == 0)) {
                //去除为空的分组，将ID另存入数组以便删除
                String mid = experienceModel.getMid();
                // A type-2 group whose apps are null or empty is left out of the display, and its
                // mid is collected for deletion on the server.
                deleteMids.add(mid);
            } else if (experienceModel != null) {
                experienceModels.add(experienceModel);
            }
        }
        // deleteApps is called even when deleteMids is empty.
        experienceLogic.deleteApps(deleteMids);
        updateClassifyView(experienceModels);
    }

    /**
     * 负责将api返回的数据转化成用于展示的格式
     */
    private List<List<TiyanApps>> formatDataForClassify(List<ExperienceModel> experienceModels) {
        // This local list shadows the field, so the field is left untouched here.
        List<List<TiyanApps>> classifyData = new ArrayList<>();
        for (ExperienceModel experienceModel : experienceModels) {
            List<TiyanApps> temp = new ArrayList<>();
            // For a single app, parentMid is its own mid. In a group, each app takes the group's
            // mid as parentMid, along with the group's gid and gName.
            if (experienceModel.getType() == 1) {
                //个体
                TiyanApps apps = new TiyanApps();
                apps.setPid(experienceModel.getPid());
                apps.setPName(experienceModel.getPName());
                apps.setDesc(experienceModel.getDesc());
                apps.setSize(experienceModel.getSize());
                apps.setIcon(experienceModel.getIcon());
                apps.setUpdate(experienceModel.getUpdate());
                apps.setIsExp(experienceModel.getIsExp());
                apps.setMid(experienceModel.getMid());
                apps.setParentMid(experienceModel.getMid());
                apps.setGid(experienceModel.getGid());
                apps.setGName(experienceModel.getGName());
                apps.setIsCheck(false);

                temp.add(apps);
            } else if (experienceModel.getType() == 2) {
                //集合
                List<ExperienceModel.AppsBean> appsBeanList = experienceModel.getApps();
                for (ExperienceModel.AppsBean appsBean : appsBeanList) {
                    TiyanApps apps = new TiyanApps();
                    apps.setPid(appsBean.getPid());
                    apps.setPName(appsBean.getPName());
                    apps.setDesc(appsBean.getDesc());
                    apps.setSize(appsBean.getSize());
                    apps.setIcon(appsBean.getIcon());
                    apps.setUpdate(appsBean.getUpdate());
                    apps.setIsExp(appsBean.getIsExp());
                    apps.setMid(appsBean.getMid());
                    apps.setParentMid(experienceModel.getMid());
                    apps.setGid(experienceModel.getGid());
                    apps.setGName(experienceModel.getGName());
                    apps.setIsCheck(false);

                    temp.add(apps);
                }
            }
            // Models of any other type, and groups with no apps, give an empty temp and are
            // dropped here.
            if (temp.size() > 0)
                classifyData.add(temp);
        }

        return classifyData;
    }

    private void saveDataToCache(final Object data, final String path) {
        // Each save starts a new thread, and a copy of the list taken on the calling thread is
        // handed over. Writes are done one at a time.
        final Object snapshot = copyForCache(data);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on cacheManager lets only one thread write at a time.
                synchronized (cacheManager) {
                    cacheManager.wirteObject(snapshot, path);
                }
            }
        }).start();
    }

    private static Object copyForCache(Object data) {
        // Anything that is not a List is passed through as it is.
        if (!(data instanceof List)) return data;
        List<Object> copy = new ArrayList<>();
        for (Object item : (List) data) {
            copy.add(item instanceof List ? new ArrayList<Object>((List) item) : item);
        }
        return copy;
    }

    /**
     * 用于更新可拖拽归类View
     */
    private void updateClassifyView(List<ExperienceModel> responseModels) {
        // The list is cleared first, so an empty result leaves nothing displayed.
        classifyData.clear();
        List<List<TiyanApps>> temp = formatDataForClassify(responseModels);
        //用户未登录是不显示体验应用的
        if (application.getUserData() == null || application.getUserData().getIsLogin() != 1) {
            temp.clear();
        }

        // With no models or no usable groups, the add button is shown and the grid is hidden.
        // Otherwise the data is loaded and the grid is shown.
        if (responseModels.size() == 0 || temp.size() == 0) {
            emptyToAddBtn.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            classifyData.addAll(temp);
            emptyToAddBtn.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        classifyView.notifyDataSetChanged();
    }


    /**
     * @return true:未登录， false：已登录
     */
    protected boolean gotoLogin() {
        // A null user, an isLogin value other than 1, or a blank uuid all count as not logged in.
        // In that case a toast is shown and LoginActivity is opened.
        UserData userData = application.getUserData();
        if (userData == null || userData.getIsLogin() != 1 || userData.getUuid().trim().length() == 0) {
            ToasUtil.toast(mContext, "请登录后再添加体验产品");
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public void onEditStateChange(boolean isEdit) {
        // Entering edit mode shows the action bar. Leaving it restores the label, shows the empty
        // state if every icon was removed, and saves the list to the cache.
        if (isEdit) {
            experienceEditBtn.setText("完成");
            experienceEditView.setVisibility(View.VISIBLE);
        } else {
            experienceEditBtn.setText("编辑");
            experienceEditView.setVisibility(View.GONE);
            if (classifyData.size() == 0) {
                emptyToAddBtn.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
            saveDataToCache(classifyData, myExperiencePath);
        }
    }

    @Override
    public void onIconClick(int groupIndex, int position) {
        // A pid of "add" marks the placeholder cell, which opens the product list for the group
        // whose gid is read from the first item. Otherwise isExp == 1 opens experience details,
        // and any other value opens product details on tab 0.
        if (classifyData.get(groupIndex).get(position).getPid().equals("add")) {
            JpApplicationWebActivity.gotoWebActivity(mContext, "library/ProductList?recommendAction=exp&groupId="+
                    classifyData.get(groupIndex).get(0).getGid());
        } else {
            if (classifyData.get(groupIndex).get(position).getIsExp() == 1)
                JpApplicationWebActivity.gotoWebActivity(mContext, "details/experienceDetails?id=" + classifyData.get(groupIndex).get(position).getPid());
            else
                JpApplicationWebActivity.gotoWebActivity(mContext, "details/productDetails?id=" + classifyData.get(groupIndex).get(position).getPid() + "&tabIndex=0");
        }
    }
}
