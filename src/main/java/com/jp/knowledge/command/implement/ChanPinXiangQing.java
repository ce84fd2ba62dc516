/*
 * Command built from a receiver whose execute performs no action and starts no screen.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 产品详情
 * 
 */
public class ChanPinXiangQing extends Command {

	public ChanPinXiangQing(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
	}
}
