/*
 * Shows an invite screen whose button opens a share board built by ShareLogic; choosing a platform
 * on that board shares a fixed text and title with the user's portrait as the target link. init
 * connects the back icon and the button to onClick and creates shareLogic. The board listener runs
 * only after the board is shown, so shareLogic is already assigned when the callback reads its
 * shareListener.
 */
package com.jp.knowledge.my.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.download.ShareLogic;
import com.jp.knowledge.model.UserData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.xutils.view.annotation.ViewInject;

/**
 * 邀请好友
 */
public class InviteActivity extends SlidingActivity implements View.OnClickListener {

    @ViewInject(R.id.invite_friend_btn)
    private TextView editText;


    @Override
    protected int getResourceId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void init() {
        topName.setText("邀请好友");
        rightIcon.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);

        editText.setOnClickListener(this);
        // Kept final so the anonymous board listener can still read it when a platform is picked
        // later.
        final UserData userData = application.getUserData();
        shareLogic = new ShareLogic(mContext, new ShareBoardlistener() {

            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The copy-link entry only shows a toast; no share action is built for it.
                if (snsPlatform.mShowWord.equals("share_copy_url")) {
                    ToasUtil.toast(mContext, "复制成功");
                } else {
                    try {
                        ShareAction shareAction = new ShareAction((Activity) mContext).withText("分享个人信息").withTitle("荐识")
                                .withTargetUrl(userData.getPortrait()).setPlatform(share_media).
                                        setCallback(shareLogic.shareListener);
                        // Sina gets text, title and target link only; every other platform also
                        // gets the portrait as an image.
                        if (!share_media.equals(SHARE_MEDIA.SINA)) {
                            shareAction.withMedia(new UMImage(mContext, userData.getPortrait()));
                        }

                        shareAction.share();
                    } catch (Exception e) {

                    }
                }
            }

        });
    }

    /**
     * Created in init and read both by onClick and by the board listener's callback.
     */
    private ShareLogic shareLogic;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
            case R.id.invite_friend_btn:
                // Only opens the share board; the actual share happens in the listener set in
                // init.
                shareLogic.share();
                break;

        }
    }

}
