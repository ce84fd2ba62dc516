/*
 * Command built from a receiver whose execute performs no action or screen start.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 发送功能
 * 
 */
public class FaSongGongNeng extends Command {

	public FaSongGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
	}
}
