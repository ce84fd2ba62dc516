/*
 * Opens PublicOfferingListActivity with a fixed name extra and a tabIndex parsed from the
 * inherited parameterId; startActivity sits in finally, so the screen opens even when parsing
 * fails.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.PublicOfferingListActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 上市公开书功能-打开上市公开书列表界面
 * tabIndex 取自 parameterId，解析失败时仍打开界面
 */
public class ShangShiGongKaiShuGongNeng extends Command {

	public ShangShiGongKaiShuGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(PublicOfferingListActivity.class);
		try {   
			intent.putExtra("name", "上市公开书");
			// A null or non-numeric parameterId makes parseInt throw here, which leaves only name
			// set; a value of "2" gives tabIndex 2.
			intent.putExtra("tabIndex", Integer.parseInt(parameterId));
		} catch (Exception e) {    
		} finally {
			startActivity(intent);
		}
	}

}
