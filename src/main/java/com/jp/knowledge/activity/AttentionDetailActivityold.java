/*
 * Shows one subscribed item's page: it reads the item id and type from the launching intent, sets
 * up a horizontal tab strip, and then sends two requests to the same listener. onNext tells the
 * two responses apart by request code. The navigation response fills the tab strip and builds one
 * page fragment per tab. The head response loads the item's icon as a circle. A shared loading
 * dialog is shown when a request starts and cancelled when it errors or completes.
 */
package com.jp.knowledge.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineTabAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.AttentionDetailFragment;
import com.jp.knowledge.model.AttentionHead;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.TabHostWrapPagerView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.xutils.view.annotation.ViewInject;

public class AttentionDetailActivityold extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener {
    /**
     * Both requests report to this activity, so these codes are the only way onNext can tell the
     * navigation response from the head response.
     */
    private final int NAV_LIST_CODE=1;
    private final int HEAD_DATA_CODE=2;
    private int type;
    private String infoId;
    private int lastPosition;
    private List<HeadLine> headLines;
    private HeadLineTabAdapter attentAdapter;
    @ViewInject(R.id.icon)
    private ImageView icon;
    @ViewInject(R.id.them_tab_nav)
    private RecyclerView recycleView;
    @ViewInject(R.id.view_page)
    private TabHostWrapPagerView pager;
    @Override
    protected int getResourceId() {
        return R.layout.activity_attention_detail;
    }

    private void getHeadData(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id",infoId);
        jsonObject.addProperty("type",type);
        ApiClient.getInstance(mContext).getSubscribeInfo(jsonObject, HEAD_DATA_CODE,this);
    }
    private void getListData(){

    }
    private void getHeadNav(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type",type);
        ApiClient.getInstance(mContext).getSubscribeNavList(jsonObject, NAV_LIST_CODE,this);

    }



    @Override
    protected void init() {
        infoId=getIntent().getStringExtra("infoId");
        // type defaults to 2 when the extra is absent; it is sent with both requests and handed to
        // every page fragment.
        type=getIntent().getIntExtra("type", 2);
        //开始获取
        int length=itemNames.length;
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter starts with no items; it is filled only when the navigation response
        // arrives.
        attentAdapter = new HeadLineTabAdapter(null, mContext);
        recycleView.setLayoutManager(manager);
        recycleView.setAdapter(attentAdapter);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        // The requests are sent back to back, and their responses may arrive in either order,
        // since onNext branches on the code rather than on arrival order.
        getHeadNav();
        getHeadData();
        getListData();
    }

    @Override
    public void onClick(View v) {

    }

    private String itemNames[] = {"主题","产品","公司","人物","频道"};
    @Override
    public void onNext(IModel iModel, int code) {
        int errcode=iModel.getErrcode();
        if(code==HEAD_DATA_CODE){
            if(errcode==0){
                // Gson delivers the payload as a generic LinkedTreeMap, which is converted field
                // by field into an AttentionHead.
                AttentionHead head = JsonUtils.getInstance().convertMapToObject((LinkedTreeMap) iModel.getData(), AttentionHead.class);
                Glide.with(mContext).load(head.getIcon()).bitmapTransform(new CropCircleTransformation(Glide.get(mContext).getBitmapPool())).fitCenter().placeholder(R.mipmap.cgsays_logo_min).into(icon);
            }
        }else if(code==NAV_LIST_CODE){
            if(errcode==0){
                // The payload is a list of maps here, converted into HeadLine objects in the same
                // order.
                headLines= JsonUtils.getInstance().mapListToObjects((ArrayList<LinkedTreeMap<String, Object>>) iModel.getData(), HeadLine.class);
                if(headLines!=null&&headLines.size()>0){
                    // The first tab is marked as checked so the strip shows a selection before any
                    // tap.
                    headLines.get(0).setCheck(true);
                    attentAdapter.setItems(headLines);
                    int length=headLines.size();
                    List<Fragment> fragments=new ArrayList<>();
                    // Tabs and fragments share indexes: with three headlines there are three
                    // fragments, and fragment i is labelled with headline i's type id.
                    for (int i=0;i<length;i++){
                        AttentionDetailFragment fragment=new AttentionDetailFragment();
                        fragment.setLabel(headLines.get(i).getTypeId());
                        fragment.setType(type);
                        fragment.setInfoId(infoId);
                        fragments.add(fragment);
                    }
                    // The pager receives the tab strip, its adapter and the fragments together so
                    // that tabs and pages are bound as one set.
                    pager.init(recycleView,attentAdapter,getSupportFragmentManager(),fragments);
                }else {
                    ToasUtil.toast(mContext,"获取导航数据失败");
                }
            }
        }
    }

    @Override
    public void onError(int code) {
    // The same dialog serves both requests, so any error closes it.
    loading.cancel();
    }

    @Override
    public void onCompleted(int code) {
        loading.cancel();
    }

    @Override
    public void onStart(int code) {
    loading.show();
    }
}
