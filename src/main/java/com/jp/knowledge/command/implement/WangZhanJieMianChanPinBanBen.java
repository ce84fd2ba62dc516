/*
 * Command that opens ProductDetailActivity with the inherited recordId as "id" and an action extra
 * of 2, mirroring ShouJiHaiBaoLieBiaoChanPinBanBen, which differs only by passing action 4.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.ProductDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

public class WangZhanJieMianChanPinBanBen extends Command {

	public WangZhanJieMianChanPinBanBen(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ProductDetailActivity.class);
		intent.putExtra("id", recordId);
		intent.putExtra("action", 2);
		startActivity(intent);
	}
	
}
