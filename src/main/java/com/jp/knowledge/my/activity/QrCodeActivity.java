/*
 * Shows a QR code screen in one of two modes, chosen by the transfer_integer_qr_scan_type extra:
 * personal (0, the default) or organization. init must set the mode before initTitle, because the
 * title string is picked from it. The two modes differ in the hint text, the name label and the
 * title; the QR image is loaded by xUtils from the same URL in both.
 */
package com.jp.knowledge.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.business.MyImageOptions;
import com.jp.knowledge.my.contacts.InputMethodUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QrCodeActivity extends SlidingActivity {
    /**
     * Any mode value other than QR_CODE_PERSONAL is treated as organization mode.
     */
    public static final int QR_CODE_PERSONAL = 0;
    public static final int QR_CODE_ORGANIZE = 1;
    @ViewInject(R.id.qr_iv_image)
    private ImageView mQrScanIv;
    @ViewInject(R.id.qr_tv_hind)
    private TextView mHindTv;
    @ViewInject(R.id.qr_tv_organize)
    private TextView mOrganizeTv;
    private int mQrScanType = QR_CODE_PERSONAL;

    @Override
    protected int getResourceId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void init() {
        initOthers();
        initTitle();
    }

    private void initOthers() {
        mQrScanType = getIntent().getIntExtra("transfer_integer_qr_scan_type", QR_CODE_PERSONAL);

        if (mQrScanType == QR_CODE_PERSONAL) {
            mHindTv.setText(R.string.qr_tv_hind_personal);
            mOrganizeTv.setText("王老板");
        } else {
            String hind = getResources().getString(R.string.qr_tv_hind_organize);
            // In organization mode, the hint span from the index of "码" to the index of "）" is
            // drawn in the theme color.
            int start = hind.indexOf("码");
            int end = hind.indexOf("）");
            mHindTv.setText(InputMethodUtils.createStyledText(hind, getResources().getColor(R.color.theme_color), start, end));
            mOrganizeTv.setText("示例公司");
        }

        x.image().bind(mQrScanIv, "https://sp0.baidu.com/5aU_bSa9KgQFm2e88IuM_a/micxp1.duapp.com/qr.php?value=" +
                "%E7%A4%BA%E4%BE%8B%E5%85%AC%E5%8F%B8", MyImageOptions.logoOptions);
    }

    private void initTitle() {
        topName.setText(mQrScanType == QR_CODE_PERSONAL ? R.string.qr_tv_title_personal : R.string.qr_tv_title_organize);
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }

    /**
     * Pressing the back icon finishes the activity.
     */
    @Event(value = {R.id.icon_left, R.id.qr_bn_save, R.id.qr_tv_wechat},
            type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_left:
                finish();
                break;
        }
    }

}
