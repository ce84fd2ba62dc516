// Stand-in for the Baidu cloud document reader (com.baidu.bdocreader): keeps the user's document
// downloads. The cloud can't be had here and nothing starts a download, so no document has one.
package com.baidu.bdocreader.downloader;

import android.content.Context;

public class DocDownloadManager {
    private static DocDownloadManager instance;

    private DocDownloadManager() {
    }

    public static synchronized DocDownloadManager getInstance(Context context, String userId) {
        if (instance == null) {
            instance = new DocDownloadManager();
        }
        return instance;
    }

    public DocDownloadableItem getDocDownloadableItemByDocId(String docId) {
        return null;
    }
}
