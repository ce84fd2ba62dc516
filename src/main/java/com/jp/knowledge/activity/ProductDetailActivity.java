/*
 * Shows the platform versions of one product, with one tab page per platform. init reads the
 * product id from the intent, sets up the toolbar and requests the platform list. onNext passes
 * that list to setData. setData builds one ProductDetailFragment per platform, using the product
 * id and that platform's id, and sets tab labels in the same order. It then attaches the pager and
 * hides the tabs when there is at most one page.
 */
package com.jp.knowledge.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.NewsPagerAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.ProductDetailFragment;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ProductPlatform;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ProductDetailActivity extends SlidingActivity {

    private NewsPagerAdapter adapter;
    private List<Fragment> fragments;
    @ViewInject(R.id.tab_view)
    protected TabView tabView;

    @ViewInject(R.id.view_page)
    protected ViewPager viewPager;



    private String id;

    @Override
    protected int getResourceId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void init() {
        // The product id comes from the intent extra "id" and is reused for every page's fragment.
        id=getIntent().getStringExtra("id");
        topName.setText("产品版本");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getData();
    }

    private void getData(){

        JsonObject json=new JsonObject();
        json.addProperty("id",id);
        ApiClient.getInstance(mContext).listLibraryProductPlatforms(json, 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int code) {

            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void onCompleted(int code) {
                LogUtils.logInfoWithTag("ProductDetailActivity_getData","======onCompleted=========");
            }

            @Override
            public void onNext(IModel iModel, int code) {
                LogUtils.logInfoWithTag("ProductDetailActivity_getData","======onNext=========");
                // The list is passed straight to setData. Success or failure is decided there only
                // by whether the list is null.
                List<ProductPlatform> list=iModel.getList(ProductPlatform.class);
                setData(list);
            }
        });
    }

    private void setData(List<ProductPlatform> datas){
        // A null list leaves the pager without an adapter. An empty list attaches an adapter with
        // no pages and hides the tab bar.
        if (datas == null){
            return;
        }
        int count=datas.size();
        fragments=new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Fragment i gets the id of platform i, which lines up with tab label i set in
            // settabNames.
            fragments.add(new ProductDetailFragment().newInstance(id,datas.get(i).getPlatformId()));
        }
        settabNames(datas);
        adapter=new NewsPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        tabView.setupWithViewPager(viewPager);
        // The tab bar only shows with two or more pages. For example, one platform gives a single
        // page with no tabs.
        if (fragments.size()<=1){
            tabView.setVisibility(View.GONE);
        }
    }

    private void settabNames(List<ProductPlatform> datas){
        // datas must be non-null here, and setData checks this before calling.
        int count=datas.size();
        List<String> names=new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(datas.get(i).getPlatformName());
        }
        tabView.setTabItems(names);
    }

}
