/*
 * Command whose execute body is empty, so running it starts nothing and leaves the receiver
 * untouched.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 团队圈爆料功能，暂无操作 
 */
public class TuanDuiQuanBaoLiao extends Command {

	public TuanDuiQuanBaoLiao(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {

	}

}
