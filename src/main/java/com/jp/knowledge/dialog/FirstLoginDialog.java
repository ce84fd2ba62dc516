/*
 * A first-login help dialog. It fills a three-column grid and a list with help categories from two
 * separate requests, and opens a tapped item's URL in the in-app browser. The first show() only
 * starts both requests and fires the caller's onStart. The window appears from onCompleted once
 * both lists are non-null, followed by onFinish. Later show() calls reuse the stored lists and
 * display at once. The close button goes to the caller's listener when one is set, and cancels
 * otherwise.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.WebBrowserActivity;
import com.jp.knowledge.adapter.HelpCateAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.HelpCateModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class FirstLoginDialog extends Dialog implements ResponseHandler.ResponseListener {
    private Context context;
    private View rootView;
    private ImageView closeButton;
    private RecyclerView gridView, listView;
    /**
     * Both lists stay null until their request succeeds. show() and onCompleted treat null as
     * "still loading".
     */
    private List<HelpCateModel> helpGridList,helpListList;
    private OnCloseClickListener closeListener;
    private HelpCateAdapter gridAdapter;
    /**
     * Two adapter classes share the simple name HelpCateAdapter, so the list's adapter is written
     * fully qualified.
     */
    private com.jp.knowledge.my.adapter.HelpCateAdapter listAdapter;
    private CallbackListener callback;

    public FirstLoginDialog(Context context) {
        super(context, R.style.custom_idalgo);
        this.context = context;
        // Neither back nor an outside touch closes it, leaving the close button or calling code as
        // the way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        rootView = View.inflate(context, R.layout.dialog_first_login, null);
        closeButton = (ImageView) rootView.findViewById(R.id.close);
        gridView = (RecyclerView) rootView.findViewById(R.id.first_login_grid);
        listView = (RecyclerView) rootView.findViewById(R.id.first_login_list);
        gridView.setHasFixedSize(true);
        listView.setHasFixedSize(true);
        gridView.addItemDecoration(new JpDiver(context));
        listView.addItemDecoration(new JpDiver(context));
        gridView.setLayoutManager(new GridLayoutManager(context,3));
        listView.setLayoutManager(new LinearLayoutManager(context));
        // The adapters start with the still-null lists and receive real data in onNext.
        gridAdapter = new HelpCateAdapter(context, helpGridList);
        listAdapter = new com.jp.knowledge.my.adapter.HelpCateAdapter(context,helpListList,true);
        gridView.setAdapter(gridAdapter);
        listView.setAdapter(listAdapter);

        setContentView(rootView);

        // The size is written onto the window attributes after setContentView: 90% of the screen
        // width by 80% of its height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (DensityUtil.getScreenWidth() * 0.9);
        params.height = (int) (DensityUtil.getScreenHeight() * 0.8);

        gridAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                if (helpGridList != null || helpGridList.size() > position){
                    openHelpPage(helpGridList.get(position));
                }
            }
        });

        listAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                if (helpListList != null || helpListList.size() > position){
                    openHelpPage(helpListList.get(position));
                }

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set close listener replaces the default cancel entirely, so that listener has
                // to close the dialog itself.
                if (closeListener != null){
                    closeListener.onClickBtnClick();
                }else{
                    cancel();
                }
            }
        });
    }

    /**
     * Both requests start before onStart is reported. Responses return through this class as the
     * ResponseListener, told apart by request type 1 for the grid and 2 for the list.
     */
    private void loadData(){
        requestGridData();
        requestListData();

        if (callback != null){
            callback.onStart();
        }
    }
    private void openHelpPage(HelpCateModel m){
        if (m != null){
            WebBrowserActivity.openWebActivity(context,m.getUrl());
        }
    }

    private void requestGridData(){
        JsonObject object = new JsonObject();
        // A fixed category id for the grid request. Request type 1 routes its response to the grid
        // adapter.
        object.addProperty("id","9f8209ca-827d-3a3a-da72-f51a1e4eddde");
        ApiClient.getInstance(context).listHelpCategories(object,1,this);
    }

    private void requestListData(){
        JsonObject object = new JsonObject();
        object.addProperty("id","ec3b8780-81f7-02a0-6df0-4793c6651e7c");
        ApiClient.getInstance(context).listHelpCategories(object,2,this);
    }

    public void setCloseListener(OnCloseClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setCallback(CallbackListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted(int requestType) {
        // This runs once per request. The first completion normally finds one list still null and
        // does nothing; the window appears on the completion that finds both. If a request fails,
        // its list stays null, so that round neither shows the window nor calls onFinish.
        if (helpGridList != null && helpListList != null){
            super.show();
            if (callback != null){
                callback.onFinish();
            }
        }
    }

    @Override
    public void onError(int requestType) {
        onCompleted(requestType);
    }

    @Override
    public void onNext(IModel model, int requestType) {
        // A nonzero error code shows the server message and takes the error route, leaving that
        // request's list unset.
        if(model.getErrcode() != 0){
            ToasUtil.toast(context,model.getMessage());
            onError(requestType);
        }else{
            if (requestType == 1){
               helpGridList = model.getList(HelpCateModel.class);
               gridAdapter.setData(helpGridList);
            }else if (requestType == 2){
                helpListList = model.getList(HelpCateModel.class);
                listAdapter.setData(helpListList);
            }
        }
    }

    @Override
    public void onStart(int requestType) {

    }

    @Override
    public void show() {
        // Data is requested only while at least one list is missing. Once both are held, no new
        // request is made.
        if (helpGridList == null || helpListList == null){
            loadData();
        }else{
            super.show();
        }
    }

    /************************************************************
     *
     * 关闭点击事件接口
     *
     ************************************************************/
    public interface OnCloseClickListener{
        void onClickBtnClick();
    }

    /************************************************************
     *
     * 请求接口回调
     *
     ************************************************************/
    public interface CallbackListener{
        void onStart();
        void onFinish();
    }

}
