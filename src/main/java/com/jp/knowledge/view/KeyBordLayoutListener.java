/*
 * Detects the soft keyboard on every global layout pass by comparing a view's on-screen top with
 * the screen height minus the view's height, and tells a listener only when that state flips.
 * setRootView must be called before this is registered with a ViewTreeObserver, because
 * onGlobalLayout reads rootView without a null check.
 */
package com.jp.knowledge.view;

import android.view.View;
import android.view.ViewTreeObserver;

import com.jp.knowledge.util.LogUtils;

import org.xutils.common.util.DensityUtil;

public class KeyBordLayoutListener implements  ViewTreeObserver.OnGlobalLayoutListener {
    //是否弹出键盘
    private  boolean isShowkeyBord = false;
    //当前需要监听的view
    private View  rootView;
    private KeyBordListener listener;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
    @Override
    public void onGlobalLayout() {
        final int[] location = new int[2];
        //获取当前视图在屏幕中的绝对偏移量--location[0]:x坐标-------location[1]:y 坐标
        rootView.getLocationOnScreen(location);
        //获取当前视图的高度
        final int talkViewHeight =  rootView.getHeight();
        //获取屏幕高度
        int displayHeight = DensityUtil.getScreenHeight();
        // Example: a 1920 screen and a 1800-high view give 120, and a top y of 120 is at least
        // 110, so the keyboard counts as hidden; if the view shrinks to 1000 the limit becomes
        // 920, and y 120 is below 910, so it counts as shown.
        int notBarHeight = displayHeight-talkViewHeight;
        //底部输入框做基准点来进行判断，只要聊天控件的位置y坐标大于 可用空间的高度 就是隐藏输入软键盘了
        if(location[1]>= notBarHeight-10){
            //隐藏软键盘
            if(isShowkeyBord) {
                // The flag makes each transition fire only once, however many layout passes
                // follow.
                isShowkeyBord = false;
                if(listener!=null){
                    listener.onHideKeyboard();
                }
            }
        }else {
            //打开软键盘
            if(!isShowkeyBord) {
                isShowkeyBord = true;
                if(listener!=null){
                    listener.onShowKeyboard();
                }
            }
        }
        // Logs on every layout pass, whether or not the state changed.
        LogUtils.logError("talkBottomview的坐标 x="+location[0]+";------y="+location[1]+"talkViewHeight高:"+talkViewHeight+";屏幕的高度为:"+displayHeight+";可用高度："+notBarHeight);
    }

    public void setListener(KeyBordListener listener) {
        this.listener = listener;
    }

    public interface KeyBordListener {
        void onShowKeyboard();
        void onHideKeyboard();
    }
}
