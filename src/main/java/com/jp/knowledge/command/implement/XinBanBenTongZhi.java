/*
 * Command whose execute does nothing; invoking it performs no navigation and leaves the receiver
 * untouched.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 新版本通知，暂无操作 
 */
public class XinBanBenTongZhi extends Command {

	public XinBanBenTongZhi(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {

	}

}
