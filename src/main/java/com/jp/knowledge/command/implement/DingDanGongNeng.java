/*
 * Opens the order screen with only the shared extras from createIntent, passing no extra values.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.OrderActivity;

/**
 * 点击我的订单
 * 
 *
 */
public class DingDanGongNeng extends Command{

	public DingDanGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		startActivity(createIntent(OrderActivity.class));
	}
}
