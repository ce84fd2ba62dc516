/*
 * Command whose execute starts ReviewOrganizeActivity with a plain intent from the inherited
 * createIntent, adding no extras and reading none of the inherited fields.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.ReviewOrganizeActivity;

/**
 * Function: 加入审核的功能 
 */
public class JiaRuShenHeGongNeng extends Command {

	public JiaRuShenHeGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(ReviewOrganizeActivity.class));
	}

}
