/*
 * Shows one help article, fetched by the "pageId" extra, in an X5WebView. init() and onNewIntent()
 * both read the id and call getDate(). getDate() shows the loading indicator during the request.
 * On success it puts the server's title in the header and the article's HTML in the web view. The
 * web view is destroyed with the activity, and file-chooser results are handed back to it.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.model.HelpCatePageModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.webUtil.X5WebView;

import org.xutils.view.annotation.ViewInject;

/**
 * 帮助
 */
public class HelpCatePageActivity extends SlidingActivity {

    @ViewInject(R.id.showLogView)
    private X5WebView helpShowView; //介绍

    /**
     * Set by onNewIntent as well as init, so getDate() requests the most recently delivered page.
     */
    private String id; //请求文章id

    private void getDate() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        ApiClient.getInstance(mContext).getHelpCategoryPage(jsonObject, 1, new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int i) {
                loading.show();
            }

            @Override
            public void onCompleted(int i) {
                loading.cancel();
            }

            @Override
            public void onError(int i) {
                // Routed through onCompleted so the loading indicator also closes on failure,
                // including the error-code branch below.
                onCompleted(i);
            }

            @Override
            public void onNext(IModel iModel, int i) {
                if (iModel.getErrcode() == 0) {
                    HelpCatePageModel cateModel = iModel.getEntity(HelpCatePageModel.class);
                    // A missing entity leaves the header title from the intent and any earlier
                    // content in place.
                    if (cateModel != null) {
                        topName.setText(cateModel.getTitle());
                        // The content is loaded as-is with a null base URL, and the charset is given as the encoding.
                        helpShowView.loadDataWithBaseURL(null, cateModel.getContent(), "text/html", "utf-8", null);
                    }
                } else {
                    ToasUtil.toast(mContext, iModel.getMessage());
                    onError(i);
                }
            }
        });
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_net_log;
    }

    @Override
    protected void init() {
        id = getIntent().getStringExtra("pageId");
        String title = getIntent().getStringExtra("title");
        topName.setText((title == null ? "帮助" : title));
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getDate();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        helpShowView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent() return the new one. The title extra is not
        // re-read, so the header changes only when the new page loads.
        this.setIntent(intent);
        id = getIntent().getStringExtra("pageId");
        getDate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the web view's file chooser.
        if (requestCode == 0) {
            helpShowView.onFileChosen(resultCode, data);
        }
    }
}
