/*
 * Builds a static discovery screen from parallel icon and label arrays. onCreateView inflates the
 * layout and runs init, which fills a wrapping grid with one FoundItem per gridImgs entry through
 * FoundItemAdapter. It then appends one FoundItemView per imgs entry to a vertical LinearLayout,
 * each followed by a separator view. Each item's flags depend only on its position in the array.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiayen.util.DisplayUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.FoundItemAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.model.FoundItem;
import com.jp.knowledge.view.FoundItemView;
import com.jp.knowledge.view.WrapGridVIew;

import java.util.ArrayList;
import java.util.List;

public class FoundFragmentold extends BaseFragment {

	/**
	 * imgs and names are read by the same index. Because init loops to imgs.length, a name array
	 * shorter than imgs would throw ArrayIndexOutOfBoundsException.
	 */
	private int[] imgs = new int[] { R.mipmap.faxianbaoliaoquan, R.mipmap.faxianhuati,
			R.mipmap.faxianguanjialaile, R.mipmap.faxianquanmingfeenxiang,
			R.mipmap.faxianzhishiku, R.mipmap.faxianjingpinzhuti,
			R.mipmap.faxianqingtiyan, R.mipmap.faxianhaofangan,
			R.mipmap.faxianzaiyong };

	private String[] names = new String[] { "爆料圈", "话题", "管家来了", "全民分享", "知识库",
			"竞品主题", "竞报", "好方案", "在用" };

	/**
	 * gridImgs and gridNames follow the same pairing rule: the loop length comes from gridImgs, so
	 * gridNames must be at least as long.
	 */
	private int[] gridImgs = new int[] { R.mipmap.faxianqingwen, R.mipmap.faxiantop,
			R.mipmap.faxianjinengguangchang, R.mipmap.faxianchuangjiangshuo,
			R.mipmap.faxianjifenshangcheng, R.mipmap.faxianchanpinku,
			R.mipmap.faxiangongsiku, R.mipmap.faxianrenwuku,
			R.mipmap.faxianpingdao, };

	private String[] gridNames = new String[] { "请问", "Top 1000", "技能广场", "创将说",
			"积分商城", "产品库", "公司库", "人物库", "频道" };

	private WrapGridVIew gridView;
	private LinearLayout contentLayout;
	private TextView topName, topDesc;
	private Context mContext;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout parameters are not resolved
		// against container.
		mView = inflater.inflate(R.layout.found_fragment_old, null);
		// mContext must be set before init runs, since the separators, the adapter and the item
		// views are all built with it.
		mContext = getActivity();
		init();
		return mView;
	}

	/**
	 * Full-width divider whose height is one raw pixel, not one dp.
	 */
	private View getLineView() {
		View view = new View(mContext);
		view.setBackgroundColor(getResources().getColor(R.color.found_line_gray));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		view.setLayoutParams(layoutParams);
		return view;
	}

	/**
	 * Thicker divider: 10 dp converted to pixels by DisplayUtil.dip2px, so its pixel height grows
	 * with screen density.
	 */
	private View getMaxLineView() {
		View view = new View(mContext);
		view.setBackgroundColor(getResources().getColor(R.color.found_line_gray));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(mContext, 10.0F));
		view.setLayoutParams(layoutParams);
		return view;
	}

	private void init() {
		topName = (TextView) mView.findViewById(R.id.module_name);
		topDesc = (TextView) mView.findViewById(R.id.module_desc);
		gridView = (WrapGridVIew) mView.findViewById(R.id.grid);
		contentLayout = (LinearLayout) mView.findViewById(R.id.content);
		List<FoundItem> gridItems = new ArrayList<>();
		FoundItem foundItem = null;
		int gridLen = gridImgs.length;
		for (int i = 0; i < gridLen; i++) {
			foundItem = new FoundItem();
			foundItem.setResId(gridImgs[i]);
			foundItem.setName(gridNames[i]);
			gridItems.add(foundItem);
		}
		FoundItemAdapter foundItemAdapter = new FoundItemAdapter(mContext, gridItems);
		gridView.setAdapter(foundItemAdapter);
		int len = imgs.length;
		FoundItemView foundItemView = null;
		for (int i = 0; i < len; i++) {
			foundItemView = new FoundItemView(mContext);
			foundItem = new FoundItem();
			foundItem.setResId(imgs[i]);
			foundItem.setName(names[i]);
			// Only positions 0 and 1 show a photo; with the nine entries, items 0–1 get photos and
			// items 2–8 do not.
			if (i < 2) {
				foundItem.setShowPhoto(true);
			} else {
				foundItem.setShowPhoto(false);
			}
			// Items 0–4 show the fixed description "1302次体验" and a tip; items from index 5 on show
			// neither.
			if (i >= 5) {
				foundItem.setShowDescription(false);
				foundItem.setShowTip(false);
			} else {
				foundItem.setShowDescription(true);
				foundItem.setDescriton("1302次体验");
				foundItem.setShowTip(true);
			}
			foundItemView.setItem(foundItem);
			contentLayout.addView(foundItemView);
			// a thicker separator after the fifth item and after the last one
			if (i == 4 || i == len - 1) {
				contentLayout.addView(getMaxLineView());
			} else {
				contentLayout.addView(getLineView());
			}
		}
	}

	/**
	 * Sets fixed header texts; it relies on init having assigned topName and topDesc first,
	 * otherwise they are null.
	 */
	private void setFound() {
		topName.setText("发现");
		topDesc.setText("探索互联网世界");
	}

}
