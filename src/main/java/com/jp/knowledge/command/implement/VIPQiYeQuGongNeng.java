/*
 * Command whose execute starts VipCompanyZoneActivity with a bare intent; unlike
 * VIPQiYeTeQuanGongNeng, it does not pass companyId to the screen.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.activity.VipCompanyZoneActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: VIP企业区功能-点击显示VIP企业区界面 
 */
public class VIPQiYeQuGongNeng extends Command {
	public VIPQiYeQuGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(VipCompanyZoneActivity.class));
	}

}
