/*
 * Opens the in-app web browser with the record ID used as the URL to load.
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.WebBrowserActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 打开网址
 * 
 */
public class DaKaiWangZhi extends Command {

	public DaKaiWangZhi(CommandReceiver receiver) {
		super(receiver);
	}

	@Override
	public void execute() {
		Intent intent = createIntent(WebBrowserActivity.class);
		// With a null record ID, nothing is started and the built intent is dropped.
		if (recordId != null) {
			intent.putExtra("loadingUrl", recordId);
			startActivity(intent);
		}
	}

}
