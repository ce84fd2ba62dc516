/*
 * Opens the product interface screen under a fixed Chinese title with action 1, using no record ID
 * of its own.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.ProductInterfaceActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * APP界面功能
 * 
 */
public class APPJieMianGongNeng extends Command {

	public APPJieMianGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ProductInterfaceActivity.class);
		intent.putExtra("name", "APP界面");
		intent.putExtra("action", 1);
		startActivity(intent);
	}
}
