/*
 * Opens the login screen with only the shared extras from createIntent, passing no extra values.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 点击登录或注册
 * 
 *
 */
public class DengLuShouYe extends Command{

	public DengLuShouYe(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(LoginActivity.class));
	}

}
