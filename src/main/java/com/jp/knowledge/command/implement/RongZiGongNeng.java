/*
 * Command whose execute does nothing; a call opens no screen and leaves the receiver untouched.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 融资功能，暂无操作 
 */
public class RongZiGongNeng extends Command {

	public RongZiGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {

	}

}
