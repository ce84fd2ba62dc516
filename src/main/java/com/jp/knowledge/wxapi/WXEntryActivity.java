/*
 * Receives WeChat callbacks through the Umeng WXCallbackActivity base class. Login authorization
 * results are turned into a local "weChatBind" broadcast carrying ErrCode and, on success, the
 * authorization code in resultCode.
 */
package com.jp.knowledge.wxapi;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jiayen.util.ToasUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements
		IWXAPIEventHandler {

	@Override
	public void onReq(BaseReq req) {
		super.onReq(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent("weChatBind");
		// A response that is not a SendAuth.Resp fails this cast, lands in the catch, finishes the
		// activity, and still broadcasts the intent with no extras.
		try {
			// 微信登录
			SendAuth.Resp wxResp = (SendAuth.Resp) resp;
			// Only responses whose state matches the login request are handled here; all others go
			// to the base class.
			if (wxResp.state != null && wxResp.state.equals("weiChatLoginState")) {
				intent.putExtra("ErrCode", resp.errCode);
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					String code = wxResp.code;
					intent.putExtra("resultCode", code);
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					ToasUtil.toast(this, "微信授权被取消");
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					ToasUtil.toast(this, "获取微信授权失败");
					break;
				default:
					ToasUtil.toast(this, "未知错误");
					break;
				}
				finish();
			} else {
				super.onResp(resp);
			}
		} catch (Exception e) {
			finish();
		}
		// Sent on every path, so receivers should check for ErrCode before reading it.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
