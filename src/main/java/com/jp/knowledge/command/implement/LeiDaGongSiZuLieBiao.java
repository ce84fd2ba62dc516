/*
 * Command with an empty execute: invoking it opens no screen and leaves the receiver and every
 * inherited field as they were.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 雷达功能-公司组列表，暂无操作 
 */
public class LeiDaGongSiZuLieBiao extends Command {

	public LeiDaGongSiZuLieBiao(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {

	}

}
