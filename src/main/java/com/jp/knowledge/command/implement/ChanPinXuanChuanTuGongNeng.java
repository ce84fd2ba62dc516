/*
 * Opens the product interface screen under a fixed Chinese title with action 3, using no record ID
 * of its own.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.ProductInterfaceActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 产品宣传图
 * 
 */
public class ChanPinXuanChuanTuGongNeng extends Command {

	public ChanPinXuanChuanTuGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ProductInterfaceActivity.class);
		intent.putExtra("name", "产品宣传图");
		intent.putExtra("action", 3);
		startActivity(intent);
	}
}
