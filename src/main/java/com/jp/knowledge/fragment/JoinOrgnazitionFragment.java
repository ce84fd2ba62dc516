/*
 * Shows a form for claiming an organization. It fills the fields from the given OrganizaModel and
 * sets the submit button from the claim state. It also lets the user pick one image, sends a phone
 * verification code, and submits the claim. newInstance must run first, because onCreateView reads
 * the company, state and id from the arguments it stores before init wires the views. Submitting
 * uploads the picked image, and the claim is posted only from the upload callback, which supplies
 * the stored file name. A 60-second resend countdown runs through the handler and is mirrored in
 * the application, so a recreated view resumes it.
 */
package com.jp.knowledge.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.download.UploadLogic;
import com.jp.knowledge.model.AuthInfo;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.HelpCatePageActivity;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.SpanUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JoinOrgnazitionFragment extends BaseFragment implements View.OnClickListener, JpApplication.TimerListener, ResponseHandler.ResponseListener {
    private View mView;
    @ViewInject(R.id.image_layout)
    private RelativeLayout imgLayout;
    @ViewInject(R.id.auth_code)
    private EditText authCode;
    @ViewInject(R.id.auth_code_btn)
    private TextView authBtn;
    @ViewInject(R.id.name)
    private EditText nameEdit;
    @ViewInject(R.id.simple_company_name)
    private EditText simpleCompanyName;
    @ViewInject(R.id.legal_person)
    private EditText legalPerson;
    @ViewInject(R.id.image_icon)
    private ImageView img;
    @ViewInject(R.id.my_role_tv_agree)
    private TextView agreementBtn;
    @ViewInject(R.id.image)
    private ImageView imgIcon;
    @ViewInject(R.id.sure_btn)
    private TextView sure;
    @ViewInject(R.id.vercode_layout)
    private LinearLayout vercodeLayout;
    @ViewInject(R.id.img_tip)
    private TextView imgTip;
    @ViewInject(R.id.fail_text)
    private TextView failText;
    @ViewInject(R.id.tel_phone)
    private TextView telBtn;
    @ViewInject(R.id.simple_company_name_layout)
    private LinearLayout simpleNameLayout;

    /**
     * Request code for the photo picker, matched again in onActivityResult.
     */
    private static final int SELECT_HEAD_IMG_CODE = 0x01;
    /**
     * apiType tags given to ApiClient and routed back through onNext, onError and onCompleted.
     */
    private final int VERIFY_CODE = 2;
    private final int SUBMIT_CODE = 3;

    /**
     * Claim state read by setBtnStatus: 0 new, 1 approved, 2 under review, 3 rejected; set to 2
     * after a successful submit.
     */
    private int companyState;
    private OrganizaModel company;
    private String[] companyNames;
    /**
     * Seconds left before the verification code can be requested again.
     */
    private int time;
    /**
     * Each message is one tick: decrement, publish, reschedule one second later. From 60 the
     * button shows 59, 58, … 0, then the extra tick makes time -1, stores 0 and stops posting.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            time--;
            if (time >= 0) {
                application.setTimerCount(time);
                timerCallBack(time);
                startTime(1000);
            } else {
                application.setTimerCount(0);
            }
        }
    };

    /**
     * Multi-select mode capped at one picture, with the camera allowed; the chosen path comes back
     * through onActivityResult.
     */
    private void gotoSelectHeadIcon() {
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setMaxTotal(1);
        intent.setShowCarema(true);
        startActivityForResult(intent, SELECT_HEAD_IMG_CODE);
        getActivity().overridePendingTransition(R.anim.anim_enter, 0);
    }

    private UserData userData;

    /**
     * The code goes to the phone of the logged-in user held by the application, not to any typed
     * number; a successful reply starts the countdown in onNext.
     */
    private void sendAuthCode() {
        userData = application.getUserData();
        if (userData != null) {
            JsonObject params = new JsonObject();
            params.addProperty("phone", userData.getPhone());
            ApiClient.getInstance(mContext).getVerifyCode(params, VERIFY_CODE, this);
        } else {
            ToasUtil.toast(mContext, "用户信息为空");
        }
    }

    private void setBtnStatus() {
        // Type 2 hides the legal-person and short-name rows and relabels the image tip, matching
        // the type-2 rule that lets submitSure skip those two checks.
        if (company.getCompanyType() == 2) {
            mView.findViewById(R.id.legal_person_layout).setVisibility(View.GONE);
            simpleNameLayout.setVisibility(View.GONE);
            imgTip.setText("学生证");
        }

        AuthInfo authInfo = company.getAuthInfo();
        // Only states 0 and 3 leave the button enabled; approved and under-review disable it and
        // show the saved claim instead.
        if (companyState == 0) {
            sure.setText("提交审核");
            sure.setBackgroundResource(R.drawable.selector_btn_blue);
            sure.setTextColor(getResources().getColor(R.color.white));
            sure.setEnabled(true);
        } else if (companyState == 1) {//审核通过
            if (authInfo != null) {
                legalPerson.setText(authInfo.getLegalPerson());
                img.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(mContext, authInfo.getAdditional(), img);
                // The verification row is hidden once a stored image exists, since the claim is
                // already on record.
                vercodeLayout.setVisibility(View.GONE);
            }
            sure.setText("认领审核通过");
            sure.setEnabled(false);
            sure.setTextColor(getResources().getColor(R.color.theme_color));
        } else if (companyState == 2) {//审核中
            sure.setText("认领审核中");
            sure.setEnabled(false);
            sure.setTextColor(getResources().getColor(R.color.google_red));

            if (authInfo != null) {
                nameEdit.setText(authInfo.getName());
                simpleCompanyName.setText(authInfo.getOrganizaName());
                legalPerson.setText(authInfo.getLegalPerson());
                String image = authInfo.getAdditional();
                if (!TextUtils.isEmpty(image)) {
                    img.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(mContext, image, img);
                    vercodeLayout.setVisibility(View.GONE);
                }
            }
        } else if (companyState == 3) {//审核失败
            sure.setText("重新提交");
            sure.setBackgroundResource(R.drawable.selector_btn_blue);
            sure.setTextColor(getResources().getColor(R.color.white));
            sure.setEnabled(true);

            if (authInfo != null) {
                nameEdit.setText(authInfo.getName());
                simpleCompanyName.setText(authInfo.getOrganizaName());
                legalPerson.setText(authInfo.getLegalPerson());
                img.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(mContext, authInfo.getAdditional(), img);
                // The rejection reason from the server is shown under a fixed label.
                failText.setText("审核失败原因：\n" + authInfo.getAuthExplain());
                failText.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Local path of the picked image; null until onActivityResult sets it, and submitSure refuses
     * to submit without it.
     */
    private String imgPath;

    /**
     * Sends the tick from a delayed runnable, so a delay of 0 runs the first tick at once, on the
     * main thread.
     */
    private void startTime(int millis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, millis);
    }

    /**
     * Checks run in order and the first failure shows a toast and stops: short name (not for type
     * 2), name, legal person (not for type 2), then the picked image.
     */
    private void submitSure() {
        int type = company.getCompanyType();
        final JsonObject params = new JsonObject();
        String simpleName = simpleCompanyName.getEditableText().toString();
        String name = nameEdit.getEditableText().toString();
        String legalPersonText = legalPerson.getEditableText()
                .toString();
        String code = authCode.getEditableText().toString();

        if (type != 2 && TextUtils.isEmpty(simpleName)) {
            ToasUtil.toast(mContext, "请输入组织简称!");
        } else if (TextUtils.isEmpty(name)) {
            ToasUtil.toast(mContext, "请输入姓名!");
        } else if (TextUtils.isEmpty(legalPersonText) && type != 2) {
            ToasUtil.toast(mContext, "请输入法人!");
        } else if (TextUtils.isEmpty(imgPath)) {
            ToasUtil.toast(mContext, "请选择营业执照!");
        } else {
            params.addProperty("name", name);
            params.addProperty("legalPerson", legalPersonText);
            params.addProperty("verifyCode", code);
            // paramId is the class id for type 2 and the company id otherwise, as chosen in
            // newInstance.
            params.addProperty("id", paramId);
            params.addProperty("type", company.getCompanyType());
            if (company.getCompanyType() != 2) {
                // The organization name sent comes from the model, not from the edited short-name
                // field.
                params.addProperty("organizaName", company.getCompanyName());
            }
            String additional = company.getAuthInfo() == null ? null : company.getAuthInfo().getAdditional();
            if (!TextUtils.isEmpty(imgPath)) {
                // Builds a unique object key such as
                // company/auth/<companyId>/<timestamp>/<randomId>, so repeated submissions do not
                // share a name.
                String aboutPath = String.format("company/auth/%s/%s/%s", company.getCompanyId(), UploadLogic.timestamp(),
                        UploadLogic.randomId());
                UploadLogic uploadLogic = new UploadLogic(mContext, imgPath, aboutPath);
                uploadLogic.setCallback(new UploadLogic.UploadCallback() {
                    @Override
                    public void done(boolean isSuccess) {
                        loadingDialog.cancel();
                        ToasUtil.toast(mContext, isSuccess ? "图片上传成功!" : "图片上传失败!");
                    }

                    @Override
                    public void uploadSuccess(String fileName) {
                        loadingDialog.cancel();
                        params.addProperty("additional", fileName);
                        ApiClient.getInstance(mContext).authOrganiza(params, SUBMIT_CODE, JoinOrgnazitionFragment.this);
                    }
                });
                // Requesting the upload token starts the upload; the loading dialog stays up until
                // a callback cancels it.
                uploadLogic.requestToken();
                loadingDialog.show();
            } else if (!TextUtils.isEmpty(additional)) {
                params.addProperty("additional", additional);
                ApiClient.getInstance(mContext).authOrganiza(params, SUBMIT_CODE, JoinOrgnazitionFragment.this);
            } else {
                ToasUtil.toast(mContext, "请选择营业执照!");
            }
        }
    }

    private String paramId;

    /**
     * Called from onCreateView after view injection; it needs non-null company and user data
     * because both are dereferenced directly.
     */
    protected void init() {
        userData = application.getUserData();
        nameEdit.setText(userData.getUsername());
        simpleCompanyName.setText(company.getCompanyName());

        setBtnStatus();
        sure.setOnClickListener(this);
        imgLayout.setOnClickListener(this);
        authBtn.setOnClickListener(this);
        agreementBtn.setOnClickListener(this);
        // Tapping the highlighted number opens the dialer with it filled in; NEW_TASK lets the
        // dial intent start in its own task.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        SpannableStringBuilder builder = new SpanUtils(mContext).append("验证结果将在两个工作日内回复。如有疑问，请拨打")
                .setForegroundColor(getResources().getColor(R.color.font_gray_light))
                .append("000-00000000").setForegroundColor(getResources().getColor(R.color.experience_edit_text_color)).setClickSpan(clickableSpan)
                .append("咨询。").setForegroundColor(getResources().getColor(R.color.font_gray_light)).create();
        telBtn.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        telBtn.setMovementMethod(LinkMovementMethod.getInstance());

        // Resumes a countdown left running by an earlier view: a stored 30 immediately ticks to 29
        // and continues.
        time = application.getTimerCount();
        if (time > 0) {
            startTime(0);
        }
    }

    /**
     * Fills this instance rather than creating one, then returns it. A null company leaves
     * companyState at 0 and paramId null. The three values are also kept in the arguments, which
     * a fragment the system recreates keeps.
     */
    public JoinOrgnazitionFragment newInstance(OrganizaModel company) {
        this.company = company;
        if (company != null) {
            companyState = company.getCompanyState();
            if (company.getCompanyType() == 2) {
                paramId = company.getClassId();
            } else {
                paramId = company.getCompanyId();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("company", company);
        bundle.putInt("companyState", companyState);
        bundle.putString("paramId", paramId);
        setArguments(bundle);
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The remaining count stays in the application, and init resumes it on the next view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_HEAD_IMG_CODE) {
            if (data != null) {
                // The picker returns its choices under "select_result"; with a cap of one, only
                // the first entry is used, and an empty result leaves the previous image.
                List<String> photos = data.getStringArrayListExtra("select_result");
                if (photos == null || photos.size() == 0) {
                    return;
                }
                img.setVisibility(View.VISIBLE);
                imgPath = photos.get(0);
                ImageLoader2.loadImage(mContext, imgPath, img);

            }
        }
    }

    private static final int GET_ORGANIZE_LIST_CODE = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_join_orgnazition, container, false);
        x.view().inject(this, mView);
        // Restores the values stored by newInstance; getArguments is null if newInstance was never
        // called, and these reads would then throw.
        company = (OrganizaModel) getArguments().getSerializable("company");
        companyState = getArguments().getInt("companyState");
        paramId = getArguments().getString("paramId");
        init();
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_layout:
                gotoSelectHeadIcon();
                break;
            case R.id.auth_code_btn:
                sendAuthCode();
                break;
            case R.id.sure_btn:
                submitSure();
                break;
            case R.id.my_role_tv_agree:
                // Opens the certification service agreement as a help page identified by the fixed
                // pageId.
                startActivity(new Intent(mContext, HelpCatePageActivity.class).putExtra("pageId",
                        "9bb9f809-c29f-b656-9c90-7104b0caccc1").putExtra("title", "认证服务协议"));
                break;

            default:
                break;
        }
    }

    /**
     * Invoked by each handler tick; the null check covers calls made when no view has been
     * injected.
     */
    @Override
    public void timerCallBack(int count) {
        if (authBtn != null) {
            if (count > 0) {
                authBtn.setEnabled(false);
                authBtn.setTextColor(getResources().getColor(R.color.font_gray_think));
                authBtn.setBackgroundResource(R.drawable.btn_rbg_gray);
                authBtn.setText("重新获取(" + count + "秒)");
            } else {
                authBtn.setBackgroundResource(R.drawable.btn_blue);
                authBtn.setTextColor(getResources().getColor(R.color.white));
                authBtn.setText("获取验证码");
                authBtn.setEnabled(true);
            }
        }
    }

    @Override
    public void onStart(int apiType) {
        loadingDialog.show();
    }

    @Override
    public void onNext(IModel data, int apiType) {
        // A non-zero errcode shows the server message and closes the dialog through onError,
        // whatever the request type.
        if (data.getErrcode() != 0) {
            ToasUtil.toast(mContext, data.getMessage());
            onError(apiType);
        } else if (apiType == VERIFY_CODE) {
            // Starts a fresh 60-second countdown and stores it in the application so another view
            // can resume it.
            time = 60;
            application.setTimerCount(time);
            startTime(0);
        } else if (apiType == SUBMIT_CODE) {
            // Refreshes the cached user data so the new claim is reflected elsewhere.
            LoginLogic logic = new LoginLogic(mContext);
            logic.fetchUserData();

            // Marks the claim as under review and copies the submitted text into the model before
            // refreshing the button and closing the activity.
            companyState = 2;
            AuthInfo authInfo = company.getAuthInfo();
            if (authInfo != null) {
                authInfo.setOrganizaName(simpleCompanyName.getEditableText().toString());
                authInfo.setName(nameEdit.getEditableText().toString());
                authInfo.setLegalPerson(legalPerson.getEditableText().toString());
            }

            setBtnStatus();
            ToasUtil.toast(mContext, "验证成功!");
            getActivity().finish();
        }
    }

    @Override
    public void onError(int apiType) {
        // Errors share the completion path, which only cancels the loading dialog.
        onCompleted(apiType);
    }

    @Override
    public void onCompleted(int apiType) {
        loadingDialog.cancel();
    }

}
