/*
 * Command whose execute starts MessageActivity with a plain intent from createIntent, passing no
 * extras and reading no inherited field.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.MessageActivity;

public class XiaoXiGongNeng extends Command{

	public XiaoXiGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(MessageActivity.class));
	}

}
