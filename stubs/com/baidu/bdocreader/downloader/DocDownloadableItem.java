// Stand-in for the Baidu cloud document reader (com.baidu.bdocreader): one document download, which
// tells its observers when its state changes.
package com.baidu.bdocreader.downloader;

import java.util.Observable;
import java.util.Observer;

public class DocDownloadableItem extends Observable {

    public void addDocObserver(Observer observer) {
        addObserver(observer);
    }

    public void deleteDocObserver(Observer observer) {
        deleteObserver(observer);
    }
}
