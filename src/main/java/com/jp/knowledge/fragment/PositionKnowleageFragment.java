/*
 * Shows the position knowledge categories as tabs, with one item page per category and a sort
 * dialog to reorder them. On setup it reads the cached list off the main thread and falls back to
 * PositionCache's in-memory list. It asks PositionCache to fetch when both are empty or the file
 * is stale, and fetch results come back through its callback. The models list is the shared state:
 * setView rebuilds the tab pages and the dialog's headlines from it, and dragging reorders it in
 * place. Local broadcasts about login, user data and logout trigger a refetch.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.SearchActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.db.DbHelper;
import com.jp.knowledge.dialog.SkillLevelDialog;
import com.jp.knowledge.dialog.SortPopupWindow;
import com.jp.knowledge.download.PositionCache;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.TimeFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PositionKnowleageFragment extends BaseTabFragment implements View.OnClickListener, ResponseHandler.ResponseListener {
    /**
     * Request code sent with the skill navigation request and checked again in its response.
     */
    private static final int GET_SKILL_CODE = 1;
    private List<Fragment> fragments;
    protected List<PositionKnowlegeMode> models;
    private FileCacheManager fileCacheManager;
    private PositionCache logic;
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;
    private SkillLevelDialog dragDialog;
    /**
     * Target index of the latest drag move, used to select that tab once dragging ends.
     */
    private int lastPostion;
    /**
     * Set from outside to open the sort dialog on the next onResume.
     */
    private boolean showDragDialog = false;

    /**
     * This is the path that getData and the dialog's dismiss handler write to.
     */
    private String getCachePath() {
        return mContext.getCacheDir() + "/skillCache_position_knowlege_all_.dat";
    }

    /**
     * Requests the full skill navigation list, optionally for one id. On success it replaces
     * models, rebuilds the view and writes the list to this class's cache file in the background.
     */
    private void getData(String id) {
        JsonObject jsonObject = new JsonObject();
        if (id != null) {
            jsonObject.addProperty("id", id);
        }
        ApiClient.getInstance(mContext).listAllSkillNav(jsonObject, GET_SKILL_CODE, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int msgWhat) {
            }

            @Override
            public void onNext(IModel iModel, int msgWhat) {
                // A nonzero error code shows the server message and ends the request without
                // touching models.
                if (iModel.getErrcode() != 0) {
                    ToasUtil.toast(mContext, iModel.getMessage());
                    onError(msgWhat);
                    return;
                }
                if (msgWhat == GET_SKILL_CODE) {
                    models = iModel.getList(PositionKnowlegeMode.class);
                    setView();
                    saveCache(models, getCachePath());
                }
            }

            @Override
            public void onCompleted(int msgWhat) {
            }

            @Override
            public void onError(int msgWhat) {
                onCompleted(msgWhat);
            }
        });
    }

    private List<HeadLine> headLines;

    /**
     * Builds one headline per category in the current models order, carrying its name and nav
     * type. This is the list the sort dialog shows and that gets saved and sent after reordering.
     * When models is null, the previous headLines stay.
     */
    private void initHeadLines() {
        if (models != null) {
            headLines = new ArrayList<>();
            for (PositionKnowlegeMode mode :
                    models) {
                HeadLine headLine = new HeadLine();
                headLine.setTypeName(mode.getName());
                headLine.setTypeId(mode.getNavType());
                headLines.add(headLine);
            }
        }
    }

    /**
     * Reads the cached list on the io thread and delivers it on the main thread. If reading
     * throws, the error is delivered and the freshness check then fetches.
     */
    private void readCache(final String id) {
        // The read runs on the io scheduler and the callbacks run on the main thread, so setView
        // can touch views.
        Observable.create(new Observable.OnSubscribe<List<PositionKnowlegeMode>>() {
            @Override
            public void call(Subscriber<? super List<PositionKnowlegeMode>> subscriber) {
                try {
                    subscriber.onNext((List<PositionKnowlegeMode>) fileCacheManager.readObject(logic.getCachePath()));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<PositionKnowlegeMode>>() {
            @Override
            public void onCompleted() {

                // onError also routes here, so an unreadable cache still goes through the
                // freshness check.
                File file = new File(logic.getCachePath());
                if (file != null) {
                    long lastModify = file.lastModified();
                    TimeFormatUtil.formatChineseDateTime(lastModify);

                    // refetch when nothing is cached or the cache is older than five minutes
                    if (models == null || System.currentTimeMillis() - lastModify > 5 * 60 * 1000) {
                        // For example, a file written six minutes ago gives a difference of 360000
                        // ms, which is above 300000, so a fetch starts even though the cached
                        // models are already shown.
                        logic.fetchPositions();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<PositionKnowlegeMode> pojoObjects) {
                try {
                    models = pojoObjects;

                    // A null read falls back to the in-memory positions held by PositionCache, and
                    // a fetch starts only when that is also empty.
                    if (models == null) {
                        models = PositionCache.getPositions();
                        if (models == null || models.size() == 0) {
                            logic.fetchPositions();
                        } else {
                            setView();
                        }
                    } else {
                        // A list read from the file is also stored in PositionCache, so later
                        // fallbacks see the same list.
                        PositionCache.setPositions(models);
                        setView();
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Writes on a new plain thread so the caller is not blocked by file io; each call starts its
     * own thread.
     */
    private void saveCache(final Object data, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fileCacheManager.wirteObject(data, path);
            }
        }).start();
    }

    /**
     * Headlines must be rebuilt before they are handed to the dialog, or it would receive the
     * previous list.
     */
    private void setView() {
        initTabLayout();
        initHeadLines();
        dragDialog.setHeadLines(headLines);
    }

    public int getCurPostion() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected List<Fragment> getFragments() {
        // A new list is built on each call and kept in a field so dragFinish can reach the pages
        // by index; page i shows models.get(i).
        fragments = new ArrayList<>();
        if (models != null) {
            int size = models.size();
            for (int i = 0; i < size; i++) {

                PositionKnowleageItemFragment fragment = new PositionKnowleageItemFragment();
                // newInstance stores the model on this same object and returns it.
                fragment = fragment.newInstance(models.get(i));
                fragments.add(fragment);

            }
        }
        return fragments;
    }

    public List<PositionKnowlegeMode> getModels() {
        return models;
    }

    /**
     * Returns the category of the tab currently shown, so models must already be loaded.
     */
    public PositionKnowlegeMode getSkillModel() {
        return models.get(viewPager.getCurrentItem());
    }

    @Override
    protected void initHead(View view) {
        super.initHead(view);
        topName.setText("岗位知识");
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                // The search screen gets the current tab's category id together with fixed action
                // and level values.
                intent.putExtra("id", models.get(viewPager.getCurrentItem()).getId());
                intent.putExtra("action", 2);
                intent.putExtra("level", 1);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        logic = PositionCache.getInstance(mContext);
        // Fetch results from PositionCache replace models and rebuild the view.
        logic.setCallback(new PositionCache.PositionCallback() {
            @Override
            public void done(List<com.jp.knowledge.model.PositionKnowlegeMode> data) {
                models = data;
                setView();
            }
        });
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                // Any of the three registered actions refetches the positions.
                logic.fetchPositions();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.info.get.login.info");
        filter.addAction("jp.info.userDatChange");
        filter.addAction("jp.info.logout.success");
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(localBroadCast, filter);

        dragDialog = new SkillLevelDialog(mContext);
        dragDialog.setApp(application);
        dragDialog.setSelectListener(new SortPopupWindow.DragListener() {
            @Override
            public void drag(int start, int end) {
                // Moves one entry in place, since removing at start shifts later items left before
                // the insert at end. For example, with [A,B,C], drag(0,2) removes A to give [B,C]
                // and then inserts it at 2 to give [B,C,A].
                models.add(end, models.remove(start));
                lastPostion = end;
            }

            @Override
            public void dragFinish() {
                // Once dragging stops, the tab names, the selected tab and each page's data follow
                // the new order; existing pages are reused by index rather than recreated.
                setTabNames();
                viewPager.setCurrentItem(lastPostion);
                for (int i = 0; i < models.size(); i++) {

                    PositionKnowleageItemFragment fragment = (PositionKnowleageItemFragment) fragments.get(i);
                    fragment.updateData(models.get(i));
                }
                JsonObject jsonObject = new JsonObject();

                // Sends the headline list as a JSON array under "data" with request code 22. The
                // reply goes to this fragment's listener methods, which do nothing.
                JsonArray jsonArray = new Gson().toJsonTree(headLines, new TypeToken<List<HeadLine>>() {
                }.getType()).getAsJsonArray();
                jsonObject.add("data", jsonArray);
                ApiClient.getInstance(mContext).updateHeadlineNav(jsonObject, 22, PositionKnowleageFragment.this);
            }
        });
        dragDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss, the reordered models go to the file cache, and the headlines stored
                // in the database are replaced by the current list.
                saveCache(models, getCachePath());
                DbHelper.getInstance().deleteAll(HeadLine.class);
                DbHelper.getInstance().save(headLines);
                JsonObject jsonObject = new JsonObject();

                JsonArray jsonArray = new Gson().toJsonTree(headLines, new TypeToken<List<HeadLine>>() {
                }.getType()).getAsJsonArray();
                jsonObject.add("data", jsonArray);
                // After a one-second delay, a local broadcast announces the new headline order.
                tabView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("jp.headline.sort");
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }, 1000);
            }
        });
        sortBtn.setOnClickListener(this);
        fileCacheManager = new FileCacheManager();
        // Runs last, after fileCacheManager exists, because the read uses it.
        readCache(null);
    }

    @Override
    public void onClick(View v) {
        // Only the sort button is registered with this listener.
        switch (v.getId()) {
            case R.id.sort_btn:
                dragDialog.show();
                break;
        }
    }

    @Override
    public void onStart(int msgWhat) {

    }

    @Override
    public void onNext(IModel iModel, int msgWhat) {

    }

    @Override
    public void onCompleted(int msgWhat) {

    }

    @Override
    public void onError(int msgWhat) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView, so broadcasts stop reaching this
        // fragment after it is destroyed.
        localBroadcastManager.unregisterReceiver(localBroadCast);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the dialog is shown, so it opens only once per request.
        if (showDragDialog) {
            showDragDialog = false;
            dragDialog.show();
        }
    }

    @Override
    public void setTabNames() {
        // Tab titles follow the models order, and nothing changes while models is null.
        if (models != null) {
            List<String> list = new ArrayList<>();
            for (PositionKnowlegeMode mode :
                    models) {
                list.add(mode.getName());
            }
            tabView.setTabItems(list);
        }
    }

    public void setShowDragDialog(boolean showDragDialog) {
        this.showDragDialog = showDragDialog;
    }
}
