/*
 * Command that opens ProductInterfaceActivity with a fixed name extra and an action extra of 2;
 * ShouJiHaiBaoGongNeng opens the same activity with action 4 and its own name.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.ProductInterfaceActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 网站界面+点击显示网站界面列表 
 */
public class WangZhanJieMianGongNeng extends Command {

	public WangZhanJieMianGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ProductInterfaceActivity.class);
		intent.putExtra("name", "网站界面");
		intent.putExtra("action", 2);
		startActivity(intent);
	}

}
