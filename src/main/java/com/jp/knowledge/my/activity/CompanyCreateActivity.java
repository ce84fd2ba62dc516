/*
 * Collects a new organisation's name, industry and size and submits them to the server. Industry
 * and size come from two picker activities started for result; onActivityResult stores their
 * values and shows their labels. Submit checks that all three are set, then calls createOrganiza
 * with request id 1. On success it opens OrganizeActivity, reloads user data and closes this
 * screen; on failure it shows a toast.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.view.View;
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
import com.jp.knowledge.util.ResponseHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CompanyCreateActivity extends SlidingActivity implements ResponseHandler.ResponseListener {

    @ViewInject(R.id.create_company_edt_name)
    private EditText mCompanyEdt;
    @ViewInject(R.id.create_company_tv_trade)
    private TextView mTradeTv;
    @ViewInject(R.id.create_company_tv_size)
    private TextView mSizeTv;
    /**
     * Organisation type from the "type" extra, default 1, and sent unchanged in the create
     * request.
     */
    private int type;

    /**
     * A null industryId and a level of 0 mean "not chosen yet", and the submit check rejects both.
     */
    private String industryId;
    private int level;

    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private static final int SELECT_COMPANY_OCCUPATION = 1;
    private static final int SELECT_COMPANNY_SIZE = 2;
    @Override
    protected int getResourceId() {
        return R.layout.activity_company_create;
    }

    @Override
    protected void init() {
        type = getIntent().getIntExtra("type", 1);
        level = 0;
        industryId = null;

        initTitle();
    }

    private void initTitle() {
        topName.setText(R.string.create_company_tv_main);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);

        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
    }

    /**
     * Bound by xUtils through the annotation, so the method can stay private; it covers back, both
     * pickers and submit.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.icon_left, R.id.create_company_lly_trade,
            R.id.create_company_lly_size, R.id.join_company_btn_request})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.create_company_lly_trade:
                Intent spot = new Intent(this, OptionCompanyOccupationActivity.class);
                spot.putExtra("title", "选择行业类型");
                startActivityForResult(spot, SELECT_COMPANY_OCCUPATION);
                break;

            case R.id.create_company_lly_size:
                Intent startIntent = new Intent(this, OptionCompanySizeActivity.class);
                startIntent.putExtra("title", "选择公司规模");
                startActivityForResult(startIntent, SELECT_COMPANNY_SIZE);
                break;

            case R.id.join_company_btn_request:
                // Blocks submit when the size is unset (level 0 or below), the industry id is null
                // or blank, or the trimmed name is empty; no request is sent then. The name itself
                // is sent as typed.
                if (level <= 0 || industryId == null || industryId.trim().length() == 0 || mCompanyEdt.getText().toString().trim().length() == 0) {
                    ToasUtil.toast(this, "请确保信息完整后再提交");
                    return;
                }
                loading.show();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", ApiClient.token);
                jsonObject.addProperty("name", mCompanyEdt.getText().toString());
                jsonObject.addProperty("type", type);
                jsonObject.addProperty("industryId", industryId);
                jsonObject.addProperty("level", level);
                // Request id 1 is the one onNext checks; the loading dialog shown above is closed
                // in onCompleted or onError.
                ApiClient.getInstance(this).createOrganiza(jsonObject, 1, this);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case SELECT_COMPANY_OCCUPATION: {
                    industryId = data.getStringExtra("industryId");
                    mTradeTv.setText(data.getStringExtra("responseResult"));
                }
                break;

                case SELECT_COMPANNY_SIZE: {
                    // A missing "companyLevel" falls back to 0, which keeps the form
                    // unsubmittable.
                    level = data.getIntExtra("companyLevel", 0);
                    mSizeTv.setText(data.getStringExtra("responseResult"));
                }
                break;
            }

        }

    }


    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onNext(IModel object, int requestId) {
        // Only the create request, id 1, is handled.
        if (requestId == 1) {
            ToasUtil.toast(this, "创建成功");

            startActivity(new Intent(this, OrganizeActivity.class));
            // Reloads the user's data after creation; finish then closes the form, so going back
            // does not return to it.
            new LoginLogic(mContext).fetchUserData();
            finish();
        }
    }

    @Override
    public void onError(int requestId) {
        // Closes the loading dialog and tells the user the creation failed.
        loading.cancel();
        ToasUtil.toast(this, "抱歉，创建失败，请稍后重试");
    }

    @Override
    public void onCompleted(int requestId) {
        loading.cancel();
    }


    private class ResultDataModel {
        private String id;
        private int type;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen goes to the background.
        InputMethodUtils.hideKeyboard(this);
    }
}
