/*
 * Command built from a receiver whose execute performs no action and starts no screen.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 发送兑换
 * 
 */
public class FaSongDuiHuanGongNeng extends Command {

	public FaSongDuiHuanGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
	}
}
