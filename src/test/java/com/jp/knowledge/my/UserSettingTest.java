package com.jp.knowledge.my;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.finished;
import static com.jp.knowledge.TestSupport.giveResult;
import static com.jp.knowledge.TestSupport.pickPhoto;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.my.MyFragmentTest.myView;
import static com.jp.knowledge.my.MyFragmentTest.nextStarted;
import static com.jp.knowledge.my.MyFragmentTest.openMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.AppConfig;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.ClipImageActivity;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.BindPhoneActivity;
import com.jp.knowledge.my.activity.BindPhoneCheckActivity;
import com.jp.knowledge.my.activity.MoreRoleActivity;
import com.jp.knowledge.my.activity.UserSettingActivity;
import com.jp.knowledge.my.activity.UserSettingEditActivity;
import com.jp.knowledge.service.SaveUserDataService;
import com.jp.knowledge.view.maintab.MainTabView;
import com.jp.knowledge.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {

    @Test
    public void editedProfileIsSavedOnTheServerAndShownOnMy() throws Exception {
        signIn("13800000003");
        HomeActivity home = openMyTab();
        View my = myView(home);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertEquals("赵磊", text(settings, R.id.user_setting_item_nickname_desc));
        assertEquals("未设置", text(settings, R.id.user_setting_item_username_desc));

        // real name, once, after a confirmation
        settings.findViewById(R.id.user_setting_item_username).performClick();
        Intent edit = nextStarted();
        UserSettingEditActivity editName = Robolectric.buildActivity(UserSettingEditActivity.class, edit).setup().get();
        ((EditText) editName.findViewById(R.id.position_edit_tv)).setText("赵磊");
        editName.findViewById(R.id.right_bn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        finished(editName);
        giveResult(settings, edit, editName);
        // nickname
        settings.findViewById(R.id.user_setting_item_nickname).performClick();
        edit = nextStarted();
        UserSettingEditActivity editNick = Robolectric.buildActivity(UserSettingEditActivity.class, edit).setup().get();
        ((EditText) editNick.findViewById(R.id.position_edit_tv)).setText("磊子");
        editNick.findViewById(R.id.right_bn).performClick();
        finished(editNick);
        giveResult(settings, edit, editNick);
        // sex
        settings.findViewById(R.id.user_setting_item_sex).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        // avatar: picked, then cropped
        settings.findViewById(R.id.user_setting_item_head).performClick();
        Intent pick = nextStarted();
        pickPhoto(settings, pick);
        Intent clip = nextStarted();
        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().visible().get();
        clipper.findViewById(R.id.right_bn).performClick();
        finished(clipper);
        giveResult(settings, clip, clipper);
        // skills
        settings.findViewById(R.id.user_setting_icon_industry).performClick();
        Intent role = nextStarted();
        MoreRoleActivity roles = Robolectric.buildActivity(MoreRoleActivity.class, role).setup().get();
        waitForText(roles, "原型设计").performClick();
        roles.findViewById(R.id.select_btn).performClick();
        finished(roles);
        giveResult(settings, role, roles);
        assertNotNull(findText(settings.getWindow().getDecorView(), "原型设计"));

        // leaving saves in the background
        UserData before = app().getUserData();
        settings.findViewById(R.id.icon_left).performClick();
        Intent save = shadowOf(app()).getNextStartedService();
        assertEquals(SaveUserDataService.class.getName(), save.getComponent().getClassName());
        Robolectric.buildService(SaveUserDataService.class, save).create().startCommand(0, 1);
        waitFor(() -> "赵磊".equals(((TextView) my.findViewById(R.id.user_name)).getText().toString()));

        // what the server now holds, as the next visit to 我的 loads it
        MainTabView tabs = (MainTabView) home.findViewById(R.id.home_tab);
        tabs.getTab(0).performClick();
        tabs.getTab(3).performClick();
        waitFor(() -> app().getUserData() != before);
        UserData saved = app().getUserData();
        assertTrue(saved.getPortrait(), saved.getPortrait().contains("/pic/user/info/icon/u-zhaolei/"));
        UserSettingActivity again = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertEquals("赵磊", text(again, R.id.user_setting_item_username_desc));
        assertEquals("磊子", text(again, R.id.user_setting_item_nickname_desc));
        assertEquals("女", text(again, R.id.user_setting_item_sex_desc));
        assertNotNull(findText(again.getWindow().getDecorView(), "原型设计"));
        // the real name can't be changed again
        assertEquals(View.INVISIBLE, again.findViewById(R.id.user_setting_item_username_icon).getVisibility());
    }

    @Test
    public void rebindingThePhoneMovesTheAccountToTheNewNumber() {
        signIn("13800000001");
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertEquals("13800000001", text(settings, R.id.user_setting_item_phone_desc));
        settings.findViewById(R.id.user_setting_item_phone).performClick();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, nextStarted()).setup().get();
        ((EditText) bind.findViewById(R.id.phone)).setText("13900000009");
        bind.findViewById(R.id.sms_code).performClick();
        BindPhoneCheckActivity code = Robolectric.buildActivity(BindPhoneCheckActivity.class, nextStarted()).setup().get();
        ViewGroup codeView = (ViewGroup) code.findViewById(R.id.phone_code);
        ((EditText) codeView.getChildAt(0)).setText(ApiServer.sentCode("13900000009"));
        waitFor(() -> code.isFinishing() && bind.isFinishing());
        assertEquals("13900000009", text(settings, R.id.user_setting_item_phone_desc));
        // the account now signs in with the new number
        app().setUserData(null);
        signIn("13900000009");
        assertEquals("李明", app().getUserData().getUsername());
    }

    @Test
    public void bindingWeChatNeedsTheAppAndACodeThatWeChatKnows() {
        signIn("13800000001");
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        settings.findViewById(R.id.bind_wechat_tv).performClick();
        assertEquals("抱歉，你还未安装微信，请先安装后重试", ShadowToast.getTextOfLatestToast());
        // WeChat's callback hands over a code that its sign-in service (the stand-in here) refuses
        assertEquals(ApiServer.baseUrl() + "wechat/", AppConfig.WECHAT_API_URL);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = "weiChatLoginState";
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "made-up-code";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        waitFor(() -> "抱歉，获取 access_token 失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定微信", text(settings, R.id.bind_wechat_tv));
        assertEquals(0, app().getUserData().getBindWeixin());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
