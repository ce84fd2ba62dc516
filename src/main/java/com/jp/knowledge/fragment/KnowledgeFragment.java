/*
 * Hosts the knowledge screen: a ViewPager with one KnowlageItemFragment per date tab, a dialog for
 * choosing the nav type (headline), and a date picker that adds a tab for a past day. init wires
 * the PositionCache callback, the broadcasts and the date picker, builds the date tabs and pages,
 * and calls initHeadLines. initHeadLines reads the cached position list on an io thread and falls
 * back to memory, then to the network. Whichever source answers turns the models into headLines
 * through getHeadLines and setData. setData picks the current headline, preferring the saved
 * preference, and pushes its typeId to every page whose type differs. Much state is shared across
 * these callbacks: headLines, curHeadLine, lastPosition and fragments, with lastPosition kept as
 * the index of the checked headline.
 */
package com.jp.knowledge.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.NewsPagerAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.db.DbHelper;
import com.jp.knowledge.dialog.HeadLineDialog;
import com.jp.knowledge.download.PositionCache;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.model.TabModel;
import com.jp.knowledge.util.DateTabUtil;
import com.jp.knowledge.util.PreferenceHelper;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.TimeFormatUtil;
import com.jp.knowledge.view.TabView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KnowledgeFragment extends BaseFragment implements View.OnClickListener, ResponseHandler.ResponseListener {
    @ViewInject(R.id.tab_view)
    private TabView tabView;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPage;
    private View mView;
    private List<TabModel> tabModels;
    private List<String> tabNames = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private NewsPagerAdapter adpter;
    private TimePickerView timerPicker;
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;
    protected List<HeadLine> headLines;
    private HeadLineDialog headLineDailog;
    private PositionCache logic;
    protected List<PositionKnowlegeMode> models;
    private BroadcastReceiver dataChangeBroadCast;
    private PreferenceHelper sharedUtil;
    private HeadLine curHeadLine;
    /**
     * Index in headLines of the item currently checked, so the dialog handler can uncheck it
     * before checking the new one.
     */
    private int lastPosition;
    private FileCacheManager fileCacheManager;

    /**
     * Requests the nav list with type 12. The reply goes to onNext, which stores it and calls
     * setData.
     */
    private void getHeadLine() {
        JsonObject parms = new JsonObject();
        parms.addProperty("token", ApiClient.token);
        parms.addProperty("type", 12);
        ApiClient.getInstance(mContext).listHeadlineNav(parms, 1, this);
    }

    /**
     * Builds one HeadLine per position model, in order, mapping the name to typeName and navType
     * to typeId. When models is null, headLines keeps its previous value.
     */
    private void getHeadLines() {
        if (models != null) {
            headLines = new ArrayList<>();
            for (PositionKnowlegeMode mode : models) {
                HeadLine headLine = new HeadLine();
                headLine.setTypeName(mode.getName());
                headLine.setTypeId(mode.getNavType());
                headLines.add(headLine);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_knowledge, container, false);
        x.view().inject(this, mView);
        init();
        return mView;
    }

    private void init() {
        sharedUtil = PreferenceHelper.getInstance(mContext);
        fileCacheManager = new FileCacheManager();

        logic = PositionCache.getInstance(mContext);
        // Fires when PositionCache finishes a fetch started by fetchPositions; onDestroy clears it
        // so that a late result does not reach this fragment.
        logic.setCallback(new PositionCache.PositionCallback() {
            @Override
            public void done(List<PositionKnowlegeMode> list) {
                models = list;
                getHeadLines();
                setData(headLines);
            }
        });
        initBroadCast();
        initDateDailog();
        // Built before initTabLayout, which creates one page per tab model.
        tabModels = DateTabUtil.buildDateTabs();
        initHeadLines();

        headLineDailog = new HeadLineDialog(mContext, null);
        headLineDailog.setOnHeadLineDoneListener(new HeadLineDialog.OnHeadLineDoneListener() {
            @Override
            public void done(HeadLine headLine, int position) {
                // Saves the chosen type so that setData selects it on later loads. It then moves
                // the check mark from lastPosition to the new position and refreshes the dialog.
                curHeadLine = headLine;
                sharedUtil.setHeadlineTypeId(curHeadLine.getTypeId());
                topName.setText(headLine.getTypeName());
                headLines.get(lastPosition).setCheck(false);
                headLines.get(position).setCheck(true);
                headLineDailog.setItems(headLines);
                lastPosition = position;
                //刷新
                for (Fragment fragment : fragments) {
                    KnowlageItemFragment fragmentItem = (KnowlageItemFragment) fragment;
                    if (!headLine.getTypeId().equals(fragmentItem.getTypeId())) {
                        fragmentItem.setTypeId(headLine.getTypeId());
                        fragmentItem.refresh();
                    }
                }
            }
        });

        // Pages are created with typeId from getCurHeadLine, which is an empty string before any
        // headlines load; setData later sets the real type and refreshes each page.
        initTabLayout(false);

        initHead(mView);
        topName.setText("管理");
        topName.setOnClickListener(this);
        topName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.triangle), null);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.mipmap.calendar);
        leftIcon.setOnClickListener(this);
    }

    private void initBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                // A sort broadcast reloads the position list from cache, which rebuilds headLines
                // and reapplies setData.
                switch (intent.getAction()) {
                    case "jp.headline.sort":
                        initHeadLines();
                        break;
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.headline.sort");
        localBroadcastManager.registerReceiver(localBroadCast, filter);

        dataChangeBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                }
            }
        };

        IntentFilter filter2 = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        mContext.registerReceiver(dataChangeBroadCast, filter2);
    }

    private void initDateDailog() {
        //时间选择器
        Calendar min = Calendar.getInstance();
        // Calendar months count from 0, so the range runs from 1970-01-01 up to seven days before
        // today, and the picker opens on that upper bound.
        min.set(1970, 0, 1);
        Calendar max = new GregorianCalendar();
        Date date = new Date();
        max.setTime(date);
        max.add(Calendar.DAY_OF_MONTH, -7);
        timerPicker = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only one picked-date tab is kept. A tab flagged by an earlier pick is removed,
                // the new date is inserted at index 0 and flagged, and initTabLayout(true)
                // rebuilds every page and selects it.
                if (tabModels.get(0).isAdd()) {
                    tabModels.remove(0);
                }
                String formatDate = DateTabUtil.formatDate(date);
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                DateTabUtil.insertTab(tabModels, instance, formatDate, 0);
                tabModels.get(0).setAdd(true);
                //刷新
                initTabLayout(true);
            }
        }).setDate(max).setRangDate(min, max).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData passes the selected date to onTimeSelect before the dialog
                        // closes.
                        timerPicker.returnData();
                        timerPicker.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timerPicker.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setDividerColor(getResources()
                .getColor(R.color.gray_deep)).build();
    }

    private void initHeadLines() {
        Observable.create(new Observable.OnSubscribe<List<PositionKnowlegeMode>>() {
            @Override
            public void call(Subscriber<? super List<PositionKnowlegeMode>> subscriber) {
                try {
                    // A read exception goes to onError below, which runs the freshness check.
                    List<PositionKnowlegeMode> obj = (List<PositionKnowlegeMode>) fileCacheManager.readObject(logic.getCachePath());
                    subscriber.onNext(obj);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<PositionKnowlegeMode>>() {
            @Override
            public void onCompleted() {
                // Refetches when there are still no models or the cache file is older than five
                // minutes. A file changed six minutes ago gives 360000 ms, which exceeds 300000,
                // so fetchPositions runs.
                File file = new File(logic.getCachePath());
                if (file != null) {
                    long lastModify = file.lastModified();
                    TimeFormatUtil.formatChineseDateTime(lastModify);
                    if (models == null || System.currentTimeMillis() - lastModify > DateUtils.MINUTE_IN_MILLIS * 5) {
                        logic.fetchPositions();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<PositionKnowlegeMode> models) {
                // The fallback order is the file list, then PositionCache's in-memory list, then a
                // network fetch. A list read from file is also stored in memory through
                // setPositions.
                try {
                    KnowledgeFragment.this.models = models;
                    if (KnowledgeFragment.this.models == null) {
                        KnowledgeFragment.this.models = PositionCache.getPositions();
                        if (KnowledgeFragment.this.models == null || KnowledgeFragment.this.models.size() == 0) {
                            logic.fetchPositions();
                        } else {
                            getHeadLines();
                            setData(headLines);
                        }
                    } else {
                        PositionCache.setPositions(KnowledgeFragment.this.models);
                        getHeadLines();
                        setData(headLines);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void initTabLayout(boolean isToday) {
        // Replaces the whole page list and adapter on each call, so later retyping in setData and
        // the dialog reaches only the new pages.
        fragments = new ArrayList<>();
        int size = tabModels.size();
        HeadLine curHeadLine = getCurHeadLine();
        String typeId = "";
        if (curHeadLine != null) {
            typeId = curHeadLine.getTypeId();
        }

        for (int i = 0; i < size; i++) {
            // Each page gets the current typeId and the date of its own tab.
            Fragment itemFragment = new KnowlageItemFragment().newInstance(typeId, tabModels.get(i).getDate());
            fragments.add(itemFragment);
        }
        adpter = new NewsPagerAdapter(getChildFragmentManager(), fragments);
        viewPage.setAdapter(adpter);
        tabNames.clear();
        for (TabModel model : tabModels) {
            tabNames.add(model.getName());
        }

        tabView.setupWithViewPager(viewPage);
        tabView.setTabItems(tabNames);
        // A picked date sits at index 0. Otherwise the second-to-last tab opens; with 8 tabs that
        // is index 6.
        if (isToday) {
            viewPage.setCurrentItem(0);
        } else {
            viewPage.setCurrentItem(size - 2);
        }
    }

    /**
     * Needs a non-empty list, since the first headline is the default. The saved typeId wins; if
     * it is empty, curHeadLine's typeId is used.
     */
    private void setData(List<HeadLine> headLines) {
        String typeId = sharedUtil.getHeadlineTypeId();
        if (curHeadLine == null) {
            curHeadLine = headLines.get(0);
        }
        if (TextUtils.isEmpty(typeId)) {
            typeId = curHeadLine.getTypeId();
        }
        lastPosition = 0;
        // The first headline whose typeId matches is checked and becomes current. Saved type 5 in
        // types [1, 5, 9] sets lastPosition to 1; with no match, lastPosition stays 0 and
        // curHeadLine is unchanged.
        for (HeadLine headline : headLines) {
            if (headline.getTypeId().equals(typeId)) {
                headline.setCheck(true);
                curHeadLine = headline;
                lastPosition = headLines.indexOf(headline);
                break;
            }
        }
        headLineDailog.setItems(headLines);
        topName.setText(curHeadLine.getTypeName());
        //刷新
        for (Fragment fragment : fragments) {
            KnowlageItemFragment fragmentItem = (KnowlageItemFragment) fragment;
            if (!typeId.equals(fragmentItem.getTypeId())) {
                fragmentItem.setTypeId(typeId);
                fragmentItem.refresh();
            }
        }
    }

    /**
     * Returns null when there are no headlines, and otherwise the chosen headline, or the first
     * one before any choice.
     */
    public HeadLine getCurHeadLine() {
        if (headLines != null && headLines.size() > 0) {
            if (curHeadLine == null) {
                return headLines.get(0);
            } else {
                return curHeadLine;
            }

        } else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers and the PositionCache callback are released here, so no broadcast or
        // fetch result calls back into this fragment after it is destroyed.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        mContext.unregisterReceiver(dataChangeBroadCast);
        logic.setCallback(null);
    }

    @Override
    public void onClick(View v) {
        // The calendar icon and the title both send clicks here; the view id decides between the
        // date picker and the headline dialog.
        switch (v.getId()) {
            case R.id.icon_left:
                timerPicker.show();
                break;
            case R.id.module_name:
                headLineDailog.showDialog();
                break;
        }
    }

    @Override
    public void onCompleted(int api) {

    }

    @Override
    public void onError(int api) {
        // The loading dialog is cancelled on both error and result.
        loadingDialog.cancel();
    }

    @Override
    public void onNext(IModel result, int api) {
        loadingDialog.cancel();
        // A successful, non-empty reply replaces every stored HeadLine row (delete all, then save)
        // before setData applies the selection. A non-zero errcode changes nothing.
        if (result.getErrcode() == 0) {
            headLines = result.getList(HeadLine.class);
            if (headLines != null && headLines.size() > 0) {
                headLineDailog.setItems(headLines);
                //db
                DbHelper.getInstance().deleteAll(HeadLine.class);
                DbHelper.getInstance().save(headLines);
                setData(headLines);
            } else {
                ToasUtil.toast(mContext, "获取导航失败");
            }
        }
    }

    public TabModel getCurTabModel() {
        // Pages were built in tabModels order, so the pager index picks the matching tab model.
        int currentItem = viewPage.getCurrentItem();
        return tabModels.get(currentItem);
    }

    @Override
    public void onStart(int api) {

    }
}
