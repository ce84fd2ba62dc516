/*
 * Opens the product detail screen for the record ID with action 3, on top of the shared extras
 * from createIntent.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.ProductDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 宣传图
 * 
 */
public class ChanPinXuanChuanTuChanPinBanBen extends Command {

	public ChanPinXuanChuanTuChanPinBanBen(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ProductDetailActivity.class);
		intent.putExtra("id", recordId);
		// Action 3 contrasts with action 1 in the other product-detail command.
		intent.putExtra("action", 3);
		startActivity(intent);
	}

}
