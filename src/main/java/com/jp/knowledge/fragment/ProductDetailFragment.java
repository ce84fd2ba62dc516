/*
 * Shows, in a plain vertical list, the versions of one product whose gallery flag is set, fetched
 * once from the server with the id and platform stored by newInstance. onCreateView reads those
 * values from the arguments and calls initView, which sets up the adapter and sends the single
 * request; there is no refresh or paging.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.ProductVersionAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ProductVersion;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProductDetailFragment extends BaseFragment {

    private String id;
    private View mView;
    private String platform;
    private ProductVersionAdapter adapter;
    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;
    @ViewInject(R.id.can_content_view)
    private RecyclerView recyclerView;
    private int action;
    private List<ProductVersion> versions;

    /**
     * Sets the fields on this existing instance, and in its arguments, which a fragment the system
     * recreates keeps, and returns it. It must be called before the view is created, because
     * onCreateView sends id and platform straight away.
     */
    public ProductDetailFragment newInstance(String id, String platform) {
        this.id = id;
        this.platform = platform;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("platform", platform);
        setArguments(bundle);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_product_detail, container, false);
        x.view().inject(this, mView);
        // Read back from the arguments rather than the fields, so the values survive the system
        // recreating the fragment.
        id = getArguments().getString("id");
        platform = getArguments().getString("platform");
        initView();
        return mView;
    }

    private void initView() {
        // action comes from the host Intent (default 2), and mContext must be an Activity. The
        // adapter starts with no items until the reply arrives.
        action = ((Activity)mContext).getIntent().getIntExtra("action", 2);
        adapter = new ProductVersionAdapter(mContext, null);
        adapter.setAction(action);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Both gestures are turned off, so getData below is the only load and the list is never
        // reloaded.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshEnabled(false);
        getData();
    }

    private void getData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("platform", platform);
        // Request code 1 is not checked. Only onNext does any work, so start, completion and
        // failure leave the list as it is.
        ApiClient.getInstance(mContext).listLibraryProductVersions(jsonObject, 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onCompleted(int what) {

            }

            @Override
            public void onError(int what) {

            }

            @Override
            public void onNext(IModel model, int what) {
                if (model.getErrcode() == 0) {
                    // Builds a new list holding only the versions whose isGallery is nonzero, e.g.
                    // three versions flagged 1, 0, 1 leave two rows.
                    versions = new ArrayList<ProductVersion>();
                    List<ProductVersion> list = model.getList(ProductVersion.class);
                    for (ProductVersion version : list) {
                        if (version.getIsGallery() != 0) {
                            versions.add(version);
                        }
                    }
                    adapter.setItems(versions);
                } else {
                    ToasUtil.toast(mContext, model.getMessage());
                }
            }
        });
    }


}
