/*
 * Command whose execute starts MyCommentsActivity with no extras; WoDeHuiFuGongNeng opens the same
 * activity but adds tabIndex 1.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.MyCommentsActivity;

/**
 * Function: 功能点击跳转到我的点评
 */
public class WoDeDianPingGongNeng extends Command {

	public WoDeDianPingGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(MyCommentsActivity.class));
	}

}
