/*
 * Single-field text editor opened through gotoEdit() for a result. It receives a title, the
 * initial content, a hint, the caller's request id and an input type. init() reads these extras
 * and picks the keyboard type. Saving through right_bn checks the trimmed text against the input
 * type, and for names asks for confirmation in a dialog. A successful save returns the text under
 * RESULT_DATA with RESULT_OK. Closing hides the keyboard first and finishes 300 ms later.
 */
package com.jp.knowledge.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.my.contacts.InputMethodUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;

/**
 * 个人信息编辑页面
 */

public class UserSettingEditActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * Carries the caller's requestId. Because the result is returned in the launching intent, the
     * caller can read this id back to know which field was edited.
     */
    public static final String VIEW_ID = "id";
    public static final String RESULT_DATA = "resultData";

    /**
     * Every gotoEdit() call uses this same code, so callers tell fields apart through VIEW_ID.
     */
    public static final int REQUEST_CODE = 255;
    private static final String EDIT_TITLE = "title";
    private static final String EDIT_CONTENT = "content";
    private static final String EDIT_HINT = "hint";
    private static final String INPUT_TYPE = "inputType";

    /**
     * 输入不同的的类型为{@link #TYPE_STRING}这些default类型，默认为普通的字符串输入
     */
    public static final int TYPE_STRING = 1;
    /**
     * 输入不同的的类型为{@link #TYPE_INT}这些default类型，输入类型为整数输入
     */
    public static final int TYPE_INT = 2;
    /**
     * 输入不同的的类型为{@link #TYPE_MAIL}这些default类型，输入类型为邮箱输入
     */
    public static final int TYPE_MAIL = 3;
    /**
     * 输入日期
     */
    public static final int TYPE_DATE = 4;
    /**
     * 输入姓名
     */
    public static final int TYPE_NAME = 5;

    /**
     * 输入电话号码
     */
    public static final int TYPE_PHONE = 6;
    /**
     * 输入网址链接
     */
    public static final int TYPE_WEB = 7;

    private Intent intent;
    private String title;
    private String content;
    private String hint;

    /***
     * 标记当前的数据类型
     */
    private int inputType;

    @ViewInject(R.id.position_edit_tv)
    private EditText editText;
    @ViewInject(R.id.edit_remind)
    private TextView remindText;
    private CommonDialog userNameRemindDialog;


    @Override
    protected int getResourceId() {
        return R.layout.activity_position;
    }

    @Override
    protected void init() {
        intent = getIntent();
        title = intent.getStringExtra(EDIT_TITLE);
        content = intent.getStringExtra(EDIT_CONTENT);
        hint = intent.getStringExtra(EDIT_HINT);
        inputType = intent.getIntExtra(INPUT_TYPE, TYPE_STRING);
        userNameRemindDialog = new CommonDialog(mContext);
        userNameRemindDialog.setContentText("你确认保存，保存后将不能修改？");
        // The dialog's right button is routed into this activity's onClick().
        userNameRemindDialog.setRightClickListener(this);

        // Only phone, integer and date change the keyboard. Mail, name, web and plain string keep
        // the layout's default input type.
        switch (inputType) {
            case TYPE_STRING:
                break;
            case TYPE_MAIL:
                break;
            case TYPE_PHONE:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case TYPE_INT:
            // Dates are expected as 14 digits, so they share the numeric keyboard with integers.
            case TYPE_DATE:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TYPE_NAME:
                break;
            default:
                break;
        }
        initView();
    }

    private void initView() {
        topName.setText(title == null ? "" : title);
        editText.setText(content == null ? "" : content);
        editText.setHint(hint == null ? "" : hint);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("保存");
        // Puts the cursor after any prefilled text.
        editText.setSelection(editText.getText().length());
        leftIcon.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action is treated as a press of the save button. Returning
                // true consumes every editor action, including the ones that are ignored.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClick(rightBtn);
                }
                return true;
            }
        });
        // The reminder is shown only on the name editor, detected by the title containing 姓名.
        if (title != null && title.contains("姓名")) {
            remindText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.icon_left:
                finishSelf();

                break;
            // right_btn returns the trimmed text with no checks; the checks below run only for
            // right_bn.
            case R.id.right_btn:
                editFinish(editText.getText().toString().trim());
                break;
            case R.id.right_bn:
                final String trim = editText.getText().toString().trim();
                if (trim.length() == 0) {
                    ToasUtil.toast(this, "抱歉，请输入有效的数据后再确定");
                    return;
                }
                if (inputType == TYPE_INT && !isNum(trim)) {
                    ToasUtil.toast(this, "请输入有效整数数值");
                    return;
                }
                if (inputType == TYPE_MAIL && !isEmail(trim)) {
                    ToasUtil.toast(mContext, "请输入正确的邮箱");
                    return;
                }
                // A name that differs from the original content is not saved directly; the
                // confirmation dialog is shown instead. An unchanged name falls through to save.
                if (inputType == TYPE_NAME && !trim.equals(content)) {
                    userNameRemindDialog.show();
                    return;
                }
                if (inputType == TYPE_DATE && !isTimeCorrent(trim)) {
                    ToasUtil.toast(mContext, "时间格式不正确");
                    return;
                }
                if (inputType == TYPE_WEB && !isWebUrl(trim)) {
                    ToasUtil.toast(mContext, "请输入正确的网址");
                    return;
                }
                editFinish(trim);
                break;

        }
    }

    private void editFinish(String trim) {
        // The result is written into the launching intent, so its extras, including VIEW_ID,
        // travel back with the result.
        intent.putExtra(RESULT_DATA, trim);
        setResult(RESULT_OK, intent);
        finishSelf();
    }


    /**
     * Integer.parseInt decides: "-12" passes, while "12.5" and "3000000000" (beyond int range)
     * fail.
     */
    private boolean isNum(String str) {
        boolean isNum = false;
        try {
            Integer.parseInt(str);
            isNum = true;
        } catch (Exception e) {
        }
        return isNum;
    }

    private boolean isEmail(String email) {
        boolean flag = false;
        try {
            // Example: "a.b@c-d.com" matches, but "a@b" fails because the domain must end with a
            // dot followed by word characters.
            String check = "[\\w!#$%&'*+/=?^`{|}~-]+(\\.[\\w!#$%&'*+/=?^`{|}~-]+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            // matches() accepts the text only if the whole string matches the pattern.
            flag = matcher.matches();
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Only strings of exactly 14 characters are parsed. SimpleDateFormat is lenient by default and
     * rolls out-of-range fields over, so parsing mainly rejects text that does not fit the digit
     * layout.
     */
    private boolean isTimeCorrent(String date) {
        if (date.trim().length() == 14) {//只有14位
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault());
            try {
                format.parse(date);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The keyboard is requested 300 ms after each onStart, including when the activity comes
        // back to the front.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showKeyboard(UserSettingEditActivity.this, editText);
            }
        }, 300);
    }

    /**
     * The keyboard is hidden first, and finish() is delayed 300 ms after that.
     */
    private void finishSelf() {
        InputMethodUtils.hideKeyboardFromView(this, editText);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    /**
     * Shortcut that opens a plain string editor (TYPE_STRING).
     */
    public static void gotoEdit(Activity activity, int requestId, String title, String content, String hint) {
        gotoEdit(activity, requestId, title, content, hint, TYPE_STRING);
    }

    /**
     * 跳转到编辑界面
     * 1. 请求到的结果如果是确认操作的结果，则为{@link  UserSettingEditActivity#RESULT_DATA}
     * 2. 输入框的前提符合{@link UserSettingEditActivity#title}
     * 3. 输入框的后置符合{@link UserSettingEditActivity#hint}
     *
     * @param requestId    请求的id
     * @param title        输入框的title
     * @param content      前置输入框的内容
     * @param hint         输入框的提示
     * @param defaultInput 因为输入的值不一定为字符串或者int等数值，所以通过defaultInput判断所输入的类型
     */
    public static void gotoEdit(Activity activity, int requestId, String title, String content, String hint, int defaultInput) {
        Intent intent = new Intent(activity, UserSettingEditActivity.class);
        intent.putExtra(EDIT_TITLE, title);
        intent.putExtra(EDIT_CONTENT, content);
        intent.putExtra(EDIT_HINT, hint);
        intent.putExtra(VIEW_ID, requestId);
        intent.putExtra(INPUT_TYPE, defaultInput);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private boolean isWebUrl(String url) {
        boolean flag = false;
        try {
            String check = "^(http(s)?:\\/\\/)?(www\\.)?[\\w-]+\\.\\w{2,4}(\\/)?$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(url);
            flag = matcher.find();
        } catch (Exception e) {
        }
        return flag;
    }

}
