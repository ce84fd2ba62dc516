/*
 * Opens the points screen with only the shared extras from createIntent, passing no extra values.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.IntegralActivity;

/**
 * 点击我的积分
 * 
 *
 */
public class JiFenGongNeng extends Command{

	public JiFenGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(IntegralActivity.class));
	}
}
