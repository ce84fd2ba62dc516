/*
 * Command whose execute starts VipZoneActivity with a plain intent from the inherited
 * createIntent, adding no extras and reading none of the inherited fields.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.activity.VipZoneActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: VIP会员区功能-点击显示VIP会员区界面 
 */
public class VIPHuiYuanQuGongNeng extends Command {

	public VIPHuiYuanQuGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(VipZoneActivity.class));
	}

}
