/*
 * Command whose execute starts AppSettingActivity through the inherited createIntent and
 * startActivity, passing no extras and reading none of the inherited fields.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.AppSettingActivity;

/**
 * Function: 设置功能-点击显示设置界面 
 */
public class SheZhiGongNeng extends Command {

	public SheZhiGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(AppSettingActivity.class));
	}

}
