/*
 * Opens a document reader screen. The reader shows the document described by the "doc" intent
 * extra, or built-in default fields where the extra or a field is missing. initdocInfo builds the
 * BDocInfo, gets the download manager and attaches an observer to any existing download item for
 * that document id. initRead then shows the loading dialog, loads the document into the BDocView
 * and wires the font-size buttons. onDestroy detaches the same observer from the item, looked up
 * again by document id.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;
import com.baidu.bdocreader.downloader.DocDownloadManager;
import com.baidu.bdocreader.downloader.DocDownloadableItem;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.DocBean;
import com.jp.knowledge.util.DocDownloadObserver;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.webUtil.X5WebView;

/**
 * 文档阅读界面
 */
public class ReadDocActivityold extends SlidingActivity {
    /**
     * Obtained in initdocInfo; onDestroy uses it again to find the download item the observer was
     * added to.
     */
    DocDownloadManager downloadManager;
    private DocBean docBean;
    private BDocView mDocView;
    private BDocInfo docInfo;
    private X5WebView webView;
    /**
     * The same instance must be passed to deleteDocObserver in onDestroy as was added in
     * initdocInfo.
     */
    private DocDownloadObserver observer;
    @Override
    protected void init() {
        // initdocInfo must run first, because initRead passes docInfo to loadDoc.
        initdocInfo();
        initRead();
    }

    /**
     * Font scale for the doc view, changed in 0.5 steps and clamped to the range 0.5 to 2.0.
     */
    float currentSize = 1.0f;

    private void initRead() {
        // Every load callback below except page change cancels this dialog.
        loading.show();
        // Bound to the thread running init, so the posted runnables update the dialog and view on
        // that thread whatever thread the load callbacks use.
        final Handler mHandler = new Handler();
        mDocView = findViewById(R.id.dv_doc);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        try {
            mDocView.setOnDocLoadStateListener(new BDocView.OnDocLoadStateListener() {

                @Override
                public void onDocLoadFailed(String errorDesc) {
                    Log.d("test", "onDocLoadFailed errorDesc=" + errorDesc);
                    // The error prefix only chooses the log message; every failure ends with the
                    // dialog cancelled.
                    if (errorDesc.startsWith("BDOCINFO_CHECK_FAILED")) {
                        Log.d("test", "bdocInfo is invalid");
                    } else if (errorDesc.startsWith("LOAD_RENDER_FALED")) {
                        Log.d("test", "load render failed, please connect to Baidu Cloud");
                    } else if (errorDesc.startsWith("RENDER_INTERNAL_ERROR")) {
                        Log.d("test", "render error, may be the token is expired");
                        // Takes the text between the first and second '=' and drops ')', e.g.
                        // "RENDER_INTERNAL_ERROR(code=5)" gives "5".
                        String code = errorDesc.split("=")[1].replace(")", "");
                        Log.d("test", "render error, code=" + code);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loading.cancel();
                        }
                    });
                }

                @Override
                public void onDocLoadComplete() {
                    Log.d("test", "onDocLoadComplete");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loading.cancel();
                            // The doc view is made visible only once loading completes; on failure
                            // it is left as it was.
                            mDocView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onCurrentPageChanged(int currentPage) {
                    Log.i("test", "currentPage = " + currentPage);
                }
            });
            // Listener setup and loading are inside the try, so an exception is printed and the
            // font buttons below are still wired.
            mDocView.loadDoc(docInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView biggerTv = findViewById(R.id.tv_bigger);
        TextView smallerTv = findViewById(R.id.tv_smaller);
        biggerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping up from 1.0 gives 1.5, then 2.0, and further taps stay at 2.0.
                currentSize = Math.min(2.0f, currentSize + 0.5f);
                mDocView.setFontSize(currentSize);
            }
        });
        smallerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping down from 1.0 gives 0.5, and further taps stay at 0.5.
                currentSize = Math.max(0.5f, currentSize - 0.5f);
                mDocView.setFontSize(currentSize);
            }
        });


    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_read_doc_old;
    }

    private void initReadInfo() {
        // Builds a fixed three-page document and loads it into mDocView, which must already have
        // been found by initRead.
        docInfo = new BDocInfo("BCEDOC", "doc-gm2x6azr3szh1hx", "doc", "TOKEN")
                .setLocalFileDir("")
                .setTotalPage(3)
                .setDocTitle("百度云文档服务")
                .setStartPage(1);


        mDocView.setOnDocLoadStateListener(new BDocView.OnDocLoadStateListener() {

            @Override
            public void onDocLoadFailed(String errorDesc) {
                LogUtils.logTagInfo("test", "onDocLoadFailed errorDesc=" + errorDesc);
            }

            @Override
            public void onDocLoadComplete() {
                LogUtils.logTagInfo("test", "onDocLoadComplete");
            }

            @Override
            public void onCurrentPageChanged(int currentPage) {
                LogUtils.logInfoWithTag("test", "currentPage = " + currentPage);
            }
        });
        mDocView.loadDoc(docInfo);
    }

    private void initWebView() {
        webView = findViewById(R.id.web_content);
        // Turned on before readDocWebView loads a URL into the view.
        X5WebView.setSmallWebViewEnabled(true);

    }

    /**
     * 获取文档数据
     */
    private void initdocInfo() {
        String host = "BCEDOC";
        String baiduCode = "doc-gm3kzmzpyz2asn7";
        String format = "doc";
        String token = "TOKEN";
        // If the extra is absent, all four defaults above are used unchanged.
        docBean = getIntent().getParcelableExtra("doc");
        downloadManager = DocDownloadManager.getInstance(this, "示例科技");
        // Each field overrides its default only when non-null, so a partial bean mixes its values
        // with defaults.
        if (docBean != null) {
            if (docBean.getBaiduCode() != null) {
                baiduCode = docBean.getBaiduCode();
            }
            if (docBean.getFormat() != null) {
                format = docBean.getFormat();
            }
            if (docBean.getHost() != null) {
                host = docBean.getHost();
            }
            if (docBean.getToken() != null) {
                token = docBean.getToken();
            }
        }
        // Total pages and start page are fixed here whatever the bean holds.
        docInfo = new BDocInfo(host, baiduCode, format, token)
                .setLocalFileDir("")
                .setTotalPage(35)
                .setDocTitle("百度云文档服务")
                .setStartPage(1);
        observer = new DocDownloadObserver(null, docInfo);
        // The observer is attached only when the manager already has an item for this document id;
        // otherwise it is not registered.
        DocDownloadableItem docDownloadableItem = downloadManager.getDocDownloadableItemByDocId(docInfo.getDocId());
        if (docDownloadableItem != null) {
            docDownloadableItem.addDocObserver(observer);
            // Pushes the item's current state to the observer at once instead of waiting for its
            // next change.
            observer.update(docDownloadableItem);
        }
    }

    @Override
    protected void onDestroy() {
        // Both are set only in initdocInfo; the guard skips cleanup if they were never assigned.
        if (downloadManager != null && docInfo != null) {
            DocDownloadableItem docDownloadableItem = downloadManager.getDocDownloadableItemByDocId(docInfo.getDocId());
            if (docDownloadableItem != null) {
                docDownloadableItem.deleteDocObserver(observer);
            }
        }
        super.onDestroy();
    }

    private void readDocWebView() {
        // The web view field is assigned here, so this call must come before loadUrl.
        initWebView();
        webView.loadUrl("http://docs.example/httpclient-tutorial.pdf");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the web view's file chooser.
        if (requestCode == 0) {
            webView.onFileChosen(resultCode, data);
        }
    }
}
