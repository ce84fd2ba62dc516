package com.jp.knowledge.comm;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jiayen.dialog.LoadingDialog;

import org.xutils.x;

/**
 * Base screen: onCreate shows the layout of getResourceId(), injects the xUtils-annotated views
 * and then calls init().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    // 全局的应用类实例
    protected JpApplication application;
    protected LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        application = (JpApplication) getApplication();
        loading = new LoadingDialog(this);
        setContentView(getResourceId());
        x.view().inject(this);
        init();
    }

    protected abstract int getResourceId();

    protected abstract void init();

    public void showLoading() {
        loading.show();
    }

    public void cancleLoading() {
        loading.cancel();
    }
}
