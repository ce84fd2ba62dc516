/*
 * Command with an empty execute, so invoking it opens no screen, builds no intent and changes no
 * inherited state.
 */
package com.jp.knowledge.command.implement;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 团队文档空间购买功能，暂无操作
 */
public class TuanDuiWenDangKongJianGouMaiGongNeng extends Command {

	public TuanDuiWenDangKongJianGouMaiGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {

	}

}
