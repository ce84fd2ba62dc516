/*
 * Receives WeChat Pay results. onCreate creates and registers the SDK API object. Every intent,
 * including ones delivered later through onNewIntent, goes to handleIntent, which calls back
 * onResp. For pay responses the error code is broadcast locally as "wechatPay" and a toast shows
 * the outcome.
 */
package com.jp.knowledge.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.jiayen.util.ToasUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest intent delivered to this running
		// instance.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {// 微信支付
			Intent intent = new Intent("wechatPay");
			intent.putExtra("wechatPayErrCode", resp.errCode);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

			// 0, -2 and -1 are the SDK's ERR_OK, ERR_USER_CANCEL and ERR_COMM; any other code is
			// still broadcast but shows no toast.
			if (resp.errCode == 0) {
				ToasUtil.toast(this, "支付成功");
			} else if (resp.errCode == -2) {
				ToasUtil.toast(this, "取消支付");
			} else if (resp.errCode == -1) {
				ToasUtil.toast(this, "支付失败");
			}
		}
		// Runs after every response, pay or not, so the activity never stays on screen.
		finish();
	}
}
