/*
 * Command that opens ProductDetailActivity, passing the inherited recordId as "id" and an action
 * extra of 4; WangZhanJieMianChanPinBanBen does the same with action 2, so that extra is the only
 * difference between them.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.ProductDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function:  手机海报产品版本详情页面
 */
public class ShouJiHaiBaoLieBiaoChanPinBanBen extends Command {

	public ShouJiHaiBaoLieBiaoChanPinBanBen(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ProductDetailActivity.class);
		intent.putExtra("id", recordId);
		intent.putExtra("action", 4);
		startActivity(intent);
	}

}
