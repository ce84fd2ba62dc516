/*
 * Shows the job-knowledge tab screen as a pager of JobKnowledgeDataFragment pages, one per tab
 * record, with a TabView strip bound to it. On creation it reads the last tab list from a file
 * cache on an IO thread and shows it, then asks the server for fresh tabs. Each successful reply
 * replaces the list and rebuilds the pages through updateView. A sort dialog reorders the shared
 * tabDatas list in place, posts the new order when dismissed, and can change the skill level,
 * which travels inside the request code and is read back in onNext. Login, user-data, logout and
 * pay-to-read broadcasts trigger a reload, and onDestroy writes the current list back to the
 * cache.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.SearchSimpleActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.dialog.HeadlineSortDialog;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.CustomerViewpager;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 岗位知识tab
 */
public class JobknowledgeFragment extends Fragment implements View.OnClickListener, ResponseHandler.ResponseListener {
    /**
     * Request codes passed to ApiClient and handed back to onNext and onError, so each reply can
     * be matched to its request.
     */
    private static final int GET_TAB_DATA_CODE = 1;
    private static final int TAB_SORT_CODE = 3;
    /**
     * Matched against the last decimal digit of a code (code % 10), because level requests use
     * level * 10 + 2; level 3 gives code 32.
     */
    private static final int SET_SKILL_LEVEL_CODE = 2;
    @ViewInject(R.id.module_name)
    protected TextView titleName;
    @ViewInject(R.id.view_page)
    private CustomerViewpager viewPager;
    @ViewInject(R.id.tab_view)
    private TabView tabView;
    @ViewInject(R.id.icon_serach)
    protected ImageView searchBtn;
    @ViewInject(R.id.sort_btn)
    private ImageView sortBtn;
    /**
     * One list shared by the pager, the sort dialog, the search button and the cache; the dialog's
     * drag listener mutates it directly.
     */
    private List<PositionKnowlegeMode> tabDatas;
    protected Context mContext;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Pages held by index, in step with tabDatas after each updateView.
     */
    private List<JobKnowledgeDataFragment> fragments;
    private FragmentStatePagerAdapter pagerAdapter;
    private LocalBroadCast localBroadCast;
    private HeadlineSortDialog dragDialog;
    protected View contentView;
    private String cachePath;
    private FileCacheManager cacheManager;
    /**
     * Posted on tabView after a failed tab fetch and removed in onDestroy, so a pending retry does
     * not run after the fragment is destroyed.
     */
    private final Runnable retryTabDataTask = new Runnable() {
        @Override
        public void run() {
            getTabData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView, so inject and init run once per fragment
        // instance and later calls return the same view.
        if (contentView == null) {
            mContext = getContext();
            contentView = inflater.inflate(R.layout.fragment_base_tab, container, false);
            // Injection must come before init, which uses every injected view.
            x.view().inject(this, contentView);
            init();
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Receiver and pending retry are cleared before the list is handed to the background cache
        // write.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        tabView.removeCallbacks(retryTabDataTask);
        saveTabDatas();
        super.onDestroy();
    }

    private void getTabData() {
        // Sends an empty body; the tab list arrives in onNext with GET_TAB_DATA_CODE, or a failure
        // goes to onError, which schedules a retry.
        ApiClient.getInstance(mContext).listAllSkillNav(new JsonObject(), GET_TAB_DATA_CODE, this);
    }

    private void initBroadcase() {
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                //重新获取数据
                getTabData();
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        // Any of these actions makes the fragment fetch its tabs again.
        intentFilter.addAction("jp.info.get.login.info");
        intentFilter.addAction("jp.info.userDatChange");
        intentFilter.addAction("jp.info.logout.success");
        intentFilter.addAction("jp.pay_to_read");
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    private void initDialog() {
        dragDialog = new HeadlineSortDialog(mContext);
        dragDialog.setDragListener(new HeadlineSortDialog.DragListener() {

            // Index where the most recent move dropped its tab, so the pager jumps there once
            // dragging ends.
            int positon;

            @Override
            public void onDragFinish() {
                updateView(tabDatas);
                viewPager.setCurrentItem(positon, false);
            }

            @Override
            public void onMove(int currentPosition, int targetPosition) {
                // Moves one entry in place: [A,B,C] with onMove(0,2) removes A to give [B,C], then
                // inserts it at 2 to give [B,C,A].
                PositionKnowlegeMode headLine = tabDatas.remove(currentPosition);
                tabDatas.add(targetPosition, headLine);
                positon = targetPosition;
            }
        });
        dragDialog.setLevelListener(new HeadlineSortDialog.LevelListener() {
            @Override
            public void onLevelSelected(int level) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("skillLevel", level);
                // Packs the level into the request code, e.g. level 2 becomes 22; onNext recovers
                // it with code / 10.
                int code = level * 10 + 2;
                ApiClient.getInstance(mContext).updateSkillLevel(jsonObject, code, JobknowledgeFragment.this);
            }
        });
        dragDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The whole current order is posted on every dismiss, whether or not anything
                // moved. Each tab becomes a HeadLine with navType as typeId and name as typeName,
                // sent as the "data" array with type 12.
                JsonObject jsonObject = new JsonObject();
                List<HeadLine> list = new ArrayList<>();
                for (PositionKnowlegeMode headLine : tabDatas) {
                    HeadLine headLine1 = new HeadLine();
                    headLine1.setTypeId(headLine.getNavType());
                    headLine1.setTypeName(headLine.getName());
                    list.add(headLine1);
                }
                jsonObject.addProperty("type", 12);
                Gson gson = new Gson();
                JsonElement JsonElement = gson.toJsonTree(list, new TypeToken<List<HeadLine>>() {
                }.getType());
                jsonObject.add("data", JsonElement.getAsJsonArray());
                ApiClient.getInstance(mContext).updateHeadlineNav(jsonObject, TAB_SORT_CODE, JobknowledgeFragment.this);
            }
        });
    }

    /**
     * Protected so subclasses can supply a different page for a tab.
     */
    protected JobKnowledgeDataFragment createFragment(PositionKnowlegeMode tabName) {
        return JobKnowledgeDataFragment.newInstance(tabName);
    }

    protected void init() {
        titleName.setText("岗位知识");
        searchBtn.setOnClickListener(this);
        sortBtn.setOnClickListener(this);
        searchBtn.setVisibility(View.GONE);
        tabDatas = new ArrayList<>();
        fragments = new ArrayList<>();
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages, which
                // keeps the pager in step when updateView rebuilds the fragment list.
                return PagerAdapter.POSITION_NONE;
            }


            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabView.setupWithViewPager(viewPager);
        // Cache file in the app cache directory, read at start and written in onDestroy.
        cachePath = mContext.getCacheDir() + "/skillCache_position_knowlege_all.dat";
        cacheManager = new FileCacheManager();
        initDialog();
        initBroadcase();
        // Must run after cachePath and cacheManager are set, since the cache read uses both.
        reacTabDatas();
    }

    @Override
    public void onStart(int code) {
    }

    @Override
    public void onError(int code) {
        onCompleted(code);
        // Retries only the tab fetch, and only while attached to an activity; it repeats every
        // second until a fetch succeeds.
        if (code == GET_TAB_DATA_CODE && getActivity() != null) {
            //查询数据做重试机制
            tabView.postDelayed(retryTabDataTask, 1000);
        }
    }

    @Override
    public void onCompleted(int code) {
    }

    @Override
    public void onNext(IModel model, int code) {
        // An errcode of 0 means success; anything else falls to the else branch.
        if (model.getErrcode() == 0) {
            if (code == GET_TAB_DATA_CODE) { //更新tab
                // The list is cleared first, so a null or empty server list leaves no tabs and
                // hides the search button.
                tabDatas.clear();
                List<PositionKnowlegeMode> list = model.getList(PositionKnowlegeMode.class);
                if (list != null && list.size() > 0) {
                    tabDatas.addAll(list);
                }
                updateView(tabDatas);
            } else if (code == TAB_SORT_CODE) {
                // Tells other screens that the tab order changed.
                localBroadcastManager.sendBroadcast(new Intent("jp.headline.sort"));
            } else if (code % 10 == SET_SKILL_LEVEL_CODE) {
                int level = code / 10;
                UserData userData = ((JpApplication) mContext.getApplicationContext()).getUserData();
                if (userData != null) {
                    userData.setSkillLevel(level);
                }
                Intent intent = new Intent("jp.info.userDatChange");
                localBroadcastManager.sendBroadcast(intent);

            }
        } else {
            // Failures other than the tab fetch show the server message; every failure then goes
            // to onError, so a failed tab fetch retries without a toast.
            if (code != GET_TAB_DATA_CODE) {
                ToasUtil.toast(mContext, model.getMessage());
            }
            onError(code);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == searchBtn) {
            // Guards the index, since the pager may have no pages while tabDatas is empty.
            if (tabDatas.size() > viewPager.getCurrentItem()) {
                SearchSimpleActivity.gotoSearch(mContext, tabDatas.get(viewPager.getCurrentItem()).getNavType()
                        , 13, 2, 1);
            }
        } else if (v == sortBtn) {
            UserData userData = ((JpApplication) getActivity().getApplication()).getUserData();
            // Falls back to level 1 when no user data is loaded.
            int level = userData == null ? 1 : userData.getSkillLevel();
            dragDialog.showWithLevel(tabDatas, level);
        }
    }

    protected void updateView(List<PositionKnowlegeMode> tabDatas) {
        List<String> tabNames = new ArrayList<>();
        // A null list removes all pages and tab names.
        if (tabDatas == null) {
            fragments.clear();
        } else {
            List<JobKnowledgeDataFragment> cacheFrame = new ArrayList<>();
            cacheFrame.addAll(fragments);
            fragments.clear();
            // Since fragments was just emptied and grows by one each pass, every tab gets a page
            // from createFragment.
            for (int i = 0; i < tabDatas.size(); i++) {
                PositionKnowlegeMode tabName = tabDatas.get(i);
                tabNames.add(tabName.getName());
                if (i >= fragments.size()) {
                    fragments.add(createFragment(tabName));
                } else {
                    fragments.get(i).updateView(tabName);
                }
            }
            while (fragments.size() > tabDatas.size()) {
                fragments.remove(fragments.size() - 1);
            }

        }
        // Search needs a current tab, so it shows only when at least one tab exists.
        searchBtn.setVisibility(tabNames.size() == 0 ? View.GONE : View.VISIBLE);
        // The adapter is refreshed before the tab strip gets its new names.
        pagerAdapter.notifyDataSetChanged();
        tabView.setTabItems(tabNames);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-selects the strip's tab to match the pager's current page.
        tabView.setTabSelectIndex(viewPager.getCurrentItem());
    }


    /**
     * Reads the cached list on an IO thread and delivers it on the main thread, where tabDatas and
     * the views are touched.
     */
    private void reacTabDatas() {
        Observable<List<PositionKnowlegeMode>> observable = Observable.create(new Observable.OnSubscribe<List<PositionKnowlegeMode>>() {
            @Override
            public void call(Subscriber<? super List<PositionKnowlegeMode>> subscriber) {
                // readObject's result is cast unchecked; a null result adds no tabs in onNext.
                List<PositionKnowlegeMode> models = (List<PositionKnowlegeMode>) cacheManager.readObject(cachePath);
                subscriber.onNext(models);
                subscriber.onCompleted();
            }
        });
        observable = observable.subscribeOn(Schedulers.io());
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<List<PositionKnowlegeMode>>() {
            @Override
            public void onCompleted() {
                // Whether or not the cache yielded tabs, the server fetch starts here; onError
                // routes here too, so a failed cache read still fetches.
                getTabData();
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<PositionKnowlegeMode> positionKnowlegeModes) {
                if (positionKnowlegeModes != null && positionKnowlegeModes.size() > 0) {
                    // Cached entries are appended to tabDatas, and a later server reply replaces
                    // them.
                    tabDatas.addAll(positionKnowlegeModes);
                }
                updateView(tabDatas);
            }
        });
    }

    protected void saveTabDatas() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread, writing the same tabDatas list the main thread uses.
                cacheManager.wirteObject(tabDatas, cachePath);
            }
        }).start();
    }

    public void showDragDialog() {
        // Only works once the view exists, because sortBtn and the dialog are created in
        // onCreateView.
        if (contentView != null) {
            onClick(sortBtn);
        }

    }
}
