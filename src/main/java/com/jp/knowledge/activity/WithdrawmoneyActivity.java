/*
 * Withdrawal screen that shows the wallet balance passed in the intent and sends the amount the
 * user types to ApiClient.withdrawRedpack, reporting the result in onNext. Amounts travel as whole
 * hundredths of the shown unit, so display divides by 100 and input multiplies by 100.
 */
package com.jp.knowledge.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.Wallet;
import com.jp.knowledge.util.IpUtil;
import com.jp.knowledge.util.ResponseHandler;

import org.xutils.view.annotation.ViewInject;

public class WithdrawmoneyActivity extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener {
    @ViewInject(R.id.amount)
    private TextView amount;
    //体现金额
    @ViewInject(R.id.amount_get)
    private TextView amountEdit;
    @ViewInject(R.id.pay_btn)
    private TextView payBtn;
    private Wallet wallet;
    /**
     * Request id passed to ApiClient and matched against methodId in onNext.
     */
    private final int WITHDRAW_AMOUNT = 1;

    @Override
    protected int getResourceId() {
        return R.layout.activity_withdrawmoney;
    }

    @Override
    protected void init() {
        // The wallet extra may be absent; in that case the balance text is left as laid out.
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");
        topName.setText("提现");
        rightBtn.setText("历史");
        rightBtn.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        leftIcon.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        if (wallet != null) {
            // The stored total is in hundredths; for example, 1234 displays as 12.34.
            float amountFlot = wallet.getTotalAmount() / 100.00F;
            amount.setText("" + amountFlot);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left://返回
                finish();
                break;
            case R.id.pay_btn://提现
                handWithDraw();
                break;
        }
    }

    private void handWithDraw() {
        JsonObject jsonParam = new JsonObject();
        String amountStr = amountEdit.getText().toString();
        if (!TextUtils.isEmpty(amountStr)) {
            int amountInt;
            try {
                // Converts the text to hundredths, rounding to absorb float error; for example,
                // "12.5" becomes 1250. Non-numeric text shows the same prompt as empty input.
                amountInt = Math.round(Float.valueOf(amountStr) * 100.00F);
            } catch (NumberFormatException e) {
                ToasUtil.toast(mContext, "请输入金额");
                return;
            }
            // 1000 hundredths is the minimum of 10 named in the toast, and smaller amounts are
            // never sent.
            if (amountInt >= 1000) {
                jsonParam.addProperty("amount", amountInt);
                jsonParam.addProperty("client_ip", IpUtil.getClientIp());
                ApiClient.getInstance(mContext).withdrawRedpack(jsonParam, WITHDRAW_AMOUNT, this);
            } else {
                ToasUtil.toast(mContext, "最少提现10元!");
            }
        } else {
            ToasUtil.toast(mContext, "请输入金额");
        }
    }

    @Override
    public void onStart(int methodId) {

    }

    @Override
    public void onNext(IModel model, int methodId) {
        int errcode = model.getErrcode();
        switch (methodId) {
            // An errcode of 0 means success; otherwise the server's message is shown as is.
            case WITHDRAW_AMOUNT:
                if (errcode == 0) {
                    ToasUtil.toast(mContext, "操作成功，请尽快去微信领取");
                } else {
                    ToasUtil.toast(mContext, model.getMessage());
                }
                break;
        }
    }

    @Override
    public void onCompleted(int methodId) {

    }

    @Override
    public void onError(int methodId) {

    }
}
