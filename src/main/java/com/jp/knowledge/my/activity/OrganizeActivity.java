/*
 * Shows the organizations the signed-in account belongs to, taken from the company list cached in
 * the application's UserData. In edit mode the user can drag them into a new order, and the user
 * can also exit one or open the join, claim and upgrade screens. The working list `organizaModels`
 * is refilled by `getData` and read by the adapter, the drag callback, the exit flow and
 * `sortOrganize`; `setOrganizeView` must follow each change so the empty and non-empty views
 * switch correctly. Server replies return through `onNext`, `onError` and `onCompleted`, keyed by
 * request code. Local broadcasts keep it in step with joins and login refreshes and announce exits
 * and new orders; the receiver registered in `init` is unregistered in `onDestroy`.
 */
package com.jp.knowledge.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.JoinOrgnazitionAcitivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.ReviewDetailDialog;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.adapter.OrganizaAdapter;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.my.model.SortCompanyModel;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 账号组织管理
 */
public class OrganizeActivity extends SlidingActivity implements View.OnClickListener,
        OrganizaAdapter.OnOrganizeListener, ResponseHandler.ResponseListener {

    /**
     * Bound by xUtils ViewInject to the layout view with the given id.
     */
    @ViewInject(R.id.current_organize_rv)
    private RecyclerView organizeRv;
    @ViewInject(R.id.current_organize_ll)
    private LinearLayout organizeLl;
    @ViewInject(R.id.organize_none_bg)
    private LinearLayout organizeNoneBg;
    @ViewInject(R.id.current_organize_num_tv)
    private TextView organizeNumTv;
    @ViewInject(R.id.join_more_organize_bn)
    private TextView organizeJoinBn;
    @ViewInject(R.id.join_more_organize_tv)
    private TextView organizeJoinTv;
    /**
     * Created with an empty list; rows appear only after `setData` is called with
     * `organizaModels`.
     */
    private OrganizaAdapter adapter;

    /**
     * Request codes passed to ApiClient and handed back to `onNext`/`onError`; the exit code is
     * combined with a list position (position * 10 + 3), so the plain codes stay below 10.
     */
    private static final int GET_ORGANIZE_LIST_CODE = 1;
    private static final int SWITCH_ORGANIZE_CODE = 2;
    private static final int EXIT_ORGANIZE_CODE = 3;
    private static final int JOIN_NEW_ORGANIZE_CODE = 4;
    private static final int SORT_ORGANIZE_CODE = 5;

    /**
     * The position being exited is stored as this dialog's tag and read back in `onClick`'s
     * `right_btn` case.
     */
    private CommonDialog exitDialog;
    private CommonDialog transferPremissionDialog;
    private ReviewDetailDialog reviewDetailDialog;
    private CommonDialog inputUserNameDialog;
    /**
     * Working copy of the company list; it is replaced by `getData`, by the join broadcast and by
     * server replies, and written back to UserData after successful replies and in `finish`.
     */
    private List<OrganizaModel> organizaModels;
    private ItemTouchHelper itemTouchHelper;
    private LoginLogic personLogic;

    @Override
    protected int getResourceId() {
        return R.layout.activity_organize;
    }

    @Override
    protected void init() {
        organizaModels = new ArrayList<>();
        personLogic = new LoginLogic(this);
        organizeRv.setHasFixedSize(true);
        organizeRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrganizaAdapter(this, new ArrayList<OrganizaModel>());
        adapter.setOnOrganizeListener(this);
        organizeRv.setAdapter(adapter);
        // Vertical drag only, no swipe; long-press drag is off, so dragging must be started
        // explicitly, which is why the helper is handed to the adapter below.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Removes then re-inserts the model so list order matches the screen, e.g. moving
                // 0 to 2 in [A,B,C] gives [B,C,A]; the new order is sent to the server only when
                // edit mode is left, through `sortOrganize`.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                OrganizaModel organizaModel = organizaModels.remove(fromPosition);
                organizaModels.add(toPosition, organizaModel);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

        });
        itemTouchHelper.attachToRecyclerView(organizeRv);
        adapter.setItemSelectListener(itemTouchHelper);
        initDialog();
        initTitle();
        organizeJoinBn.setOnClickListener(this);
        // The receiver is registered before the first `getData`, so a login refresh or join
        // arriving later reloads the list.
        initBroadCast();
        getData();
    }

    private LocalBroadCast localBroadCast;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Listens for the join and login-info broadcasts; a join inserts the sent model at "index"
     * (default 0) and then redisplays the cached company list, while a login refresh reloads from
     * the cache.
     */
    private void initBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                if ("jp.my.companyJoin".equals(action)) {//加入组织
                    OrganizaModel organizaModel = (OrganizaModel) intent.getSerializableExtra("joinCompany");
                    int index = intent.getIntExtra("index", 0);
                    if (organizaModel != null) {
                        organizaModels.add(index, organizaModel);
                    }
                    organizaModels = application.getUserData().getCompanyList();
                    adapter.setData(organizaModels);
                    setOrganizeView();
                } else if ("jp.info.get.login.info".equals(action)) {
                    getData();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.my.companyJoin");
        intentFilter.addAction("jp.info.get.login.info");
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    private void initDialog() {
        inputUserNameDialog = new CommonDialog(this);
        inputUserNameDialog.showEditHint("请输入你的姓名");
        inputUserNameDialog.setAutoDismissRight(false);
        // The right button does not auto-dismiss, so blank or whitespace-only input leaves the
        // dialog open with a toast; a valid name is stored on UserData and the join button's click
        // is replayed.
        inputUserNameDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = inputUserNameDialog.getEditText();
                if (s == null || s.trim().length() == 0) {
                    ToasUtil.toast(OrganizeActivity.this, "请输入有效的用户名");
                    return;
                }
                application.getUserData().setUsername(s);
                OrganizeActivity.this.onClick(organizeJoinBn);
                inputUserNameDialog.dismiss();
            }
        });

        exitDialog = new CommonDialog(this);
        exitDialog.setRightClickListener(this);
        transferPremissionDialog = new CommonDialog(this);
        transferPremissionDialog.setContentText("请转让你的超级管理员权限后才能退出！");
        transferPremissionDialog.setRightText("去转让");
        // Its tag holds the list position set in `organizeExit`, used to pass that organization's
        // company id to the address book screen.
        transferPremissionDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CompanyAddressBookActivity.class).
                        putExtra("companyId", organizaModels.get((Integer) transferPremissionDialog.getTag()).getCompanyId()));
            }
        });
        reviewDetailDialog = new ReviewDetailDialog(mContext);
    }

    /**
     * Refreshes user data through LoginLogic each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateData();
    }

    private void initTitle() {
        topName.setText("所属组织");
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.editingcenter);
        rightIcon.setOnClickListener(this);
        rightBtn.setVisibility(View.GONE);
        rightBtn.setText("编辑");
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.right_bn:
            case R.id.icon_serach:
                // Toggles edit mode; only while editing is the Done button shown and the join
                // button hidden, and leaving edit mode sends the current order via `sortOrganize`.
                adapter.setEditMode(!adapter.isEditMode());
                if (adapter.isEditMode()) {
                    rightBtn.setText("完成");
                    rightIcon.setVisibility(View.GONE);
                    rightBtn.setVisibility(View.VISIBLE);
                    organizeJoinBn.setVisibility(View.GONE);
                } else {
                    rightBtn.setText("编辑");
                    rightBtn.setVisibility(View.GONE);
                    rightIcon.setVisibility(View.VISIBLE);
                    organizeJoinBn.setVisibility(View.VISIBLE);
                    sortOrganize();
                }
                adapter.setData(organizaModels);
                setOrganizeView();
                break;
            case R.id.join_more_organize_bn:
                if (!application.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, SearchListActivity.class).putExtra("title", "搜索组织"));
                }
                break;
            case R.id.right_btn://退出组织
                // Type 2 entries are identified by class id, others by company id; the position is
                // folded into the request code, e.g. position 4 gives 4 * 10 + 3 = 43, which
                // `onNext` decodes as 43 % 10 == 3 and 43 / 10 == 4.
                int tag = (int) exitDialog.getTag();
                loading.show();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", ApiClient.token);
                jsonObject.addProperty("type", organizaModels.get(tag).getCompanyType());
                if (organizaModels.get(tag).getCompanyType() == 2) {
                    jsonObject.addProperty("id", organizaModels.get(tag).getClassId());
                } else {
                    jsonObject.addProperty("id", organizaModels.get(tag).getCompanyId());
                }
                ApiClient.getInstance(this).exitOrganiza(jsonObject, tag * 10 + EXIT_ORGANIZE_CODE, this);
                break;
        }
    }

    /**
     * Super administrators (`companyAdmin` 1) are sent to the transfer dialog instead of the exit
     * confirmation.
     */
    @Override
    public void organizeExit(int position) {
        if (organizaModels.get(position).getCompanyAdmin() == 1) {
            transferPremissionDialog.setTag(position);
            transferPremissionDialog.show();
        } else {
            exitDialog.setContentText("是否退出\"" + organizaModels.get(position).getCompanyName() + "\"？");
            exitDialog.setTag(position);
            exitDialog.show();
        }
    }

    /**
     * Shows the reason of the first audit entry; any exception, such as a null or empty audit
     * list, falls back to an empty detail.
     */
    @Override
    public void organizeReviewDetail(int position) {
        OrganizaModel organizaModel = organizaModels.get(position);
        try {
            reviewDetailDialog.showDetail(((OrganizaModel.AuditInfo) organizaModel.getAuditInfo().get(0)).getReason());
        } catch (Exception e) {
            reviewDetailDialog.showDetail("");
        }
    }

    @Override
    public void organizeClaim(int position) {//去认领
        Intent intent = new Intent(mContext, JoinOrgnazitionAcitivity.class);
        intent.putExtra("company", organizaModels.get(position));
        startActivity(intent);
    }

    @Override
    public void organizeByVip(int position) {//升级认证
        startActivity(new Intent(mContext, ToBeVipOrganize.class).putExtra("position", position));
    }

    @Override
    public void onStart(int requestCode) {

    }

    /**
     * A non-zero errcode shows the server message and takes the error path. For an exit, the
     * company id is broadcast before the entry is removed, since removal shifts later positions.
     * Every success, including the sort reply, ends by writing the list to UserData and the
     * adapter.
     */
    @Override
    public void onNext(IModel model, int requestCode) {
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(requestCode);
        } else {
            if (requestCode == GET_ORGANIZE_LIST_CODE) {
                organizaModels = model.getList(OrganizaModel.class);
                organizeJoinBn.setVisibility(View.VISIBLE);
                organizeJoinTv.setVisibility(View.GONE);
                application.getUserData().setCompanyList(organizaModels);
                getData();
            } else if (requestCode % 10 == EXIT_ORGANIZE_CODE) {
                localBroadcastManager.sendBroadcast(new Intent("jp.my.companyExit").
                        putExtra("companyId", organizaModels.get(requestCode / 10).getCompanyId()));
                organizaModels.remove(requestCode / 10);
                setOrganizeView();
            }
            application.getUserData().setCompanyList(organizaModels);
            adapter.setData(organizaModels);
        }
    }

    @Override
    public void onCompleted(int requestCode) {
        loading.cancel();
        bgLoadingDialog.dismiss();
    }

    /**
     * Failures restore the join button and empty-state views only for the list request; every
     * failure ends in `onCompleted` to close both loading dialogs.
     */
    @Override
    public void onError(int requestCode) {
        if (requestCode == GET_ORGANIZE_LIST_CODE) {
            organizeJoinBn.setVisibility(View.VISIBLE);
            organizeJoinTv.setVisibility(View.GONE);
            setOrganizeView();
        } else if (requestCode % 10 == EXIT_ORGANIZE_CODE) {

        }
        onCompleted(requestCode);
    }

    /**
     * Builds a new list from the cached companies, so local reorders and removals do not change
     * the cached list object until it is written back; a null UserData or null list yields an
     * empty screen.
     */
    private void getData() {
        UserData userData = application.getUserData();
        organizaModels = new ArrayList<>();
        if (userData != null && userData.getCompanyList() != null) {
            List<OrganizaModel> companyList = userData.getCompanyList();
            if (companyList != null && companyList.size() > 0) {
                organizaModels.addAll(companyList);
            }
        }
        organizeJoinBn.setVisibility(View.VISIBLE);
        organizeJoinTv.setVisibility(View.GONE);
        setOrganizeView();
        adapter.setData(organizaModels);
    }

    /**
     * Switches between the list and the empty background by count and updates the "joined N
     * organizations" text; if the list empties while in edit mode, it passes `rightBtn` to
     * `onClick` so the edit toggle runs.
     */
    private void setOrganizeView() {
        UserData userData = application.getUserData();
        int count = organizaModels.size();
        if (count > 0) {
            organizeNoneBg.setVisibility(View.GONE);
            organizeLl.setVisibility(View.VISIBLE);
            if (adapter.isEditMode()) {
                rightBtn.setVisibility(View.VISIBLE);
            } else {
                rightIcon.setVisibility(View.VISIBLE);
            }
            organizeNumTv.setText("你的账号已经加入" + count + "个组织：");
            organizeJoinBn.setText("加入组织");
        } else {//没有加入过组织
            organizeNoneBg.setVisibility(View.VISIBLE);
            organizeLl.setVisibility(View.GONE);
            if (adapter.isEditMode()) {
                rightBtn.setVisibility(View.GONE);
            } else {
                rightIcon.setVisibility(View.GONE);
            }
            organizeJoinBn.setText("加入组织");
            if (adapter.isEditMode()) {
                onClick(rightBtn);
            }
        }
        if ((count >= 1 && (userData == null || userData.getIsVip() != 1)) && !adapter.isEditMode()) {
            organizeJoinTv.setVisibility(View.GONE);
        } else {
            organizeJoinTv.setVisibility(View.GONE);
        }
    }

    private void updateData() {
        personLogic.fetchUserData();
    }

    /**
     * Writes the working list back to the cache and refetches user data before returning RESULT_OK
     * with the original intent.
     */
    @Override
    public void finish() {
        if (application.getUserData() != null) {
            application.getUserData().setCompanyList(organizaModels);
        }
        updateData();
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    /**
     * Reloads from the cache only when the join screen (code 4) returns RESULT_OK with data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == JOIN_NEW_ORGANIZE_CODE && data != null) {
                getData();
            }
        }
    }

    /**
     * Sends the server the current order as type/id pairs, using the same type-2 class id rule as
     * exit. It then broadcasts the company ids in that order so other screens can reorder.
     */
    private void sortOrganize() {
        SortCompanyModel sortCompanyModel = new SortCompanyModel();
        List<SortCompanyModel.OrganizasBean> orgnazitionArrs = new ArrayList<>();
        for (OrganizaModel organizationInfoModel : organizaModels) {
            SortCompanyModel.OrganizasBean organizasBean = new SortCompanyModel.OrganizasBean();
            organizasBean.setType(organizationInfoModel.getCompanyType());
            if (organizasBean.getType() == 2) {
                organizasBean.setId(organizationInfoModel.getClassId());
            } else {
                organizasBean.setId(organizationInfoModel.getCompanyId());
            }
            orgnazitionArrs.add(organizasBean);
        }
        sortCompanyModel.setOrganizas(orgnazitionArrs);
        JsonObject jsonObject = JsonUtils.getInstance().toJsonObject(sortCompanyModel);
        ApiClient.getInstance(this).listOrganizaOrder(jsonObject, SORT_ORGANIZE_CODE, this);
        ArrayList<String> objects = new ArrayList<>();
        for (OrganizaModel organizaModel : organizaModels) {
            objects.add(organizaModel.getCompanyId());
        }
        localBroadcastManager.sendBroadcast(new Intent("jp.my.companySort").putStringArrayListExtra("companyIds", objects));
    }

    /**
     * Balances the registration in `initBroadCast` so the receiver does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(localBroadCast);
        super.onDestroy();
    }
}
