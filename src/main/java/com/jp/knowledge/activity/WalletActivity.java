/*
 * Shows the user's wallet balance and a paged list of wallet records split into two tabs, get and
 * send. init requests the balance and starts an automatic refresh. The refresh and load-more
 * callbacks call getWalletList, and every response comes back through onNext, told apart by the
 * request code passed to ApiClient. Both tabs share one adapter but each keeps its own list and
 * page counter, and showGetMount decides which list is shown. isloadMore is set by the latest
 * refresh or load-more and tells onNext whether a list response replaces or extends the stored
 * list.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.WalletListAdapter;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.Wallet;
import com.jp.knowledge.model.WalletList;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class WalletActivity extends SlidingActivity  implements View.OnClickListener,CanRefreshLayout.OnLoadMoreListener,
        CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener{

    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;
    @ViewInject(R.id.can_content_view)
    private RecyclerView recyclerView;

    @ViewInject(R.id.get_amount)
    private TextView getMount;
    @ViewInject(R.id.send_amount)
    private TextView sendMount;
    @ViewInject(R.id.amount)
    private TextView amountView;

    /**
     * True while the get tab is selected. onClick flips it, and onNext, onLoadMore and onRefresh
     * read it to pick the list, page counter and request type.
     */
    private boolean showGetMount = true;

    private WalletListAdapter adapter;
    private List<WalletList> getList,sendList;
    /**
     * Last page loaded for each tab. Each resets to 1 on a refresh response and rises by one per
     * successful load-more response, so the next load-more asks for counter + 1.
     */
    private int get_page = 1,send_page = 1;
    private Wallet wallet;

    /**
     * Request codes handed to ApiClient and passed back to onNext, onError and onCompleted so the
     * responses can be told apart.
     */
    private final int GET_WALLERT_INFO = 1,GET_WALLERT_LIST = 2,GET_WALLERT_SEND_LIST = 3;
    /**
     * onRefresh sets it to false and onLoadMore to true. onNext reads whatever value it holds when
     * a list response arrives.
     */
    private boolean isloadMore = false;

    @Override
    protected int getResourceId() {
        return R.layout.activity_wallet;
    }

    /**
     * 获取用户钱包信息
     */
    public void getWalletInfo(){
        // Sends an empty body; the reply arrives in onNext with GET_WALLERT_INFO.
        JsonObject object = new JsonObject();
        ApiClient.getInstance(mContext).getWalletInfo(object,GET_WALLERT_INFO,WalletActivity.this);
    }

    @Override
    protected void init() {
        leftIcon.setVisibility(View.VISIBLE);
        topName.setText("我的钱包");
        rightBtn.setText("提现");
        rightBtn.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);

        rightBtn.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        getMount.setOnClickListener(this);
        sendMount.setOnClickListener(this);
        initRefresh();

        // The balance and list requests go out independently. autoRefresh drives onRefresh, which
        // loads page 1 of the selected tab.
        getWalletInfo();
        autoGetList();
    }

    private void autoGetList(){
        refreshLayout.autoRefresh();
    }
    private void initRefresh(){
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        // The adapter starts empty and later receives a whole list at a time through setItems in
        // onNext.
        adapter = new WalletListAdapter(mContext,new ArrayList<WalletList>());
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.icon_left:
                finish();
            break;
            case R.id.get_amount:
                // Tapping the tab that is already selected does nothing. Switching tabs swaps the
                // highlight drawables and text colours, then reloads the newly selected tab from
                // page 1 through autoGetList.
                if(showGetMount){
                    //do nothing.
                }else {
                    showGetMount = true;
                    getMount.setBackgroundResource(R.drawable.awallet_blue_start);
                    sendMount.setBackgroundResource(R.drawable.awallet_blue_end_1);

                    getMount.setTextColor(getResources().getColor(R.color.white));
                    sendMount.setTextColor(getResources().getColor(R.color.theme_color));
                    autoGetList();
                }
                break;
            case R.id.send_amount:
                if(showGetMount){
                    showGetMount = false;
                    getMount.setBackgroundResource(R.drawable.awallet_blue_start_1);
                    sendMount.setBackgroundResource(R.drawable.awallet_blue_end);

                    getMount.setTextColor(getResources().getColor(R.color.theme_color));
                    sendMount.setTextColor(getResources().getColor(R.color.white));
                    autoGetList();
                }else {
                    //do nothing.
                }
                break;

            case R.id.right_bn:
                Intent intent = new Intent(mContext,WithdrawmoneyActivity.class);
                // Passes the balance last loaded by onNext; wallet is null until a balance request
                // has succeeded.
                intent.putExtra("wallet",wallet);
                startActivity(intent);
                break;

        }
    }



    /**
     * 获取钱包流水列表数据
     */
    private void getWalletList(int type,int mode,int page){
        JsonObject object = new JsonObject();
        // type 1 selects the get list and any other value selects the send list, and the same test
        // picks the reply's request code. mode is 0 from onRefresh and 1 from onLoadMore.
        object.addProperty("type",type);
        object.addProperty("mode", mode);
        object.addProperty("page", page);
        ApiClient.getInstance(mContext).listWallet(object,type == 1?GET_WALLERT_LIST:GET_WALLERT_SEND_LIST,WalletActivity.this);
    }

    @Override
    public void onStart(int requestType) {

    }

    @Override
    public void onNext(IModel data, int requestType) {
        int ret = data.getErrcode();
        if(requestType == GET_WALLERT_INFO){
            if(ret == 0){
                wallet = data.getEntity(Wallet.class);
                // The stored total is divided by 100 for display; for example, 12345 becomes
                // 123.45.
                float totalMount = wallet.getTotalAmount()/100f;
                amountView.setText(totalMount+"");
            }else {//0 success  !0 failed
                ToasUtil.toast(mContext,"获取钱包信息失败!");
            }
        }else if(requestType == GET_WALLERT_LIST || requestType == GET_WALLERT_SEND_LIST){
            boolean isGetList = requestType == GET_WALLERT_LIST;
            if(ret == 0){
                List<WalletList> walletLists = data.getList(WalletList.class);
                // Items are tagged with the tab the request was made for.
                for(WalletList item:walletLists){
                    item.setShowGetamount(isGetList);
                }
                // A refresh response replaces the tab's list and resets its counter to 1. A
                // load-more response appends to the list, creating it if no refresh has filled it
                // yet, and advances the counter.
                if(!isloadMore){
                    if(isGetList){
                        getList = walletLists;
                        get_page = 1;
                    }else {
                        sendList = walletLists;
                        send_page = 1;
                    }
                }else {
                    if(isGetList){
                        if(getList == null){
                            getList = new ArrayList<>();
                        }
                        getList.addAll(walletLists);
                        get_page++;
                    }else {
                        if(sendList == null){
                            sendList = new ArrayList<>();
                        }
                        sendList.addAll(walletLists);
                        send_page++;
                    }
                }

                // The adapter shows the selected tab's list in both branches, so a reply for the
                // other tab updates only that tab's stored list, not the display.
                if(showGetMount){
                    adapter.setItems(getList);
                }else {
                    adapter.setItems(sendList);
                }

            }else {
                ToasUtil.toast(mContext,"获取钱包记录列表信息失败!");
            }
        }
    }

    @Override
    public void onError(int requestType) {
        // Both indicators are closed whichever request failed, and the same toast text is used for
        // every request code.
        refreshLayout.loadMoreComplete();
        refreshLayout.refreshComplete();
        ToasUtil.toast(mContext,"获取钱包信息失败!");
    }

    @Override
    public void onCompleted(int requestType) {
        // Closes both the refresh and the load-more indicator when a request completes.
        refreshLayout.loadMoreComplete();
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the selected tab's counter, in mode 1. isloadMore is set after
        // the call is made, so onNext appends the result.
        getWalletList(showGetMount?1:2,1,showGetMount?get_page+1:send_page+1);
        isloadMore = true;
    }

    @Override
    public void onRefresh() {
        isloadMore = false;
        // Requests page 1 in mode 0; onNext then replaces the tab's list and resets its counter.
        getWalletList(showGetMount?1:2,0,1);
    }
}
