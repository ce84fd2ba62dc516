/*
 * Shows a points history list for one `type`, with a local file cache and time-cursor paging.
 * `onCreate` builds the whole view once and then reads the cache. Cached rows are shown first, and
 * a refresh always follows. Responses come back to `onNext` under `REFRESH_MODE` or
 * `LOAD_MORE_MODE`. Each successful page replaces or extends `integralModelList`, and a copy of
 * the list is written back to the cache.
 */
package com.jp.knowledge.my.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.adapter.IntegralAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.IntegralModel;
import com.jp.knowledge.refresh.JpRefreshView;
import com.jp.knowledge.util.ResponseHandler;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分相关的Fragment
 */
public class IntegralFragment extends Fragment implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, ResponseHandler.ResponseListener {

	/**
	 * These two values are used as request codes and tell refresh replies apart from load-more
	 * replies.
	 */
	private static final int REFRESH_MODE = 0x01;  // 刷新数据
	private static final int LOAD_MORE_MODE = 0x02;    //加载更多的数据

	protected int type;
	private FileCacheManager cacheManager;
	private String cachePath;

	protected Context mContext;
	protected View contentView;
	protected CanRefreshLayout refreshLayout;
	protected JpRefreshView footerView;
	protected RecyclerView recyclerView;
	protected IntegralAdapter adapter;
	protected List<IntegralModel.ListBean> integralModelList;


	public static IntegralFragment newInstance(int type) {
		IntegralFragment fragment = new IntegralFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// Returns the view already built in `onCreate`, so a recreated view keeps the same list
		// and scroll state.
		return contentView;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The `mContext` check makes this setup run only once per instance.
		if (mContext == null) {
			mContext = getContext();
			type = getArguments().getInt("type");
			contentView = View.inflate(mContext, R.layout.refresh_recycleview, null);
			refreshLayout = (CanRefreshLayout) contentView.findViewById(R.id.refresh);
			footerView = (JpRefreshView) contentView.findViewById(R.id.can_refresh_footer);
			recyclerView = (RecyclerView) contentView.findViewById(R.id.can_content_view);
			recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
			recyclerView.setHasFixedSize(true);
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.setOnLoadMoreListener(this);
			integralModelList = new ArrayList<>();
			adapter = new IntegralAdapter(mContext, integralModelList);
			StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
			recyclerView.addItemDecoration(headersDecor);
			recyclerView.setAdapter(adapter);
			adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
				@Override
				public void itemSelect(int position) {
					//实现该方法，但没用
				}
			});
			// The cache file is per user and per type. For example, with uuid "abc" and type 1 the
			// name ends in "integral_abc_1.dat"; without a user it ends in "integral_1.dat".
			cachePath = mContext.getCacheDir() + "/integral";
			JpApplication application = (JpApplication) getActivity().getApplication();
			UserData userData = application.getUserData();
			if (userData != null) {
				cachePath = cachePath + "_" + userData.getUuid();
			}
			cachePath = cachePath + "_" + type + ".dat";
			cacheManager = new FileCacheManager();
			//读取缓存中的数据
			readCache();
		}
	}

	@SuppressWarnings("unchecked")
	private void readCache() {
		// The cache is read on an io thread and delivered on the main thread. The source
		// completes after onNext. Either way a refresh starts after any cached rows are shown,
		// and an error also triggers the refresh.
		Observable.create(new Observable.OnSubscribe<List<IntegralModel.ListBean>>() {
			@Override
			public void call(Subscriber<? super List<IntegralModel.ListBean>> subscriber) {
				List<IntegralModel.ListBean> cache = (List<IntegralModel.ListBean>) cacheManager.readObject(cachePath);
				subscriber.onNext(cache);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<IntegralModel.ListBean>>() {
					@Override
					public void onCompleted() {
						autoRefresh();
					}

					@Override
					public void onError(Throwable e) {
						onCompleted();
					}

					@Override
					public void onNext(List<IntegralModel.ListBean> list){

						if (list != null) {
							// Cached rows replace the list reference itself, so later refreshes
							// clear and fill the cached list object.
							integralModelList = list;
							adapter.setData(integralModelList);
						}
					}
				});
	}

	/**
	 * 自动刷新
	 */
	public void autoRefresh() {
		refreshLayout.autoRefresh();
	}

	@Override
	public void onNext(IModel iModel, int requestCode) {
		if (iModel.getErrcode() != 0) {
			ToasUtil.toast(mContext, iModel.getMessage());
			onError(requestCode);
		} else {
			if(requestCode == REFRESH_MODE || requestCode == LOAD_MORE_MODE) {
				List<IntegralModel.ListBean> list = null;
				if (requestCode == REFRESH_MODE) {
					// A refresh clears the "no more data" flag so load-more works again.
					footerView.setLoadComplete(false);
					integralModelList.clear();
				}
				IntegralModel integralModel = iModel.getEntity(IntegralModel.class);
				if (integralModel != null) {
					list = integralModel.getList();
				}
				if (list != null && list.size() > 0) {
					for (IntegralModel.ListBean bean : list) {
						// Every row in the page is stamped with that page's date time.
						bean.setShowTime(integralModel.getDateTime());
					}
					integralModelList.addAll(list);
				} else if (requestCode == LOAD_MORE_MODE) {
					// An empty load-more page marks the end, after which `onLoadMore` only stops
					// its animation.
					footerView.setLoadComplete(true);
				}
				adapter.setData(integralModelList);
				// The cache is written from a copy, so later changes to the list can't change the
				// data while it's being written on the other thread.
				final List<IntegralModel.ListBean> snapshot = new ArrayList<>(integralModelList);
				new Thread(new Runnable() {
					@Override
					public void run() {
						cacheManager.wirteObject(snapshot, cachePath);
					}
				}).start();
			}

		}
	}

	@Override
	public void onStart(int requestCode) {

	}

	@Override
	public void onError(int requestCode) {
		onCompleted(requestCode);
	}

	@Override
	public void onCompleted(int requestCode) {
		// Any code other than `REFRESH_MODE` ends the load-more animation.
		if ( requestCode == REFRESH_MODE) {
			refreshLayout.refreshComplete();
		} else {
			refreshLayout.loadMoreComplete();
		}
	}

	@Override
	public void onRefresh() {
		// A negative time tells `getData` to send no cursor and use `REFRESH_MODE`.
		getData(-1);
	}

	@Override
	public void onLoadMore() {
		if (footerView.isLoadComplete()) {
			onCompleted(LOAD_MORE_MODE);
		} else {
			// The cursor is the last row's date time. With no rows there is nothing to page from,
			// so the load-more is ended and a refresh runs instead.
			if (integralModelList.size() > 0) {
				getData(integralModelList.get(integralModelList.size() - 1).getDateTime());
			} else {
				onCompleted(LOAD_MORE_MODE);
				onRefresh();
			}
		}
	}


	public void getData(long time) {
		JsonObject object = new JsonObject();
		// Only a positive time is sent as the cursor, and only a negative time counts as a
		// refresh. A time of 0 sends no cursor but is still treated as load-more.
		if (time > 0) {
			object.addProperty("time", time);
		}
		object.addProperty("type", type);
		ApiClient.getInstance(mContext).getIntegralHistory(object, time < 0 ? REFRESH_MODE : LOAD_MORE_MODE, this);
	}


}
