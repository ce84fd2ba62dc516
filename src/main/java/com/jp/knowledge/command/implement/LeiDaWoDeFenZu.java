/*
 * Command whose execute does nothing; running it has no effect on navigation, the receiver or any
 * inherited field.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 雷达功能-我的分组，暂无操作 
 */
public class LeiDaWoDeFenZu extends Command {

	public LeiDaWoDeFenZu(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {

	}

}
