/*
 * Opens InfoDataDetailActivity with the inherited recordId as "id" and a type parsed from
 * parameterId, starting it in finally so the screen opens whether or not parsing succeeds.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * Function: 文库详情 
 * type 取自 parameterId，解析失败时仍打开界面
 */
public class WenKuXiangQing extends Command {

	public WenKuXiangQing(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(InfoDataDetailActivity.class);
		intent.putExtra("id", recordId);
		try {    
			// The id extra was added before this try, so a null or non-numeric parameterId drops
			// only type; "3" yields type 3.
			intent.putExtra("type", Integer.parseInt(parameterId));
		} catch (Exception e) {    
		} finally {
			startActivity(intent);
		}
	}

}
