/*
 * Brings the home screen to the front; CLEAR_TOP with the SINGLE_TOP from createIntent reuses an
 * existing instance.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

public class GangWeiZhiShiShouYe extends Command {

	public GangWeiZhiShiShouYe(CommandReceiver receiver) {
		super(receiver);
	}
	
	@Override
	public void execute() {
		Intent intent = createIntent(HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);	
	}
}
