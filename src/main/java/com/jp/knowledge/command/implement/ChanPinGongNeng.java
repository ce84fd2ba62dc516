/*
 * Command built from a receiver whose execute performs no action or screen start.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 产品功能
 * 
 */
public class ChanPinGongNeng extends Command {

	public ChanPinGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
	}
}
