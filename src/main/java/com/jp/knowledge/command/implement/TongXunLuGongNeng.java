/*
 * Command whose execute starts CompanyAddressBookActivity with no extras; unlike the team commands
 * here, companyId is not passed along to the started screen.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.CompanyAddressBookActivity;

/**
 * Function: 通讯录功能 
 */
public class TongXunLuGongNeng extends Command {
	public TongXunLuGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(CompanyAddressBookActivity.class));
	}

}
