package com.jp.knowledge.info;

import static com.jp.knowledge.TestSupport.clickRow;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.info.InfoDetailTest.find;
import static com.jp.knowledge.info.InfoDetailTest.loaded;
import static com.jp.knowledge.info.InfoDetailTest.open;
import static com.jp.knowledge.info.InfoDetailTest.shareMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.SearchSimpleActivity;
import com.jp.knowledge.my.activity.IntegralBuyActivity;
import com.jp.knowledge.my.activity.ToBeVipOrganize;
import com.jp.knowledge.my.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reader's permission panel (viewPermit) and its other gates: login, VIP, coins, VIP organization. */
@RunWith(RobolectricTestRunner.class)
public class InfoPermissionTest {

    @Test
    public void guestIsAskedToLogInToReadVipContentAndToDownload() {
        ActivityController<InfoDataDetailActivity> vip = open("info-104", 13);
        TextView button = panelButton(vip.get(), "登陆");
        assertEquals("登录后即可查看", ((TextView) vip.get().findViewById(R.id.remind_text)).getText().toString());
        button.performClick();
        started(vip.get(), LoginActivity.class);
        vip.pause().stop().destroy();

        Activity document = open("info-202", 22).get();
        loaded("info-202");
        shareMenu(document).findViewById(R.id.info_share_email).performClick();
        started(document, LoginActivity.class);
        document.findViewById(R.id.icon_collection_img).performClick();
        assertEquals("请登录后重试", ShadowToast.getTextOfLatestToast());
        started(document, LoginActivity.class);
    }

    @Test
    public void userWithoutVipIsOfferedIt() {
        signIn("13800000002");
        Activity vip = open("info-104", 13).get();
        panelButton(vip, "我要升级").performClick();
        started(vip, VipActivity.class);
    }

    @Test
    public void payingCoinsUnlocksADocument() {
        signIn("13800000002");
        Activity document = open("info-102", 22).get();
        TextView button = panelButton(document, "付费");
        assertEquals("需支付10知识币才能查看", ((TextView) document.findViewById(R.id.remind_text)).getText().toString());
        button.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("是否确定支付10知识币查看内容？", ((TextView) pay.findViewById(R.id.content)).getText().toString());
        pay.findViewById(R.id.right_btn).performClick();
        final TextView pages = (TextView) document.findViewById(R.id.mainRvText);
        waitFor(() -> "3".equals(pages.getText().toString()));
        assertTrue(pages.isShown());
    }

    @Test
    public void anItemOfAPaidColumnFoundBySearchIsLockedUntilTheColumnIsPaid() {
        signIn("13800000001");
        SearchSimpleActivity search = Robolectric.buildActivity(SearchSimpleActivity.class,
                new Intent().putExtra("searchType", 13)).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.search);
        edit.setText("社群");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        clickRow(waitForText(search, "社群运营的五个步骤"));
        Intent open = started(search, InfoDataDetailActivity.class);
        Activity article = Robolectric.buildActivity(InfoDataDetailActivity.class, open).setup().get();
        TextView button = panelButton(article, "付费");
        assertEquals("需支付20知识币才能查看", ((TextView) article.findViewById(R.id.remind_text)).getText().toString());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        final WebView web = find(article.getWindow().getDecorView(), WebView.class);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("先想清楚社群为谁服务"));
    }

    @Test
    public void userShortOfCoinsIsSentToRechargeAndAPendingMemberToTheVipOrganizationOffer() {
        signIn("13800000003");
        ActivityController<InfoDataDetailActivity> document = open("info-102", 22);
        panelButton(document.get(), "付费").performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("你当前知识币不足，是否充值知识币？", ((TextView) pay.findViewById(R.id.content)).getText().toString());
        pay.findViewById(R.id.right_btn).performClick();
        started(document.get(), IntegralBuyActivity.class);
        document.pause().stop().destroy();

        Activity solution = open("info-203", 22).get();
        panelButton(solution, "我要成为VIP企业").performClick();
        started(solution, ToBeVipOrganize.class);
    }

    /** Waits for the permission panel's button to read this, and returns it. */
    private static TextView panelButton(Activity detail, final String label) {
        final TextView button = (TextView) detail.findViewById(R.id.remind_btn);
        waitFor(() -> button.isShown() && label.equals(button.getText().toString()));
        return button;
    }
}
