/*
 * Command built from a receiver whose execute performs no action and starts no screen.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 产品大观察详情
 * 
 */
public class ChanPinDaGuanChaXiangQing extends Command {

	public ChanPinDaGuanChaXiangQing(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
	}
}
