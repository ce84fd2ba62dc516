/*
 * Opens the share board for five platforms plus one custom button, and forwards board clicks to
 * the ShareBoardlistener given at construction. shareListener turns share results into toasts. It
 * is not attached inside this class, so callers pass it to their own share actions.
 */
package com.jp.knowledge.download;

import android.app.Activity;
import android.content.Context;

import com.jiayen.util.ToasUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareLogic {

    private ShareBoardlistener boardListener;
    private Context context;

    public ShareLogic(Context context, ShareBoardlistener shareBoardListener) {
        this.context = context;
        this.boardListener = shareBoardListener;
    }

    public void share() {
        // The cast requires the stored context to be an Activity.
        new ShareAction((Activity)context).setDisplayList( SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("share_copy_url","share_copy_url","ttoutiaofuzhilianjie","ttoutiaofuzhilianjie")
                .setShareboardclickCallback(boardListener).open();
    }

    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            // The check compares the enum name, so only WEIXIN_FAVORITE gets the first toast text
            // and every other platform gets the second.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                ToasUtil.toast(context, platform + " 收藏成功啦");
            }else{
                ToasUtil.toast(context, platform + " 分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToasUtil.toast(context,platform + " 分享失败啦");
            // The throwable may be null; its message is logged only when it is present.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToasUtil.toast(context,platform + " 分享取消了");
        }
    };
}
