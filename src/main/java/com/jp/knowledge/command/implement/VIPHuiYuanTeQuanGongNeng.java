/*
 * Command whose execute opens VipActivity through createIntent and startActivity with no extras,
 * so it does not depend on companyId, recordId or parameterId.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.VipActivity;

/**
 * Function: VIP会员特权功能-点击VIP会员特权界面 
 */
public class VIPHuiYuanTeQuanGongNeng extends Command {

	public VIPHuiYuanTeQuanGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(VipActivity.class));
	}

}
