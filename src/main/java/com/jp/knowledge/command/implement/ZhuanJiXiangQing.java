/*
 * Starts KnowlageDetailActivity for one record, sending recordId as "packageId" and parameterId,
 * parsed to an int, as "showType".
 */
package com.jp.knowledge.command.implement;

import android.content.Intent;

import com.jp.knowledge.activity.KnowlageDetailActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandReceiver;

/**
 * 文件作用：进入专辑详情界面
 */

public class ZhuanJiXiangQing extends Command {

    public ZhuanJiXiangQing(CommandReceiver commandReceiver) {
        super(commandReceiver);
    }

    @Override
    public void execute() {
        Intent intent = createIntent(KnowlageDetailActivity.class);
        intent.putExtra("packageId", recordId);
        try {
            // A null or non-numeric parameterId only drops "showType"; the finally block still
            // starts the activity.
            intent.putExtra("showType", Integer.parseInt(parameterId));
        } catch (Exception ignored) {
        } finally {
            startActivity(intent);
        }
    }
}
