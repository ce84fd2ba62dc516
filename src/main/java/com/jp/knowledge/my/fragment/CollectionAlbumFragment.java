/*
 * Adapts the shared collection list screen to album favourites. It supplies the item class,
 * matches items by package id, and builds an adapter whose taps open the album detail and whose
 * close buttons delete the favourite. A font-size broadcast redraws the adapter, and every other
 * broadcast goes to the parent.
 */
package com.jp.knowledge.my.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jp.knowledge.activity.KnowlageDetailActivity;
import com.jp.knowledge.fragment.CollectionNewsFragment;
import com.jp.knowledge.my.adapter.CollectionAlbumAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.CollectionAlbumModel;
import com.jp.knowledge.view.JpDiver;

import java.util.List;

/**
 * 专辑收藏Fragment
 */
public class CollectionAlbumFragment extends CollectionNewsFragment {

	@Override
	protected Class getDatasType() {
		return CollectionAlbumModel.class;
	}

	@Override
	protected boolean isSameItem(Object listItem, String id) {
		// A null id or item never matches, so lookups by id skip such rows.
		if (id == null || listItem == null) {
			return false;
		}
		return id.equals(((CollectionAlbumModel) listItem).getPackageId());
	}

	@Override
	protected RecyclerView.Adapter initAdapter(List list) {
		contentRv.addItemDecoration(new JpDiver(mContext));
		final CollectionAlbumAdapter adapter = new CollectionAlbumAdapter(mContext, list);
		adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
			@Override
			public void itemSelect(int position) {
				Intent intent = new Intent(mContext, KnowlageDetailActivity.class);
				// The detail screen receives the album's package id and title from the tapped row.
				intent.putExtra("packageId", ((CollectionAlbumModel) adapter.getItem(position)).getPackageId());
				intent.putExtra("title", ((CollectionAlbumModel) adapter.getItem(position)).getPackageTitle());
				startActivity(intent);
			}
		});
		adapter.setItemSelectListener(new CollectionAlbumAdapter.CloseClickListener() {
			@Override
			public void onItemCloseClick(int position) {
				// The request code folds the row position into a number ending in 2, so position 3
				// gives 32.
				onItemDelete(((CollectionAlbumModel) adapter.getItem(position)).getPackageId(), 26, position * 10 + 2);
			}
		});
		return adapter;
	}

	@Override
	protected void onBroadCastReceive(String action, Intent intent) {
		if ("jp.comm.font.size.change".equals(action)) {
			((CollectionAlbumAdapter) adapter).refresh();
		} else {
			super.onBroadCastReceive(action, intent);
		}
	}
}
