/*
 * Opens the product detail screen for the record ID with action 1, on top of the shared extras
 * from createIntent.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.ProductDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * APP界面产品版本
 * 
 */
public class APPJieMianChanPinBanBen extends Command {

	public APPJieMianChanPinBanBen(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ProductDetailActivity.class);
		intent.putExtra("id", recordId);
		// Action 1 here contrasts with action 3 in the other product-detail command.
		intent.putExtra("action", 1);
		startActivity(intent);
	}
}
