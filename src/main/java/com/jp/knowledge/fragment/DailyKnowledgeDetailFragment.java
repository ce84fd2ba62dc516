package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.KnowledgeAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.KnowlageDetailActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.KnowlageData;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.ResponseHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 日知识详情列表
 */
public class DailyKnowledgeDetailFragment extends Fragment implements CanRefreshLayout.OnRefreshListener, OnItemClickListener, ResponseHandler.ResponseListener {

    @ViewInject(R.id.remind_btn)
    private TextView remindBtn;

    @ViewInject(R.id.remind_text)
    private TextView remindText;

    @ViewInject(R.id.remind_img)
    private ImageView remindImg;

    @ViewInject(R.id.permissionView)
    private LinearLayout remindView;

    @ViewInject(R.id.can_content_view)
    private RecyclerView contentRv;

    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;

    private List<KnowlageData.GroupListBean> groupListBeen;

    private KnowledgeAdapter adapter;

    private DateFormat dateFormat;

    private Calendar calendar;
    private String navType;
    private Context mContext;

    private FileCacheManager cacheManager;
    private String cachePath;

    private View contentView;


    /**
     * 判断是否为同一天
     *
     * @param c1 Calendar
     * @param c2 Calendar
     * @return boolean true-同一天，false-不是同一天
     */
    private boolean isSameDay(Calendar c1, Calendar c2) {
        // Returns false when either side is null, so a field that has never been set always counts
        // as a different day. Each Calendar's own year, month and day fields are compared.
        if (c1 != null && c2 != null &&
                c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH))
            return true;
        return false;
    }

    /**
     * 获取缓存
     */
    private void readCache() {
        // The cache file is read on an io thread and applied on the main thread. The result is
        // cast to the list type, so the file must hold what saveCache wrote.
        Observable.create(new Observable.OnSubscribe<List<KnowlageData.GroupListBean>>() {
            @Override
            public void call(Subscriber<? super List<KnowlageData.GroupListBean>> subscriber) {
                Object o = cacheManager.readObject(cachePath);
                subscriber.onNext((List<KnowlageData.GroupListBean>) o);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<KnowlageData.GroupListBean>>() {
            @Override
            public void onCompleted() {
                // This runs after onNext, so the count already includes any cached items. A
                // non-empty cache is shown at once and then refreshed from the network.
                if (adapter.getItemCount() > 0) {
                    onRefresh();
                } else {
                    refreshLayout.autoRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed or unreadable cache read takes the same path as an empty one, so
                // loading still continues.
                onCompleted();
            }

            @Override
            public void onNext(List<KnowlageData.GroupListBean> groupListBeen) {
                // The list is cleared first, so a null or empty cache leaves it empty and the
                // remind view appears.
                DailyKnowledgeDetailFragment.this.groupListBeen.clear();
                if (groupListBeen != null && groupListBeen.size() > 0) {
                    DailyKnowledgeDetailFragment.this.groupListBeen.addAll(groupListBeen);
                }
                adapter.setItems(DailyKnowledgeDetailFragment.this.groupListBeen);
                setRemindView();
            }
        });
    }

    /**
     * 保存数据
     */
    private void saveCache() {
        // cachePath stays null until updateData has run with both a date and a type. Nothing is
        // written before that.
        if (cachePath != null) {
            final List<KnowlageData.GroupListBean> data = new ArrayList<>(groupListBeen);
            final String path = cachePath;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cacheManager.wirteObject(data, path);
                }
            }).start();
        }
    }

    /**
     * 设置提醒界面
     */
    private void setRemindView() {
        // The views below are injected in onCreateView, so nothing can be touched before it has
        // run.
        if (contentView == null) return;

        // Without a date or a type the list is hidden. The remind view then shows "no data" both
        // in that case and when the loaded list is empty.
        if (calendar == null || navType == null) {
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }

        if (refreshLayout.getVisibility() == View.GONE || (refreshLayout.getVisibility() == View.VISIBLE && adapter.getItemCount() == 0)) {
            remindView.setVisibility(View.VISIBLE);
            remindText.setText("暂无数据~");
            remindBtn.setVisibility(View.GONE);
        } else {
            remindView.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the request is complete
     *
     * @param tag 请求标记
     */
    @Override
    public void onCompleted(int tag) {
        // onError also ends here, so the refresh indicator is closed whether the request succeeds
        // or fails.
        refreshLayout.refreshComplete();
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls. Injection, adapter setup and
        // loading happen only on the first call.
        if (contentView == null) {
            mContext = getContext();
            dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            contentView = View.inflate(mContext, R.layout.fragment_knowledge_detail, null);
            cacheManager = new FileCacheManager();
            //初始化控件
            x.view().inject(this, contentView);
            refreshLayout.setRefreshEnabled(true);
            refreshLayout.setLoadMoreEnabled(false);
            refreshLayout.setOnRefreshListener(this);
            contentRv.setHasFixedSize(true);
            contentRv.setLayoutManager(new LinearLayoutManager(mContext));
            groupListBeen = new ArrayList<>();
            adapter = new KnowledgeAdapter(mContext, groupListBeen, (JpApplication) getActivity().getApplication());
            adapter.setItemClickListener(this);
            contentRv.setAdapter(adapter);
            //加载数据
            updateData();
        }


        return contentView;
    }

    /**
     * Called when an error occurs
     *
     * @param tag 请求标记
     */
    @Override
    public void onError(int tag) {
        onCompleted(tag);
    }

    /**
     * item点击监听器
     *
     * @param view view
     * @param pos  position
     */
    @Override
    public void onItemClick(View view, int pos) {

        // pos indexes groupListBeen, the same list handed to the adapter, so positions match the
        // rows shown.
        int packageType = groupListBeen.get(pos).getPackageType();
        KnowlageData.GroupListBean bean = groupListBeen.get(pos);
        long startTime = bean.getStartTime();
        long currentTime = System.currentTimeMillis();
        Calendar ddl = Calendar.getInstance();
        ddl.setTime(new Date(currentTime));
        Calendar st = Calendar.getInstance();
        st.setTime(new Date(startTime));
        UserData userData = ((JpApplication) getActivity().getApplication()).getUserData();
        // Without user data the user is treated as non-VIP.
        int isVip = userData == null ? 0:userData.getIsVip();

        // An item that has not started is blocked, except for a VIP when it starts later on the
        // same calendar day. Example: a VIP at 09:00 may open an item starting at 20:00 today, but
        // not one starting tomorrow. A non-VIP may open neither.
        if (currentTime < startTime && (isVip != 1 || !isSameDay(ddl, st))) {
            ToasUtil.toast(mContext, "未到开放时间，暂不能查看!");
        } else {

            // The VIP-only check applies only once the start-time check has passed.
            if (bean.getOnlyVip() == 1 && isVip != 1) {
                ToasUtil.toast(mContext, "本套餐只对VIP用户开放，请开通VIP!");
                return;
            }

            // Package type 26 opens KnowlageDetailActivity keyed by main id and package id. Every
            // other type opens InfoDataDetailActivity keyed by package id.
            if (packageType == 26) {
                Intent intent = new Intent(mContext, KnowlageDetailActivity.class);
                intent.putExtra("id", groupListBeen.get(pos).getMainId());
                intent.putExtra("packageId", groupListBeen.get(pos).getPackageId());
                intent.putExtra("title", groupListBeen.get(pos).getPackageTitle());
                DailyKnowledgeDetailFragment.this.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, InfoDataDetailActivity.class);
                intent.putExtra("id", bean.getPackageId());
                intent.putExtra("type", bean.getPackageType());
                intent.putExtra("linkTitle", bean.getPackageTitle());
                intent.putExtra("linkIcon", bean.getPackageCover());
                DailyKnowledgeDetailFragment.this.startActivity(intent);
            }
        }
    }

    /**
     * Called when the request has http data is Downloaded
     *
     * @param data 响应数据model
     * @param tag  请求标记
     */
    @Override
    public void onNext(IModel data, int tag) {

        // On a non-zero errcode the server message is shown and the current list and cache are
        // left unchanged.
        if (data.getErrcode() != 0) {
            ToasUtil.toast(mContext, data.getMessage());
        } else {
            groupListBeen.clear();
            List<KnowlageData> list = data.getList(KnowlageData.class);

            if (list != null && list.size() > 0) {
                // The group lists of all returned entries are flattened into one list. Null
                // entries and null group lists are skipped.
                for (KnowlageData knowlageData : list) {
                    if (knowlageData != null) {
                        if (knowlageData.getGroupList() != null)
                            groupListBeen.addAll(knowlageData.getGroupList());
                    }
                }
            }
            adapter.setItems(groupListBeen);
            setRemindView();
            // The cache is saved only after a successful response, so the next visit to this type
            // and day starts from it.
            saveCache();
        }
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        // With no date or type there is nothing to request. The refresh is ended through the same
        // path as a finished request with tag 1.
        if (calendar == null || navType == null) {
            onCompleted(1);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("time", dateFormat.format(calendar.getTime()));
        jsonObject.addProperty("navType", navType);
        ApiClient.getInstance(mContext).listKnowledge(jsonObject, 1, this);
    }

    /**
     * Called before requesting data
     */
    @Override
    public void onStart(int tag) {

    }

    /**
     * 更新数据
     */
    public void updateData() {
        if (contentView == null || calendar == null || navType == null)
            return;
        setRemindView();
        // There is one cache file per type and per day, named
        // daily_knowledge_detail_<navType>_<yyyyMMdd>.dat in the app cache directory.
        cachePath = mContext.getCacheDir().getPath() +
                "/daily_knowledge_detail_" + navType + "_" + dateFormat.format(calendar.getTime()) + ".dat";
        readCache();
    }

    /**
     * 更新类型
     *
     * @param navType 日知识类型
     */
    public void updateData(String navType) {
        // A null or unchanged type is ignored, so selecting the current type again does not
        // reload.
        if (navType == null || navType.equals(this.navType)) return;
        this.navType = navType;
        updateData();
    }

    /**
     * 更新日期
     *
     * @param c 日期Calendar
     */
    public void updateData(Calendar c) {
        // A null date or the same day is ignored. Any time of day within the current date counts
        // as the same day.
        if (c == null || isSameDay(calendar, c)) return;
        calendar = c;
        // The previous day's items are cleared at once, so they are not shown while the new day's
        // cache loads.
        if (contentView != null) {
            groupListBeen.clear();
            adapter.setItems(groupListBeen);
        }
        updateData();
    }

    /**
     * 更新日期和类型
     *
     * @param c        日期Calendar
     * @param navType  日知识类型
     */
    public void updateData(Calendar c, String navType) {
        // The call goes ahead when the day or the type differs from the current one. It is
        // ignored only when neither has changed.
        if (c == null || navType == null || (isSameDay(calendar, c) && navType.equals(this.navType))) return;
        if (contentView != null && !isSameDay(calendar, c)) {
            groupListBeen.clear();
            adapter.setItems(groupListBeen);
        }
        calendar = c;
        this.navType = navType;
        updateData();
    }
}
