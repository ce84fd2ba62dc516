package com.jp.knowledge.my.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.QrCodeUtils;
import com.jp.knowledge.util.ShareHelper;
import com.jp.knowledge.view.SquareImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

/**
 * 显示邀请链接的二维码，分享按钮则触发分享方法
 * A simple {@link Fragment} subclass.
 */
public class InvitePeopleFragment extends Fragment {
    private ShareAction shareAction;
    private String userName;
    private OrganizaModel organizaModel;
    private String companyFullName;
    private String inviteUrl;
    private Context mContext;
    private View contentView;
    private SquareImageView qrCodeImg;
    private TextView shareBtn;

    /**
     * The share text and links come from organizaModel and userName (or their saved copies after
     * recreation), so getInstance must run before the view is first created.
     */
    private void initShare(){
        String text = userName+"邀请你加入"+companyFullName+"。马上点击链接"+inviteUrl+"加入吧！";
        shareAction = new ShareHelper(getActivity()).setTitle(mContext.getResources().getString(R.string.app_name)).setText(text)
                .setImage(new UMImage(mContext, R.mipmap.icon_launcher)).setTargetUrl(inviteUrl)
                .setShareUrl(inviteUrl).setQrContent(inviteUrl).buildShareAction(); //分享
    }

    private void syncModel(){
        if (organizaModel != null){
            companyFullName = organizaModel.getCompanyFullName();
            inviteUrl = organizaModel.getInviteUrl();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && organizaModel == null){
            userName = savedInstanceState.getString("invite_user_name");
            companyFullName = savedInstanceState.getString("invite_company_full_name");
            inviteUrl = savedInstanceState.getString("invite_url");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        syncModel();
        outState.putString("invite_user_name", userName);
        outState.putString("invite_company_full_name", companyFullName);
        outState.putString("invite_url", inviteUrl);
    }

    /**
     * Generation is asynchronous; on failure a default image is shown instead of the QR code.
     */
    private void showQrCode(String content){
        QrCodeUtils.generateDefaultQrCodeAsync(content, new QrCodeUtils.QrCodeCallback() {
            @Override
            public void encodeError(Throwable e) {
                qrCodeImg.setImageResource(R.mipmap.morentutouxiang);
            }

            @Override
            public void encodeSuccedd(Bitmap bitmap) {
                qrCodeImg.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Sets fields directly rather than arguments; the values the view needs are kept in the saved
     * instance state if the system recreates the fragment.
     */
    public InvitePeopleFragment getInstance(String userName, OrganizaModel model){
        this.userName = userName;
        this.organizaModel = model;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and share action once; later calls reuse contentView.
        if (contentView==null){
            mContext = getContext();
            syncModel();
            contentView = View.inflate(mContext, R.layout.fragment_invite_people, null);
            qrCodeImg = (SquareImageView) contentView.findViewById(R.id.invite_qr_code);
            shareBtn = (TextView) contentView.findViewById(R.id.invite_share);
            initShare();
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareAction.open();
                }
            });
            showQrCode(inviteUrl);
        }
        return contentView;
    }
}
