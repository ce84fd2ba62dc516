/*
 * Shows one category's nested labels as a column of SkillContentView rows, and opens the skill
 * detail screen when a sub item is clicked. The model and the image flag are set on an instance
 * through newInstance before it is shown. Rows are built on lazy load and rebuilt whenever
 * updateData swaps in a new model.
 */
package com.jp.knowledge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.SkillDetailActivity;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.view.SkillContentView;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PositionKnowleageItemFragment extends BaseFragment implements  SkillContentView.OnItemClickListener{

	private PositionKnowlegeMode model;

	@ViewInject(R.id.list_view)
	private ListView listView;

	@ViewInject(R.id.content_view)
	private LinearLayout mView;
	private Handler handler = new Handler();

	private boolean showImg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are injected into the fields before anything uses them; until then setView returns
		// early.
		View mRootView = inflater.inflate(R.layout.fragment_position_knowleage_item, container, false);
		x.view().inject(this, mRootView);
		init();
		// The knowledge image is shown only for instances created with showImg set to true.
		if (showImg){
			mRootView.findViewById(R.id.knowledge_ad_img).setVisibility(View.VISIBLE);
		}
		return mRootView;
	}

	private void init() {

	}

	/**
	 * Does nothing before views are injected or when the model has no list. Exceptions are
	 * logged, and can leave the page partly filled.
	 */
	private void setView(PositionKnowlegeMode model) {
		if (mView != null){
			mView.removeAllViews();
		}else {
			return;
		}

		try {
			List<PositionKnowlegeMode.ListBeanX> mainLabels = model.getList();
			if (mainLabels == null){
				return;
			}
			int i = mainLabels.size();
			for (int j = 0;j < i;j ++){
				SkillContentView mView = new SkillContentView(mContext);
				// The first row hides its divider line, and each row gets its index so clicks
				// report which main label they came from.
				if (j == 0){
					mView.hideLine();
				}
				mView.setData(mainLabels.get(j),j);
				mView.setOnItemClickListener(this);
				// this.mView is the container field, while the local variable of the same name is
				// the new row.
				this.mView.addView(mView);
			}
		}catch (Exception e){
			Log.e("PositionKnowleageItem", "setView failed", e);

		}

	}

	/**
	 * Defaults to showing no image.
	 */
	public PositionKnowleageItemFragment newInstance(PositionKnowlegeMode model) {
		return newInstance(model,false);
	}
	/**
	 * Sets fields on this instance and returns it rather than creating a new fragment; the values
	 * are not stored in the arguments.
	 */
	public PositionKnowleageItemFragment newInstance(PositionKnowlegeMode model,boolean showImg) {
		this.model = model;
		this.showImg = showImg;
		return this;
	}

	@Override
	protected void onlazyLoad() {
		// Builds the rows after a 20 ms delay, posted on the main-thread handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setView(model);
			}
		},20);
	}

	public PositionKnowlegeMode getModel() {
		return model;
	}

	public void updateData(PositionKnowlegeMode model) {
		this.model = model;
		setView(model);
	}

	@Override
	public void onItemClick(int mainPosition, int subPositon) {
		// Passes the whole label list with both indexes, the category id, and showImg as the tool
		// flag, so the detail screen can locate the clicked item.
		List<PositionKnowlegeMode.ListBeanX> models = model.getList();
		startActivity(new Intent(mContext,SkillDetailActivity.class).putExtra("data",(Serializable) models)
				.putExtra("mainPosition",mainPosition).putExtra("subPosition",subPositon).putExtra("id",model.getId())
				.putExtra("isPositionTool",showImg));
	}
}
