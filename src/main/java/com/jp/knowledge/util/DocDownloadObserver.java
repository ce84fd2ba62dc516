package com.jp.knowledge.util;

import android.os.Handler;
import android.os.Message;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.downloader.DocDownloadableItem;

import java.util.Observable;
import java.util.Observer;

/**
 * 文档下载状态变化时，把下载项发给handler（what为文档id的hashCode），由界面线程刷新
 */
public class DocDownloadObserver implements Observer {

    private Handler handler;
    private BDocInfo docInfo;

    public DocDownloadObserver(Handler handler, BDocInfo docInfo) {
        this.handler = handler;
        this.docInfo = docInfo;
    }

    public void update(DocDownloadableItem item) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, docInfo.getDocId() == null ? 0 : docInfo.getDocId().hashCode(), item));
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        update((DocDownloadableItem) observable);
    }
}
