/*
 * Opens BusinessPlanActivity with a fixed name extra and a tabIndex parsed from parameterId,
 * starting it in finally so a parse failure still opens the screen.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.BusinessPlanActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 商业计划书功能-打开商业计划书界面
 * tabIndex 取自 parameterId，解析失败时仍打开界面
 */
public class ShangYeJiHuaShuGongNeng extends Command {

	public ShangYeJiHuaShuGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(BusinessPlanActivity.class);
		try {
			intent.putExtra("name", "商业计划书");
			// If parseInt throws on a null or non-numeric parameterId, the empty catch drops only
			// tabIndex, because name was added first; "0" yields tabIndex 0.
			intent.putExtra("tabIndex", Integer.parseInt(parameterId));
		} catch (Exception e) {
		} finally {
			startActivity(intent);
		}
		
	}

}
