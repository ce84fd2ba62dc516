/*
 * Command whose execute starts FeedbackActivity through createIntent and startActivity, adding no
 * extras and reading none of the inherited fields.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.FeedbackActivity;

public class YiJianFanKuiGongNeng extends Command {

	public YiJianFanKuiGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(FeedbackActivity.class));
	}

}
