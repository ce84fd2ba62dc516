/*
 * Command that opens ProductInterfaceActivity with a fixed name extra and an action extra of 4;
 * WangZhanJieMianGongNeng opens the same activity with action 2 and a different name.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.ProductInterfaceActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 手机海报功能-打开手机海报列表界面
 */
public class ShouJiHaiBaoGongNeng extends Command {

	public ShouJiHaiBaoGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ProductInterfaceActivity.class);
		intent.putExtra("name", "手机海报");
		intent.putExtra("action", 4);
		startActivity(intent);
	}

}
