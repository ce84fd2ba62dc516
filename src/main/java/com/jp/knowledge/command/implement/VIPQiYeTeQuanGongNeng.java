/*
 * Command that opens ToBeVipOrganize, forwarding the inherited companyId as the "companyId" extra;
 * the value held when execute runs is what the screen receives.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.activity.ToBeVipOrganize;

/**
 * Function: VIP企业特权功能-点击VIP企业特权界面 
 */
public class VIPQiYeTeQuanGongNeng extends Command {

	public VIPQiYeTeQuanGongNeng(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(ToBeVipOrganize.class);
		intent.putExtra("companyId", companyId);
		startActivity(intent);
	}

}
