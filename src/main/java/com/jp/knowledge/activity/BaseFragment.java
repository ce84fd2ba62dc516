/*
 * Base fragment that prepares shared state for subclasses. onCreate caches the host activity as
 * context, the JpApplication instance, a login dialog, a loading dialog and the screen size.
 * initHead binds the shared title-bar views from a view the subclass passes in. setUserVisibleHint
 * keeps isVisible in step with the visibility hint and calls onVisible or onInvisible. onVisible
 * in turn calls onlazyLoad, which subclasses override to load their data.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiayen.dialog.LoadingDialog;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.dialog.LoginDialog;

import org.xutils.common.util.DensityUtil;

public class BaseFragment extends Fragment {
    //标识fragment当前状态是否可见
    protected boolean isVisible = false;
    protected Context mContext;
    protected TextView rightBtn;
    protected TextView topName;
    protected TextView topDesc;
    protected ImageView leftIcon;
    protected ImageView rightIcon;
    protected ImageView mostRightIcon;
    // 全局的应用类实例
    protected JpApplication application;
    protected LoginDialog toLoginDialog;
    protected LoadingDialog loadingDialog;
    protected
    int screenWidth;
    protected
    int screenHeight;

    /**
     * The given view must contain the module_name, module_desc, icon_left, icon_serach, icon_right
     * and right_bn ids, because rightIcon is dereferenced straight away to hide it. The search
     * icon therefore starts hidden in every subclass.
     */
    protected void initHead(View view) {
        topName = (TextView) view.findViewById(R.id.module_name);
        topDesc = (TextView) view.findViewById(R.id.module_desc);
        leftIcon = (ImageView) view.findViewById(R.id.icon_left);
        rightIcon = (ImageView) view.findViewById(R.id.icon_serach);
        rightIcon.setVisibility(View.GONE);
        mostRightIcon = (ImageView) view.findViewById(R.id.icon_right);
        rightBtn = (TextView) view.findViewById(R.id.right_bn);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast assumes the hosting application class is JpApplication. The fragment must
        // already be attached so that getActivity is non-null.
        application = (JpApplication) getActivity().getApplication();
        mContext = getActivity();
        toLoginDialog = new LoginDialog(mContext);
        loadingDialog =new LoadingDialog(mContext);
        screenWidth = DensityUtil.getScreenWidth();
        screenHeight = DensityUtil.getScreenHeight();

    }

    /**
     * 可见
     */
    protected void onVisible(){
        //在下级fragment中实现懒加载逻辑
        onlazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible(){
        //在下级fragment中实现可见与不可见切换处理
    }


    /**
     * 延迟加载
     */
    protected void onlazyLoad(){
        //在下级fragment中实现加载数据
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reads the hint back after super has stored it, so true sets isVisible and runs
        // onVisible. false clears isVisible and runs onInvisible.
        if(getUserVisibleHint()){
            isVisible = true;
            onVisible();
        } else{
            isVisible = false;
            onInvisible();
        }
    }
}
