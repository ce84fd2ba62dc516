/*
 * Shows one section of job knowledge content as a grouped list, or, in place of the list, a
 * reminder panel explaining why the content can't be seen: no data, removed, coming soon, or a
 * permission level that needs login, VIP, company VIP or payment. The reminder button's tag holds
 * the viewPermit code, so onClick can pick the matching action. For paid content, a CommonDialog's
 * right button sends the purchase through ApiClient. The ResponseHandler callbacks show and hide
 * the host activity's loading and, on success, broadcast jp.pay_to_read. A local broadcast
 * receiver hides the button after a login succeeds. The view is built once and reused, and
 * updateView swaps in new data later.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.SkillContentAdapter;
import com.jp.knowledge.activity.JobKnowledgeDetailActivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.BaseActivity;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.IntegralBuyActivity;
import com.jp.knowledge.my.activity.ToBeVipOrganize;
import com.jp.knowledge.my.activity.VipActivity;
import com.jp.knowledge.util.ResponseHandler;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JobKnowledgeDataFragment extends Fragment implements View.OnClickListener, SkillContentAdapter.ItemClickListener, ResponseHandler.ResponseListener {
    /**
     * Request code that lets onStart, onCompleted and onNext tell purchase responses apart from
     * any other request.
     */
    private static final int PAY_CODE = 1;
    @ViewInject(R.id.content_rv)
    private RecyclerView contentRv;
    @ViewInject(R.id.permissionView)
    private LinearLayout remindView;
    @ViewInject(R.id.remind_img)
    private ImageView remindImg;
    @ViewInject(R.id.remind_text)
    private TextView remindText;
    @ViewInject(R.id.remind_btn)
    private TextView remindBtn;
    protected SkillContentAdapter adapter;
    protected Context mContext;
    protected PositionKnowlegeMode data;
    private View contentView;
    private CommonDialog payDialog;
    private List<PositionKnowlegeMode.ListBeanX> listDatas;
    private LocalBroadCast localBroadCast;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Registered once, from the first build in onCreateView, and unregistered in onDestroy. After
     * a login-success broadcast it hides the reminder button, but only if the button is currently
     * shown.
     */
    private void initBroadcase() {
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                if ("jp.info.login.success".equals(action) && remindBtn.getVisibility() == View.VISIBLE) {
                    remindBtn.setVisibility(View.GONE);
                }
            }
        });
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(localBroadCast, new IntentFilter("jp.info.login.success"));
    }

    /**
     * The data goes through Serializable arguments so that onCreateView can read it back,
     * including after the system recreates the fragment.
     */
    public static JobKnowledgeDataFragment newInstance(PositionKnowlegeMode data) {
        JobKnowledgeDataFragment fragment = new JobKnowledgeDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing until the view has been built, so updateView may call it earlier without
     * touching null views.
     */
    private void setRemindView(PositionKnowlegeMode data) {
        if(contentView==null) return;
        remindView.setVisibility(View.VISIBLE);
        remindImg.setImageResource(R.mipmap.no_data_hint);
        remindBtn.setVisibility(View.GONE);
        // Checks run in this order: null data, then state 0 (removed), then state 2 (coming soon,
        // with a different image); any other state leaves the decision to viewPermit.
        if (data == null)
            remindText.setText("暂时没有数据~");
        else if (data.getState() == 0) {//版权问题下架
            remindText.setText("内容因版权问题已被删除~");
        } else if (data.getState() == 2) {
            remindImg.setImageResource(R.mipmap.message_prompt);
            remindText.setText("栏目即将开放，敬请等候~");
        } else {
            remindText.setText(data.getViewPrompt());
            remindBtn.setVisibility(View.VISIBLE);
            // onClick reads this tag to choose the button's action, so the tag must match the
            // switch below.
            remindBtn.setTag(data.getViewPermit());
            switch (data.getViewPermit()) {
                case 1:
                    remindBtn.setText("我要升级");
                    break;
                case 2:
                case 3:
                case 9:
                    remindBtn.setVisibility(View.GONE);
                    break;
                case -1:
                case 6:
                    remindBtn.setText("登陆");
                    break;
                case 5:
                    // The company-VIP button is offered only to a user who belongs to at least one
                    // company; anyone else gets a no-permission text and no button.
                    UserData user = ((JpApplication) getActivity().getApplication()).getUserData();
                    if (user == null || user.getCompanyList() == null || user.getCompanyList().size() == 0) {
                        remindBtn.setVisibility(View.GONE);
                        remindText.setText("你无权限阅读");
                    } else {
                        remindBtn.setText("我要成为VIP企业");
                    }
                    break;
                case 4:
                    // The price is written into the prompt; for example, an integral of 20 puts 20
                    // in front of the coin unit.
                    remindText.setText(String.format("需支付%d知识币才能查看", data.getIntegral()));
                    remindBtn.setText("付费");
                    break;
                case 7:
                    remindBtn.setText("我要成为VIP企业");
                    break;
                // Any other permit counts as viewable: a non-empty list hides the panel, and an
                // empty or null list shows the no-data text without a button.
                default:
                    if (data.getList() == null || data.getList().size() == 0) {
                        remindText.setText("暂时没有数据~");
                        remindBtn.setVisibility(View.GONE);
                    } else remindView.setVisibility(View.GONE);
                    break;
            }
        }
        // The panel and the list are never visible together.
        if (remindView.getVisibility() == View.VISIBLE)
            contentRv.setVisibility(View.GONE);
        else contentRv.setVisibility(View.VISIBLE);
    }

    public PositionKnowlegeMode getData() {
        return data;
    }

    @Override
    public void onClick(View view) {
        if (view == remindBtn) {
            // The tag is always an Integer, since onCreateView sets 0 before setRemindView runs.
            // Tag 0 matches no branch, so a click does nothing.
            int tag = (int) view.getTag();
            if (tag == -1 || tag == 6)
                startActivity(new Intent(mContext, LoginActivity.class));
            else if (tag == 1) {//成为VIP
                startActivity(new Intent(mContext, VipActivity.class));
            } else if (tag == 5 || tag == 7) {//成为VIP企业
                startActivity(new Intent(mContext, ToBeVipOrganize.class));
            } else if (tag == 4) {//付费
                UserData user = ((JpApplication) getActivity().getApplication()).getUserData();
                // A null user, or an isLogin other than 1, goes to login instead of opening the
                // dialog.
                if (user == null || user.getIsLogin() != 1) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // With a balance of 50 and a price of 20 the dialog asks to confirm payment. With
                // 10 against 20 it offers a recharge instead.
                if (user.getIntegralNum() >= data.getIntegral()) {
                    payDialog.setAutoDismissRight(true);
                    payDialog.setContentText("是否确定支付" + data.getIntegral() + "知识币下载内容？");
                } else {
                    payDialog.setAutoDismissRight(false);
                    payDialog.setContentText("你当前知识币不足，是否充值知识币？");
                }
                payDialog.show();
            }
        } else if (view.getId() == R.id.right_btn) {//支付弹窗
            // The dialog's tag chooses between sending the purchase (type 0, content id and price,
            // under PAY_CODE) and opening the coin purchase screen.
            if ((boolean) payDialog.getTag()) {//支付接口
                JsonObject obj = new JsonObject();
                obj.addProperty("type", 0);
                obj.addProperty("id", data.getId());//内容ID
                obj.addProperty("integral", data.getIntegral());
                ApiClient.getInstance(mContext).purchaseHeadlineDetailsIntegral(obj, PAY_CODE, this);
            } else startActivity(new Intent(mContext, IntegralBuyActivity.class));
        }
    }

    @Override
    public void onCompleted(int requestCode) {
        // Closes the loading for both success and failure, because onError delegates here.
        if (requestCode == PAY_CODE) ((BaseActivity) getActivity()).cancleLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and reads the arguments only once. Later calls return the same view
        // without re-registering the receiver or resetting data.
        if (contentView == null) {
            mContext = getContext();
            data = (PositionKnowlegeMode) getArguments().getSerializable("data");
            if (data != null) listDatas = data.getList();
            contentView = View.inflate(mContext, R.layout.fragment_job_knowledge_data, null);
            x.view().inject(this, contentView);
            contentRv.setHasFixedSize(true);
            contentRv.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new SkillContentAdapter(mContext, listDatas);
            contentRv.setAdapter(adapter);
            // Initial tag, so the Integer cast in onClick holds before setRemindView assigns a
            // permit.
            remindBtn.setTag(0);
            remindBtn.setOnClickListener(this);
            adapter.setItemClickListener(this);
            payDialog = new CommonDialog(mContext);
            payDialog.setRightClickListener(this);
            // Starts false; onClick sets it for each payment prompt before showing the dialog.
            payDialog.setAutoDismissRight(false);
            initBroadcase();
            setRemindView(data);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Balances the registration in initBroadcase.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        super.onDestroy();
    }

    @Override
    public void onError(int requestCode) {
        // Routes through onCompleted so that a failed purchase still closes the loading.
        onCompleted(requestCode);
    }

    @Override
    public void onItemClick(int parentPosition, int childPosition) {
        // parentPosition picks a group in the data's list and childPosition an entry inside it.
        // The entry's name and id are passed to the detail screen.
        PositionKnowlegeMode.ListBeanX.ListBean item = data.getList().get(parentPosition).getList().get(childPosition);
        startActivity(new Intent(mContext, JobKnowledgeDetailActivity.class).putExtra("name", item.getName()).putExtra("id", item.getId()));
    }

    @Override
    public void onNext(IModel data, int requestCode) {
        // A non-zero errcode shows the server message and is then handled like a failed request.
        if (data.getErrcode() != 0) {
            ToasUtil.toast(mContext, data.getMessage());
            onError(requestCode);
            return;
        }
        if (requestCode == PAY_CODE) {
            remindBtn.setVisibility(View.GONE);
            // This fragment only hides the pay button, while other listeners for jp.pay_to_read
            // can react to the purchase.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("jp.pay_to_read"));
        }
    }

    @Override
    public void onStart(int requestCode) {
        if (requestCode == PAY_CODE) ((BaseActivity) getActivity()).showLoading();
    }

    /**
     * Works before the view exists: the adapter is updated only if it has been built, and
     * setRemindView returns early.
     */
    public void updateView(PositionKnowlegeMode data) {
        this.data = data;
        if (this.data == null) listDatas = null;
        else listDatas = this.data.getList();
        if (adapter != null) adapter.setData(listDatas);
        setRemindView(data);
    }
}
