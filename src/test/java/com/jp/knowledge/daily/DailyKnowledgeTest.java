package com.jp.knowledge.daily;

import static com.jp.knowledge.TestSupport.clickRow;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.fragment.DailyKnowledgeFragment;
import com.jp.knowledge.my.activity.IntegralBuyActivity;
import com.jp.knowledge.my.activity.VipActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** 今日知识: the day pages of a column, the column picker, the date picker and the column's permission panel. */
@RunWith(RobolectricTestRunner.class)
public class DailyKnowledgeTest {

    @Test
    public void readsTodaysAndAPickedDaysFeedOfAColumnAndOpensItsItems() {
        HomeActivity home = home();
        View daily = daily(home);
        clickRow(waitForText(daily, "竞品分析报告模板"));
        assertEquals("info-102", started(home, InfoDataDetailActivity.class).getStringExtra("id"));
        assertEquals("产品", ((TextView) daily.findViewById(R.id.module_name)).getText().toString());

        Banner banner = waitFor(() -> find(daily, Banner.class));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("info-101", started(home, InfoDataDetailActivity.class).getStringExtra("id"));

        // the date picker opens at eight days ago; its page comes first
        daily.findViewById(R.id.icon_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -8);
        waitForText(daily, new SimpleDateFormat("yy年MM月dd日", Locale.getDefault()).format(day.getTime()));
        waitForText(daily, "示例App产品评测");
    }

    @Test
    public void datePickerStopsAtEightDaysAgoForAUser() {
        View daily = daily(home());
        waitForText(daily, "如何写好一份需求文档");
        daily.findViewById(R.id.icon_left).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = find(picker.getWindow().getDecorView(), NumberPicker.class);
        year.setValue(year.getValue() + 1);
        picker.findViewById(R.id.tv_finish).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("最大可选日期："));
        assertTrue(picker.isShowing());
        assertEquals("今天", findText(daily, "今天").getText().toString());
        assertNull(findText(daily, "年"));
    }

    @Test
    public void aPlatformAdminPicksARecentDay() {
        signIn("13800000002");
        View daily = daily(home());
        waitForText(daily, "如何写好一份需求文档");
        daily.findViewById(R.id.icon_left).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = all(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -3);
        // year, month and day wheels, each set as an offset from its first value
        NumberPicker year = wheels.get(0);
        year.setValue(year.getValue() + day.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        wheels.get(1).setValue(day.get(Calendar.MONTH));
        wheels.get(2).setValue(day.get(Calendar.DAY_OF_MONTH) - 1);
        picker.findViewById(R.id.tv_finish).performClick();
        assertFalse(picker.isShowing());
        waitForText(daily, new SimpleDateFormat("yy年MM月dd日", Locale.getDefault()).format(day.getTime()));
    }

    @Test
    public void payingCoinsUnlocksAColumn() {
        signIn("13800000001");
        HomeActivity home = home();
        View daily = daily(home);
        // the first column's list first: a later answer for it would take the page of the column picked next
        waitForText(daily, "如何写好一份需求文档");
        View panel = pickColumn(home, daily, "运营");
        TextView button = (TextView) panel.findViewById(R.id.remind_btn);
        waitFor(() -> "付费".equals(button.getText().toString()));
        assertEquals("需支付20知识币才能查看", ((TextView) panel.findViewById(R.id.remind_text)).getText().toString());

        button.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("是否确定支付20知识币下载内容？", ((TextView) pay.findViewById(R.id.content)).getText().toString());
        pay.findViewById(R.id.right_btn).performClick();
        waitFor(() -> panel.getVisibility() == View.GONE);
        waitForText(daily, "社群运营的五个步骤");
    }

    @Test
    public void columnPanelAsksAGuestToLogInAndTellsOfAColumnNotYetOpen() {
        HomeActivity home = home();
        View daily = daily(home);
        View panel = pickColumn(home, daily, "运营");
        TextView button = (TextView) panel.findViewById(R.id.remind_btn);
        waitFor(() -> "登陆".equals(button.getText().toString()));
        assertEquals("登录后即可查看", ((TextView) panel.findViewById(R.id.remind_text)).getText().toString());
        button.performClick();
        started(home, LoginActivity.class);

        pickColumn(home, daily, "设计");
        waitFor(() -> "栏目即将开放，敬请等候~".equals(((TextView) panel.findViewById(R.id.remind_text)).getText().toString()));
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void columnPanelOffersVipToAUserAndRechargeWhenCoinsAreShort() {
        signIn("13800000002");
        HomeActivity home = home();
        View daily = daily(home);
        View panel = pickColumn(home, daily, "管理");
        TextView button = (TextView) panel.findViewById(R.id.remind_btn);
        waitFor(() -> "我要升级".equals(button.getText().toString()));
        button.performClick();
        started(home, VipActivity.class);

        pickColumn(home, daily, "运营");
        waitFor(() -> "付费".equals(button.getText().toString()));
        button.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("你当前知识币不足，是否充值知识币？", ((TextView) pay.findViewById(R.id.content)).getText().toString());
        pay.findViewById(R.id.right_btn).performClick();
        started(home, IntegralBuyActivity.class);
        assertTrue(pay.isShowing());
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the splash dialog closes after 4 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return home;
    }

    private static View daily(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DailyKnowledgeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no DailyKnowledgeFragment");
    }

    /** Picks the column in the column dialog and returns the column's permission panel. */
    private static View pickColumn(HomeActivity home, View daily, final String name) {
        final TextView title = (TextView) daily.findViewById(R.id.module_name);
        waitFor(() -> !title.getText().toString().isEmpty());
        title.performClick();
        final Dialog columns = ShadowDialog.getLatestDialog();
        clickRow(waitFor(() -> findText(columns.getWindow().getDecorView(), name)));
        waitFor(() -> name.equals(title.getText().toString()));
        return daily.findViewById(R.id.permissionLayout);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    /** The shown views of this type under root, in layout order. */
    private static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
