/*
 * Runs the verification form: the user enters a name and an 18-character ID number, picks an
 * ID-card photo and an optional licence photo, and accepts the agreement. Picked paths arrive in
 * onActivityResult and are stored in idCardPath and businessLicensePath. On submit, onClick
 * validates the form, shows the loading dialog and starts an ImageUploader with this activity as
 * listener. imageUploadComplete then posts the returned online paths to auditCompany. The
 * ResponseListener callbacks close the loading dialog and leave the page on success.
 * mIdentifyType, read from the user data, picks the labels and the title and is sent as the
 * request type.
 */
package com.jp.knowledge.my.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.download.UploadLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ImageUploader;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 描述: 认证页面
 */

public class IdentifyActivity extends SlidingActivity implements View.OnClickListener,
        ImageUploader.UploadListener,ResponseHandler.ResponseListener{



    /**
     * Organization types, compared with the user data's organization type and sent as the "type"
     * field of the audit request.
     */
    public final static int IDENTIFY_COMPANY = 1;
    public final static int IDENTIFY_CLASS = 2;
    public final static int IDENTIFY_PCREATION = 3;

    //选择身份证相册
    private static final int SELECT_ID_CARD_CODE = 0x001;
    //选择营业执照相册
    private static final int SELECT_BUSINESS_LICENSE_CODE = 0x002;
    //提交认证返回码
    private static final int COMMIT_AUTH = 0x003;
    // 身份证
    @ViewInject(R.id.identify_iv_id)
    private ImageView idCardImageView;
    @ViewInject(R.id.identify_edt_name)
    private EditText userName;
    @ViewInject(R.id.identify_edt_id)
    private EditText userIdCard;
    // 营业执照
    @ViewInject(R.id.identify_iv_license)
    private ImageView businessLicenseImageView;
    //是否同意协议
    @ViewInject(R.id.identify_cb_agree)
    private CheckBox agreeCb;
    //同意并遵守
    @ViewInject(R.id.identify_tv_agree)
    private TextView mAgreeTv;
    //同意的内容
    @ViewInject(R.id.identify_tv_agree_content)
    private TextView mAgreeContentTv;
    //两个图片隐藏
    @ViewInject(R.id.identify_lly_license)
    private View mLicenseLly;
    @ViewInject(R.id.identify_tv_license)
    private TextView mLicenseTv;
    @ViewInject(R.id.identify_iv_license_eg)
    private ImageView businessLicenseExample;
    @ViewInject(R.id.identify_iv_id_eg)
    private ImageView idCardExamples;
    //名字
    @ViewInject(R.id.identify_tv_input)
    private TextView mInputTv;
    @ViewInject(R.id.identify_tv_input_hind)
    private TextView mInputHindTv;
    //拍客身份
    private int mIdentifyType=IDENTIFY_COMPANY;
    // 上传图片的路径
    private String idCardPath = "";
    /**
     * An empty path means no licence photo was picked, so only the ID-card image is uploaded.
     */
    private String businessLicensePath = "";
    /**
     * One dialog is created in initOthers and reused; showBigPhoto replaces its content on each
     * preview.
     */
    private Dialog imagePreviewDialog;
    /**
     * Screen size in pixels, used to stretch the preview PhotoView over the whole screen.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Shared by every preview PhotoView, so tapping any preview closes the dialog.
     */
    private PhotoViewAttacher.OnViewTapListener photpTapListener; // 点击响应
    @Override
    protected int getResourceId() {
        return R.layout.activity_identify;
    }

    @Override
    protected void init() {
        // initOthers must run first, because it sets mIdentifyType and initTitle reads it to
        // choose the title.
        initOthers();
        initTitle();
    }

    private void initOthers() {
        // Without user data the type stays IDENTIFY_COMPANY and the company labels are shown.
        if (application.getUserData()!=null){
            mIdentifyType=application.getUserData().getOrganizaType();
        }
        // The class type hides the licence block entirely and switches the name and hint labels to
        // student wording, while the other two types only relabel the licence block.
        if (mIdentifyType==IDENTIFY_COMPANY){
            mLicenseTv.setText(R.string.identify_tv_company);
        }else if(mIdentifyType==IDENTIFY_PCREATION){
            mLicenseTv.setText(R.string.identify_tv_pcreation);
        }else if(mIdentifyType==IDENTIFY_CLASS){
            mLicenseLly.setVisibility(View.GONE);
            mInputTv.setText(R.string.identify_tv_input_student);
            mInputHindTv.setText(R.string.identify_tv_input_hind_student);
        }
        String mAgreeText=getString(R.string.identify_tv_agree);
        String mAgreeContentText=getString(R.string.identify_tv_agree_content);
        int color=getResources().getColor(R.color.theme_color);
        // Highlights in the theme colour the span from the first 《 through the last 》; the +1
        // makes the end exclusive so the closing mark is included, e.g. indices 2 and 9 give the
        // range 2 to 10.
        mAgreeTv.setText(InputMethodUtils.createStyledText(mAgreeText,color,mAgreeText.indexOf("《"),mAgreeText.lastIndexOf("》")+1));
        // Same styling for the agreement content, coloured from the first "0" through the last "2"
        // in the string.
        mAgreeContentTv.setText(InputMethodUtils.createStyledText(mAgreeContentText,color,mAgreeContentText.indexOf("0"),mAgreeContentText.lastIndexOf("2")+1));
        idCardImageView.setOnClickListener(this);
        businessLicenseImageView.setOnClickListener(this);
        findViewById(R.id.identify_btn_request).setOnClickListener(this);
        businessLicenseExample.setOnClickListener(this);
        idCardExamples.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        // Screen metrics are read once here and reused by every later preview.
        imagePreviewDialog = new Dialog(this,R.style.custom_idalgo);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        photpTapListener = new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap anywhere on the preview image closes the dialog.
                imagePreviewDialog.dismiss();
            }
        };
    }

    private void initTitle() {
        // The title resource follows the same three-way type choice as the labels in initOthers.
        int titleId = 0;
        if (mIdentifyType == IDENTIFY_COMPANY) {
            titleId = R.string.identify_tv_title_company;
        }else if (mIdentifyType == IDENTIFY_PCREATION) {
            titleId = R.string.identify_tv_title_pcreation;
        }else if (mIdentifyType == IDENTIFY_CLASS){
            titleId = R.string.identify_tv_title_class;
        }
        topName.setText(titleId);
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without data leaves the stored path and the image
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case SELECT_ID_CARD_CODE:
                    // The picker returns its choices under "select_result"; with a maximum of one,
                    // the first entry is the chosen photo.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    idCardPath = list.get(0);
                    ImageLoader2.loadImage(this, idCardPath, idCardImageView);
                    break;
                case SELECT_BUSINESS_LICENSE_CODE:
                    ArrayList<String> list2 = data.getStringArrayListExtra("select_result");
                    businessLicensePath = list2.get(0);
                    ImageLoader2.loadImage(this, businessLicensePath, businessLicenseImageView);
                    break;
            }
        }
    }
    /**
     * Hides the keyboard for both text fields, then posts the back action 300 ms later instead of
     * leaving at once.
     */
    private void finishSelf(){
        InputMethodUtils.hideKeyboardFromView(this,userName);
        InputMethodUtils.hideKeyboardFromView(this,userIdCard);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        },300);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left:
                finishSelf();
                break;
            case R.id.identify_iv_id: {
                PhotoPickerIntent intent = new PhotoPickerIntent(IdentifyActivity.this);
                // Multi-select mode limited to a total of 1, with the camera offered, so exactly
                // one photo comes back.
                intent.setSelectModel(SelectModel.MULTI);
                intent.setMaxTotal(1);
                intent.setShowCarema(true); // 是否显示拍照
                startActivityForResult(intent, SELECT_ID_CARD_CODE);
                overridePendingTransition(R.anim.anim_enter, 0);
            }
            break;
            case R.id.identify_iv_id_eg:
                // Shows the sample image of a hand-held ID card full screen.
                showBigPhoto(R.mipmap.handheld_zoom);
                imagePreviewDialog.show();
                break;
            case R.id.identify_iv_license: {
                PhotoPickerIntent intent = new PhotoPickerIntent(IdentifyActivity.this);
                intent.setSelectModel(SelectModel.MULTI);
                intent.setMaxTotal(1);
                intent.setShowCarema(true); // 是否显示拍照
                startActivityForResult(intent, SELECT_BUSINESS_LICENSE_CODE);
                overridePendingTransition(R.anim.anim_enter, 0);
            }
            break;
            case R.id.identify_iv_license_eg:
                // Shows the sample licence image full screen.
                showBigPhoto(R.mipmap.enlarged_license);
                break;
            case R.id.identify_btn_request:

                // Checks run in this order: name and ID number, then the ID photo, then the
                // agreement. The name must be non-blank after trimming and the trimmed ID number
                // exactly 18 characters, so a 17-character entry stops here with a toast.
                if (userName.getText().toString().trim().length() == 0||userIdCard.getText().toString().trim().length()!=18) {
                    ToasUtil.toast(this, "请输入完整的信息后再提交");
                    return;
                }
                if( idCardPath == null || idCardPath.trim().length() == 0) {
                    ToasUtil.toast(this, "请选择身份证照");
                    return;
                }
                if (!agreeCb.isChecked()){
                    ToasUtil.toast(this,"请先阅读《竞品说认证协议》");
                    return;
                }
                // The loading dialog opened here is closed by imageCompressFail, imageUploadFail,
                // onError or onCompleted.
                loading.show();
                // 执行上传
                List<ImageUploader.ImageItem> imageItems = new ArrayList<ImageUploader.ImageItem>();
                ImageUploader.ImageItem item = new ImageUploader.ImageItem();
                item.setLocalPath(idCardPath);
                // Remote path is company/auth/<companyId>/<timestamp>/<randomId>, so repeated
                // submissions get distinct names.
                item.setOriginalPath(String.format("company/auth/%s/%s/%s", application.getUserData().getCompanyId(), UploadLogic.timestamp(), UploadLogic.randomId()));
                imageItems.add(item);

                // The licence is optional and is added after the ID card, so the ID card comes
                // first in the upload list.
                if( businessLicensePath != null && businessLicensePath.trim().length() != 0) {
                    ImageUploader.ImageItem item2 = new ImageUploader.ImageItem();
                    item2.setLocalPath(businessLicensePath);
                    item2.setOriginalPath(String.format("company/auth/%s/%s/%s", application.getUserData().getCompanyId(), UploadLogic.timestamp(), UploadLogic.randomId()));
                    imageItems.add(item2);
                }

                // A new uploader is made for each submit, and its compress and upload events come
                // back to this activity.
                ImageUploader uploader = new ImageUploader(this);
                uploader.setListener(this);
                uploader.addImages(imageItems);
                uploader.startUpload();
                break;
            default:
                break;
        }
    }

    @Override
    public void imageCompressSuccess(String localPath) {

    }

    @Override
    public void imageCompressComplete() {

    }

    @Override
    public void imageCompressFail(String error) {
        // A compression failure ends the submit: the user is told and the loading dialog closes,
        // so no audit request is sent.
        ToasUtil.toast(this, "抱歉，图片压缩失败，请稍后重试");
        loading.cancel();
    }

    @Override
    public void imageUploadSuccess(String localPath, String onlinePath) {

    }

    @Override
    public void imageUploadComplete(List<String> onlinePaths) {

        // Builds the audit request only after the upload finishes, from the text fields as they
        // are at this moment plus the returned online paths.
        JsonObject body = new JsonObject();
        body.addProperty("token", ApiClient.token);
        body.addProperty("id", application.getUserData().getCompanyId());
        body.addProperty("type", mIdentifyType);
        body.addProperty("name", userName.getText().toString());
        body.addProperty("code",userIdCard.getText().toString());
        // The ID card went into the upload list first, so it is read from index 0 as "prove"; a
        // second path, present only when a licence was picked, goes in "additional".
        body.addProperty("prove", onlinePaths.get(0));
        if(onlinePaths.size() > 1) {
            body.addProperty("additional", onlinePaths.get(1));
        }

        // The reply arrives in onNext, onError and onCompleted of this activity, tagged with
        // COMMIT_AUTH.
        ApiClient.getInstance(this).auditCompany(body, COMMIT_AUTH, IdentifyActivity.this);
    }

    @Override
    public void imageUploadFail(String error) {
        // An upload failure ends the submit the same way as a compression failure.
        ToasUtil.toast(this, "抱歉，图片上传失败，请稍后重试");
        loading.cancel();
    }

    @Override
    public void onStart(int typeCode) {

    }

    @Override
    public void onNext(IModel model, int typeCode) {
        // A non-zero errcode shows the server's message and keeps the page open for another try.
        // Zero confirms the submission and leaves the page through finishSelf.
        if (model.getErrcode() != 0){
            ToasUtil.toast(mContext, model.getMessage());
        }else{
            ToasUtil.toast(this, "你的认证请求已提交，请耐心等待认证通过");
            finishSelf();
        }
    }

    @Override
    public void onError(int typeCode) {
        // Closes the loading dialog and tells the user the submission failed.
        loading.cancel();
        ToasUtil.toast(IdentifyActivity.this, "抱歉，提交认证失败，请稍后重试");
    }

    @Override
    public void onCompleted(int typeCode) {
        // Closes the loading dialog after the request finishes.
        loading.cancel();
    }
    /**
     * Each call builds a fresh PhotoView as the dialog content, sizes it to the full screen,
     * attaches the shared tap-to-close listener and shows the dialog.
     */
    private void showBigPhoto(int resId){
        PhotoView photoView = new PhotoView(this);
        imagePreviewDialog.setContentView(photoView);

        photoView.setImageResource(resId);

        // The layout params exist once the view is set as the dialog content, so width and height
        // are changed on them directly.
        ViewGroup.LayoutParams lp = photoView.getLayoutParams();

        lp.width = screenWidth;
        lp.height = screenHeight;

        photoView.setOnViewTapListener(photpTapListener);

        imagePreviewDialog.show();
    }
}
