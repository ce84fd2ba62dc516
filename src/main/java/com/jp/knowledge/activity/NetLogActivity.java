/*
 * Shows the app's recorded network request log in a web view and lets the user clear it. In init
 * it subscribes an observer through NetLogUtils. Each list the observer receives becomes one HTML
 * page, rendered from the list's last element to its first, which replaces the view's content. The
 * right-hand button clears the stored logs and blanks the view.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.NetLogModel;
import com.jp.knowledge.util.NetLogUtils;
import com.jp.knowledge.webUtil.X5WebView;

import java.util.List;

import rx.Observer;

/**
 * 描述:用于显示请求日志的Activity
 */
public class NetLogActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * Web view that renders the log page; it is destroyed in onDestroy.
     */
    private X5WebView logView;

    @Override
    protected int getResourceId() {
        return R.layout.activity_net_log;
    }

    @Override
    protected void init() {
        logView = (X5WebView) findViewById(R.id.showLogView);
        rightBtn.setText("清空");
        topName.setText("网络请求日志");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        NetLogUtils.subscribeNetLogs(getLogObserver);
    }

    /**
     * Only onNext does anything; completion and errors of the log stream are ignored.
     */
    private Observer<List<NetLogModel>> getLogObserver = new Observer<List<NetLogModel>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(List<NetLogModel> netLogModels) {
            // Skips rendering when the view has not been set.
            if(logView != null){
                String content = "<body>";
                // Walks the list backwards, so entries [a, b, c] appear as c, then b, then a. Each
                // entry shows its type, request and response times, URL, parameters, error code
                // and message on separate lines.
                for(int index = netLogModels.size() - 1;index >= 0;index --){
                    NetLogModel model = netLogModels.get(index);
                    content += "<br/><nobr>　访问类型：" + model.getType() +
                    "　</nobr><br/><nobr>　请求时间：" + model.getRequestTime() +
                    "　</nobr><br/><nobr>　响应时间：" + model.getResponseTime() +
                    "　</nobr><br/><nobr>　访问连接：" + model.getUrl() +
                    "　</nobr><br/><nobr>　请求参数：" + model.getRequestParam() +
                    "　</nobr><br/><nobr>　错误代码：" + model.getErrorCode() +
                    "　</nobr><br/><nobr>　错误信息：" + model.getMessage() +
                    "　</nobr><br/><br/>";
                }
                content += "</body>";
                // The content is loaded as-is with a null base URL, and the charset is given as the encoding.
                logView.loadDataWithBaseURL(null,content,"text/html","utf-8",null);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Matched by view id: icon_left closes the screen, while right_bn clears the stored logs
        // and then empties the page by loading blank HTML.
        switch (v.getId()){
            case R.id.icon_left:
                finish();
                break;
            case R.id.right_bn:
                NetLogUtils.clearNetLogs();
                logView.clearView();
                logView.loadData("","text/html; charset=utf-8", null);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        logView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the web view's file chooser.
        if (requestCode == 0) {
            logView.onFileChosen(resultCode, data);
        }
    }
}
