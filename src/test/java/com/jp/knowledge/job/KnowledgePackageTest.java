package com.jp.knowledge.job;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.clickRow;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.HomeActivity;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.KnowlageDetailActivity;
import com.jp.knowledge.activity.PackageListActivity;
import com.jp.knowledge.activity.QrCodeShowActivity;
import com.jp.knowledge.activity.WelcomeActivity;
import com.jp.knowledge.command.implement.ZhuanJiXiangQing;
import com.jp.knowledge.my.activity.CollectionActivity;
import com.jp.knowledge.my.activity.IntegralBuyActivity;
import com.jp.knowledge.view.TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class KnowledgePackageTest {

    @Test
    public void packageListOpensAnAlbumToCollectAndShare() {
        signIn("13800000001");
        PackageListActivity packages = Robolectric.buildActivity(PackageListActivity.class,
                new Intent().putExtra("name", "知识套餐")).setup().get();
        clickRow(waitForText(packages, "年度知识套餐"));
        Intent next = shadowOf(packages).getNextStartedActivity();
        assertEquals(KnowlageDetailActivity.class.getName(), next.getComponent().getClassName());

        final KnowlageDetailActivity album = Robolectric.buildActivity(KnowlageDetailActivity.class, next).setup().get();
        clickRow(waitForText(album, "竞品分析报告模板"));
        assertEquals("info-102", started(album, InfoDataDetailActivity.class).getStringExtra("id"));
        menuItem(album, R.id.pop_collection).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "取消收藏".equals(menuItem(album, R.id.pop_collection).getText().toString());
            }
        });
        menuItem(album, R.id.pop_share).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        findText(board.getWindow().getDecorView(), "复制链接").performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("年度知识套餐 " + stubserver.ApiServer.baseUrl() + "h5/package/pkg-4", clipboard.getText().toString());

        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        TabView tabs = (TabView) collections.findViewById(R.id.tab_view);
        tabs.getTabAt(2).performClick();
        waitForText(collections, "年度知识套餐");
    }

    @Test
    public void aPaidDownloadAsksForCoinsOrForARecharge() {
        // signed out (the start's anonymous user data), the unpaid download is no free one
        WelcomeActivity start = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> app().getUserData() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        KnowlageDetailActivity album = openAlbum();
        menuItem(album, R.id.pop_download).performClick();
        assertEquals("你当前知识币不足，是否充值知识币？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        assertNull(shadowOf(album).getNextStartedActivity());

        signIn("13800000002");
        album = openAlbum();
        menuItem(album, R.id.pop_download).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("你当前知识币不足，是否充值知识币？", ((TextView) pay.findViewById(R.id.content)).getText().toString());
        pay.findViewById(R.id.right_btn).performClick();
        assertEquals(IntegralBuyActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000001");
        album = openAlbum();
        menuItem(album, R.id.pop_download).performClick();
        pay = ShadowDialog.getLatestDialog();
        assertEquals("是否确定支付50知识币下载内容？", ((TextView) pay.findViewById(R.id.content)).getText().toString());
        pay.findViewById(R.id.right_btn).performClick();
        Intent qr = started(album, QrCodeShowActivity.class);
        assertEquals(stubserver.ApiServer.baseUrl() + "file/pkg-4.pdf", qr.getStringExtra("url"));

        // paid once: the next download shows the code at once
        album = openAlbum();
        ShadowDialog.reset();
        menuItem(album, R.id.pop_download).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("扫我即可下载(50.00k)", started(album, QrCodeShowActivity.class).getStringExtra("remind"));
    }

    /** The album as a banner or a message opens it: by the ZhuanJiXiangQing command, without list data. */
    private static KnowlageDetailActivity openAlbum() {
        Intent intent = new Intent(app(), KnowlageDetailActivity.class).putExtra("packageId", "pkg-4")
                .putExtra("showType", 1).putExtra("command", ZhuanJiXiangQing.class.getSimpleName());
        KnowlageDetailActivity album = Robolectric.buildActivity(KnowlageDetailActivity.class, intent).setup().get();
        waitForText(album, "竞品分析报告模板");
        return album;
    }

    /** Opens the album's more menu and returns one of its entries. */
    private static TextView menuItem(KnowlageDetailActivity album, int id) {
        album.findViewById(R.id.icon_serach).performClick();
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        return (TextView) menu.getContentView().findViewById(id);
    }
}
