/*
 * Opens the points purchase screen with only the shared extras from createIntent, passing no extra
 * values.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.IntegralBuyActivity;

/**
 * 点击积分商城
 * 
 *
 */
public class JiFenGouMaiGongNeng extends Command{

	public JiFenGouMaiGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(IntegralBuyActivity.class));
	}

}
