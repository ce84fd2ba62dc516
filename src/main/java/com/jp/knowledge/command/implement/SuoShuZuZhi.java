/*
 * Command whose execute starts OrganizeActivity with a bare intent from createIntent, carrying no
 * extras and not reading companyId, recordId or parameterId.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.OrganizeActivity;

/**
 * Function: 所属组织 
 */
public class SuoShuZuZhi extends Command {
	public SuoShuZuZhi(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(OrganizeActivity.class));
	}

}
