/*
 * Command whose execute starts JoinOrgnazitionAcitivity with a bare intent from the inherited
 * createIntent, passing no extras, not even companyId or recordId.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.activity.JoinOrgnazitionAcitivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 认领组织功能-打开加入组织界面
 */
public class RenLingZuZhiGongNeng extends Command {

	public RenLingZuZhiGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(JoinOrgnazitionAcitivity.class));
	}

}
