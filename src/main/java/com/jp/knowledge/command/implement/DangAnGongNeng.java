/*
 * Opens the user settings screen with only the shared extras from createIntent.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.UserSettingActivity;

/**
 * 点击我的档案
 * 
 *
 */
public class DangAnGongNeng extends Command{

	public DangAnGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(UserSettingActivity.class));
	}
	
}
