/*
 * Command whose execute starts HomeActivity through the inherited createIntent and startActivity;
 * the clear-top flag set just before starting is the only thing that sets it apart from the plain
 * launches in this package.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

public class JinRiZhiShiShouYe extends Command {

	public JinRiZhiShiShouYe(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(HomeActivity.class);
		//使设置了该标志位的activity在启动前，将其上的所有activity结束销毁
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
