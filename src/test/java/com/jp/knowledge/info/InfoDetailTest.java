package com.jp.knowledge.info;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.clickRow;
import static com.jp.knowledge.TestSupport.exactText;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dmcc.image_preview.ImagePreviewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.AdjustSortActivity;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.QrCodeShowActivity;
import com.jp.knowledge.activity.WebBrowserActivity;
import com.jp.knowledge.comm.InfoStore;
import com.jp.knowledge.view.JpNewsDetailWebView;
import com.tencent.smtt.sdk.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import stubserver.ApiServer;

/** The reader (InfoDataDetailActivity): article, document and tool details, and what its menus open. */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailTest {

    @Test
    public void readsAnArticleAtTheChosenFontSizeAndCollectsIt() {
        signIn("13800000001");
        ActivityController<InfoDataDetailActivity> article = open("info-101", 13);
        final WebView web = find(article.get().getWindow().getDecorView(), WebView.class);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("一份好的需求文档写清楚背景"));

        article.get().findViewById(R.id.j_right_icon).performClick();
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.adjust_sort).getVisibility());
        menu.findViewById(R.id.set_font).performClick();
        clickRow(exactText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "大"));
        JpNewsDetailWebView page = (JpNewsDetailWebView) article.get().findViewById(R.id.main_web_view);
        assertEquals(WebSettings.TextSize.LARGER, page.getWebSettings().getTextSize());
        assertEquals(2, app().getSharedPreferences("NewsDetail", Context.MODE_PRIVATE).getInt("textSizeLevel", 1));

        final Activity first = article.get();
        first.findViewById(R.id.icon_collection_img).performClick();
        waitFor(() -> star(first) == R.mipmap.red_star);
        article.pause().stop().destroy();
        final Activity again = open("info-101", 13).get();
        waitFor(() -> star(again) == R.mipmap.red_star);
        again.findViewById(R.id.icon_collection_img).performClick();
        waitFor(() -> star(again) == R.mipmap.stars);
    }

    @Test
    public void showsADocumentsPagesFullScreenAndItsCopyright() {
        Activity document = open("info-202", 22).get();
        final TextView pages = (TextView) document.findViewById(R.id.mainRvText);
        waitFor(() -> "2".equals(pages.getText().toString()));
        TextView copyright = (TextView) document.findViewById(R.id.copyright_btn);
        assertTrue(copyright.isShown());
        assertEquals("版权", copyright.getText().toString());
        copyright.performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        assertEquals("报告范例", ((TextView) source.findViewById(R.id.copyright_title_view_tag)).getText().toString());
        source.findViewById(R.id.copyright_title_view_open).performClick();
        assertEquals(ApiServer.baseUrl() + "h5/info/info-202",
                started(document, WebBrowserActivity.class).getStringExtra("loadingUrl"));

        final RecyclerView list = (RecyclerView) document.findViewById(R.id.mainRv);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent preview = started(document, ImagePreviewActivity.class);
        assertEquals(0, preview.getIntExtra("position", -1));
        assertEquals(Arrays.asList(ApiServer.baseUrl() + "img/doc-202/p1?imageMogr2/format/jpg",
                ApiServer.baseUrl() + "img/doc-202/p2?imageMogr2/format/jpg"), preview.getStringArrayListExtra("extraPics"));
    }

    @Test
    public void toolDetailOpensItsAppFromTheToolsButton() {
        Activity tool = open("info-105", 25).get();
        final TextView button = (TextView) tool.findViewById(R.id.read_doc_btn);
        waitFor(() -> button.isShown() && "工具网址".equals(button.getText().toString()));
        button.performClick();
        PopupWindow apps = shadowOf(app()).getLatestPopupWindow();
        clickRow(exactText(apps.getContentView(), "示例文档"));
        assertEquals(ApiServer.baseUrl() + "h5/app/doc", started(tool, WebBrowserActivity.class).getStringExtra("loadingUrl"));
    }

    @Test
    public void givesTheDownloadLinkOfADocumentAsAQrCode() throws Exception {
        signIn("13800000001");
        Activity document = open("info-202", 22).get();
        final TextView pages = (TextView) document.findViewById(R.id.mainRvText);
        waitFor(() -> "2".equals(pages.getText().toString()));
        shareMenu(document).findViewById(R.id.info_share_email).performClick();

        Intent intent = started(document, QrCodeShowActivity.class);
        Activity qr = Robolectric.buildActivity(QrCodeShowActivity.class, intent).setup().get();
        assertEquals("行业报告范例：零售.pdf", ((TextView) qr.findViewById(R.id.title)).getText().toString());
        assertEquals("扫码即可下载(10.00k)", ((TextView) qr.findViewById(R.id.remind_text)).getText().toString());
        final ImageView code = (ImageView) qr.findViewById(R.id.invite_qr_code);
        Bitmap bitmap = waitFor(() -> code.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) code.getDrawable()).getBitmap() : null);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // the code's light modules are transparent, over the white page
            pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i];
        }
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(ApiServer.baseUrl() + "file/report-202.pdf", new MultiFormatReader()
                .decode(binary, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test
    public void sharesTheArticleLinkFromTheShareBoard() {
        Activity article = open("info-101", 13).get();
        loaded("info-101");
        shareMenu(article).findViewById(R.id.info_share_other).performClick();
        clickRow(exactText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接"));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("【如何写好一份需求文档】http://m.headlines.example/headlines#/headlines/content?id=info-101&type=13",
                clipboard.getText().toString());
    }

    @Test
    public void theCommentButtonWaitsForADetailThatFailedToLoad() {
        final Activity article = open("info-999", 13).get();
        waitFor(() -> article.findViewById(R.id.reload_view).getVisibility() == View.VISIBLE);
        ShadowDialog.reset();
        article.findViewById(R.id.edit_text_btn).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void platformAdminTakesAnArticleDown() {
        signIn("13800000002");
        ActivityController<InfoDataDetailActivity> article = open("info-101", 13);
        loaded("info-101");
        article.get().findViewById(R.id.j_right_icon).performClick();
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(R.id.adjust_sort).isShown());
        menu.findViewById(R.id.adjust_sort).performClick();

        Intent intent = started(article.get(), AdjustSortActivity.class);
        assertEquals("info-101", intent.getStringExtra("id"));
        final AdjustSortActivity adjust = Robolectric.buildActivity(AdjustSortActivity.class, intent).setup().get();
        adjust.findViewById(R.id.item_open).performClick();
        clickRow(exactText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "否"));
        adjust.findViewById(R.id.right_bn).performClick();
        waitFor(adjust::isFinishing);

        article.pause().stop().destroy();
        final TextView remind = (TextView) open("info-101", 13).get().findViewById(R.id.remind_text);
        waitFor(() -> "内容因版权问题已被删除".equals(remind.getText().toString()));
    }

    static ActivityController<InfoDataDetailActivity> open(String id, int type) {
        Intent intent = new Intent(app(), InfoDataDetailActivity.class).putExtra("id", id).putExtra("type", type);
        return Robolectric.buildActivity(InfoDataDetailActivity.class, intent).setup();
    }

    /** Waits until the detail of this info has arrived. */
    static void loaded(final String id) {
        waitFor(() -> InfoStore.getInstance().getInfoData() != null && id.equals(InfoStore.getInstance().getInfoData().getId()));
    }

    /** Opens the bottom bar's share menu. */
    static View shareMenu(Activity detail) {
        detail.findViewById(R.id.icon_share_img).performClick();
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private static int star(Activity detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.icon_collection_img)).getDrawable()).getCreatedFromResId();
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
