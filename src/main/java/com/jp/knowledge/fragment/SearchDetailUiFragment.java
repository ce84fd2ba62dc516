/*
 * Search results for UI items, shown as a two-column staggered grid with a CollectionUiAdapter in
 * place of the base list adapter. done lets the superclass keep its own list, footer and
 * no-results state, then keeps a separate uiModels list that a refresh clears and a load-more
 * extends. medias is rebuilt from uiModels each time, and tapping an item opens ImageActivity with
 * the position and uiModels. A failed collection operation shows a toast.
 */
package com.jp.knowledge.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.ImageActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ProductUIModel;
import com.jp.knowledge.my.adapter.CollectionUiAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.CollectionUiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchDetailUiFragment extends SearchDetailFragment implements CollectionUiAdapter.CollectionListener {
    private StaggeredGridLayoutManager gridLayoutManager;
    private CollectionUiAdapter adapter;
    private List<ProductUIModel> uiModels;
    private ArrayList<String> medias;


    @Override
    public void collectionOperateSuccess(int collectionId) {

    }

    @Override
    public void collectionOperateError(int collectionId) {
        ToasUtil.toast(mContext, "抱歉，操作失败，请稍后重试");
    }
    @Override
    public void done(IModel model) {
        // The superclass must run first. It updates its own list and the no-results layout, which
        // decide checkIsSearchSuccess, even though this grid displays uiModels.
        super.done(model);
        List<ProductUIModel> browerUIModels = model.getList(ProductUIModel.class);
        if (uiModels == null) {
            uiModels = new ArrayList<>();
        }
        if (isFresh) {
            uiModels.clear();
            footerView.setLoadComplete(false);
        } else {
            // Only a load-more with an empty or null page marks the footer complete. A refresh
            // always clears the flag and the old models.
            if (browerUIModels == null || browerUIModels.size() == 0) {
                footerView.setLoadComplete(true);
            }
        }
        if (browerUIModels != null) uiModels.addAll(browerUIModels);
        // medias is rebuilt from every model so it matches uiModels index for index, with each
        // cover URL followed by the same image query suffix.
        medias.clear();
        for (CollectionUiModel dataModel : uiModels) {
            medias.add(dataModel.getCover() + "?imageView2/1/interlace/1/format/jpg");
        }
        adapter.setData(uiModels);
    }

    @Override
    protected void initData() {
        // super.initData attaches the base adapter and a linear layout manager. Both are replaced
        // below, and the base setup, such as the refresh listeners and the search callback, is
        // kept.
        super.initData();
        mView.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        uiModels = new ArrayList<>();
        medias = new ArrayList<>();
        // Two columns, and items are placed in columns by their measured height.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //设置布局管理器
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //滚动状态改变时重新分配span
                gridLayoutManager.invalidateSpanAssignments();
            }
        });
        // The adapter starts empty. Results reach it only through done, which gives it uiModels.
        adapter = new CollectionUiAdapter(mContext, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        adapter.setCollectionListener(this);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                ImageActivity.startActivity(mContext, position, -1, uiModels);
            }
        });
    }

}
