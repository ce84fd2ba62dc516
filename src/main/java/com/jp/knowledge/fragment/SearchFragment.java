/*
 * Shows a horizontal row of search tabs above a pager that has one page per tab. On view creation,
 * init builds ten HeadLine tabs from the parallel itemNames and types arrays and attaches them to
 * the tab RecyclerView. setFragment then creates one SearchDetailFragment per tab and hands the
 * tabs, adapter and pages to the pager. As a ResponseHandler listener, onStart shows the inherited
 * loading dialog, and onCompleted and onError dismiss it. onNext rebuilds the tabs and pages from
 * a navigation-list response.
 */
package com.jp.knowledge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineTabAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.TabHostWrapPagerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchFragment extends BaseFragment implements ResponseHandler.ResponseListener {
	@ViewInject(R.id.them_tab_nav)
	private RecyclerView recycleView;
	@ViewInject(R.id.view_page)
	private TabHostWrapPagerView pager;
	private View mView;
	private List<HeadLine> headLines;
	private HeadLineTabAdapter attentAdapter;
	private int lastPosition;
	private final int NAV_LIST_CODE = 1;
	private final int HEAD_DATA_CODE = 2;
	private String[] itemNames = new String[] { "头条", "主题", "体验", "产品", "公司",
			"人物", "团队圈", "文档", "文库", "知识库" };
	/**
	 * Read in parallel with itemNames, so index i gives tab i its type. Both arrays must keep the
	 * same length, and both hold ten entries.
	 */
	private int[] types = new int[] { 1, 9, 10, 8, 3, 4, 11, 0, 0, 0 };
	private int type;
	private String infoId;

	private void getHeadNav() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("type", type);
		ApiClient.getInstance(mContext).getSubscribeNavList(jsonObject,
				NAV_LIST_CODE, this);
	}

	private void getHeadLines() {
		int size = itemNames.length;
		List<HeadLine> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			HeadLine headLine = new HeadLine();
			headLine.setTypeName(itemNames[i]);
			// The type id is the decimal string of the matching types entry; for example, index 3
			// gives "8".
			headLine.setTypeId(types[i] + "");
			list.add(headLine);
		}
		headLines = list;
	}

	// 设置搜索导航内容
	private void setFragment() {
		pager.setOffscreenPageLimit(1);
		if (headLines != null) {
			if (headLines.size() > 0) {
				// Marking the first tab as checked makes it show as selected before the user taps
				// any tab.
				headLines.get(0).setCheck(true);
				attentAdapter.setItems(headLines);
				int size = headLines.size();
				List<Fragment> fragments = new ArrayList<Fragment>();
				for (int i = 0; i < size; i++) {
					SearchDetailFragment fragment = new SearchDetailFragment();
					// Each page gets its tab's type id as its label and the matching types entry
					// as its type. Indexing types by i relies on headLines having been built from
					// arrays of equal length.
					fragment.setLabel(headLines.get(i).getTypeId());
					fragment.setType(types[i]);
					fragment.setInfoId(infoId);
					fragments.add(fragment);
				}
				pager.init(recycleView, attentAdapter, getFragmentManager(),
						fragments);
			}
		}

	}

	protected void init() {
		getHeadLines();
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		attentAdapter = new HeadLineTabAdapter(headLines, mContext);
		recycleView.setLayoutManager(layoutManager);
		recycleView.setAdapter(attentAdapter);
		recycleView.setItemAnimator(new DefaultItemAnimator());
		setFragment();
	}

	@Override
	public void onCompleted(int requestCode) {
		loadingDialog.cancel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.search_fragment, null);
		// Injection must run before init, because init and setFragment use recycleView and pager,
		// which the @ViewInject fields receive here.
		x.view().inject(this, mView);
		init();
		return mView;
	}

	@Override
	public void onError(int requestCode) {
		loadingDialog.cancel();
	}

	@Override
	public void onNext(IModel model, int requestCode) {
		int errCode = model.getErrcode();
		// Only a successful navigation-list response is handled. Any other request code or a
		// nonzero errcode falls through with no change.
		if (requestCode == NAV_LIST_CODE && errCode == 0) { // 导航list请求
			ArrayList list = (ArrayList) model.getData();
			// The raw list from the model is mapped into HeadLine objects, which replace the
			// hard-coded tabs.
			headLines = JsonUtils.getInstance().mapListToObjects(list,
					HeadLine.class);
			if (headLines == null || headLines.size() <= 0) {
				ToasUtil.toast(mContext, "获取导航数据失败");
				return;
			}
			headLines.get(0).setCheck(true);
			attentAdapter.setItems(headLines);
			int size = headLines.size();
			List<Fragment> fragments = new ArrayList<Fragment>();
			for (int i = 0; i < size; i++) {
				AttentionDetailFragment fragment = new AttentionDetailFragment();
				fragment.setLabel(headLines.get(i).getTypeId());
				// Unlike setFragment, every page here gets the same type field rather than its own
				// entry from types.
				fragment.setType(type);
				fragment.setInfoId(infoId);
				fragments.add(fragment);
			}
			pager.init(recycleView, attentAdapter, getFragmentManager(),
					fragments);
		}
	}

	@Override
	public void onStart(int requestCode) {
		loadingDialog.show();
	}
}
