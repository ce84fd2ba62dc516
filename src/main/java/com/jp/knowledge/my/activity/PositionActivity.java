/*
 * Lets the user enter a position title and submits a request to join an organization. The request
 * is built from the id, depaId and requestCode extras of the starting intent, plus the typed text.
 * Submission starts from either the title bar's confirm button or the keyboard's done action, and
 * both reach joinToOrganization through editFinishBnClick. On success the returned organization
 * list replaces the stored company list, the first newly added organization is broadcast locally,
 * and OrganizeActivity is opened before this screen closes. The keyboard is requested 300 ms after
 * each start and hidden before finishing.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class PositionActivity extends SlidingActivity implements View.OnClickListener {


    @ViewInject(R.id.position_edit_tv)
    protected EditText editText;

    @Override
    protected int getResourceId() {
        return R.layout.activity_position;
    }

    @Override
    protected void init() {
        initTitle(getString(R.string.join_position_edit));
        // Prefills the field with the "position" extra; a missing extra leaves it empty.
        editText.setText(getIntent().getStringExtra("position"));

        rightBtn.setOnClickListener(this);
        leftIcon.setOnClickListener(this);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            /***
             *  检测软件盘确定按钮点击事件
             */
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Only the done action submits, and only when the trimmed text is non-empty, so
                // input of only spaces is ignored; returning true consumes every editor action,
                // not just done.
                if (i == EditorInfo.IME_ACTION_DONE) {

                    String result = editText.getText().toString().trim();
                    if (null != result && result.length() > 0) {
                        InputMethodUtils.hideKeyboardFromView(PositionActivity.this, editText);

                        editFinishBnClick();
                    }
                }
                return true;
            }
        });
    }

    protected void initTitle(String title) {
        topName.setText(title);
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);

        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.sure);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_left) {
            finishSelf();
        } else if (id == R.id.right_bn) {
            editFinishBnClick();
        }
    }


    /***
     *  点击确定按钮
     */
    protected void editFinishBnClick() {

        joinToOrganization();


    }


    /***
     *  加入组织
     */
    private void joinToOrganization() {
        loading.show();
        Intent getIntent = this.getIntent();
        JsonObject jsonObject = new JsonObject();
        // requestCode defaults to 0 when absent. The request body carries it plus one (requestCode
        // 1 gives "type" 2), while applyOrganiza receives the raw value.
        int type = getIntent.getIntExtra("requestCode", 0);

        jsonObject.addProperty("token", ApiClient.token);
        jsonObject.addProperty("id", getIntent.getStringExtra("id"));
        jsonObject.addProperty("type", type + 1);
        jsonObject.addProperty("depaId", getIntent.getStringExtra("depaId"));

        // This text is not trimmed, and the position property is left out entirely when it is
        // empty, so the confirm button can submit without a position.
        String position = editText.getText().toString();
        if (null != position && position.length() > 0) {
            jsonObject.addProperty("position", position);
        }

        ApiClient.getInstance(this).applyOrganiza(jsonObject, type, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int requestId) {

            }

            @Override
            public void onCompleted(int requestId) {
                loading.cancel();
            }

            @Override
            public void onError(int requestId) {

                loading.cancel();
            }

            @Override
            public void onNext(IModel result, int requestId) {

                // A nonzero errcode counts as failure: its message is toasted and onError is
                // reused to dismiss the loading dialog.
                if(result.getErrcode() != 0){
                    ToasUtil.toast(PositionActivity.this, result.getMessage());
                    onError(requestId);
                } else {
                    List<OrganizaModel> organizaModels = result.getList(OrganizaModel.class);

                    /***
                     *  找出新加入的组织并广播通知
                     */
                    if (null != organizaModels && organizaModels.size() > 0) {
                        // The previous list is read before it is replaced so it can be compared
                        // with the server's list.
                        List<OrganizaModel> adds = application.getUserData().getCompanyList();
                        application.getUserData().setCompanyList(organizaModels);

                        // Each returned organization is checked with contains against the previous
                        // list; only the first missing one is broadcast, with its index in the new
                        // list, and the loop stops there.
                        for (OrganizaModel organizaModel : organizaModels) {

                            if (!adds.contains(organizaModel)) {
                                LocalBroadcastManager.getInstance(mContext)
                                        .sendBroadcast(new Intent("jp.my.companyJoin")
                                                .putExtra("joinCompany", organizaModel)
                                                .putExtra("index", organizaModels.indexOf(organizaModel))
                                        );
                                break;
                            }
                        }

                    }

                    ToasUtil.toast(PositionActivity.this, "组织加入成功");
                    startActivity(new Intent(PositionActivity.this, OrganizeActivity.class));
                    finishSelf();
                }
            }
        });

    }

    /**
     * Fetches user data only when there is no user data, or when its company id is null or blank.
     */
    private void updataUserData() {
        if (null == application.getUserData() || null == application.getUserData().getCompanyId() || application.getUserData().getCompanyId().trim().length() == 0) {
            LoginLogic personLogic = new LoginLogic(this);
            personLogic.fetchUserData();
        }
    }

    /***
     *  结束编辑页面
     */
    protected void finishSelf() {
        // The keyboard is hidden first and finish runs 300 ms later on the main thread's handler.
        InputMethodUtils.hideKeyboardFromView(this, editText);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Posted 300 ms after every start, including returns from another screen, so the keyboard
        // is requested after the field is on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showKeyboard(PositionActivity.this, editText);
            }
        }, 300);
    }


}
