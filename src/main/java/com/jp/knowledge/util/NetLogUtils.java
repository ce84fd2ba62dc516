/*
 * Saves, queries and drops NetLogModel records through the DbHelper singleton. subscribeNetLogs
 * passes the observer to queryAll, which delivers the records as a list.
 */
package com.jp.knowledge.util;

import com.jp.knowledge.db.DbHelper;
import com.jp.knowledge.model.NetLogModel;

import java.util.List;

import rx.Observer;

public class NetLogUtils {
    public static void logNetEvent(NetLogModel model){
        DbHelper.getInstance().save(model);
    }

    public static void subscribeNetLogs(Observer<List<NetLogModel>> observer) {
        synchronized (observer) {
            DbHelper.getInstance().queryAll(NetLogModel.class, observer);
        }
    }

    public static void clearNetLogs(){
        DbHelper.getInstance().dropTable(NetLogModel.class);
    }
}
