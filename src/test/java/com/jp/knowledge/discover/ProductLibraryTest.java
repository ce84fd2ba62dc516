package com.jp.knowledge.discover;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.clickRow;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.AdjustSortImageActivity;
import com.jp.knowledge.activity.AdjustSortImageTypeActivity;
import com.jp.knowledge.activity.EditHeadLineAcitvity;
import com.jp.knowledge.activity.ImageActivity;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.ProductDetailActivity;
import com.jp.knowledge.activity.ProductEvaluationActivity;
import com.jp.knowledge.activity.ProductInterfaceActivity;
import com.jp.knowledge.activity.RecommendActivity;
import com.jp.knowledge.my.activity.CollectionActivity;
import com.jp.knowledge.my.activity.FeedbackCreateActivity;
import com.jp.knowledge.view.JpApplicationWebView;
import com.jp.knowledge.view.TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ProductLibraryTest {

    @Test
    public void evaluationsOpenAndNarrowToACategoryOfTheDrawer() {
        ProductEvaluationActivity list = Robolectric.buildActivity(ProductEvaluationActivity.class,
                new Intent().putExtra("name", "产品评测")).setup().get();
        clickRow(waitForText(list, "示例App产品评测"));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(InfoDataDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("info-201", open.getStringExtra("id"));

        settle();
        openDrawer(list, R.id.sort_btn);
        final View drawer = list.findViewById(R.id.right_menu);
        clickRow(waitFor(new Callable<TextView>() {
            @Override
            public TextView call() {
                return findText(drawer, "首页");
            }
        }));
        assertEquals("首页", ((TextView) list.findViewById(R.id.module_name)).getText().toString());
        final View pages = list.findViewById(R.id.order_viewpager);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(pages, "示例App产品评测") == null;
            }
        });
        clickRow(findText(drawer, "登录页"));
        waitForText(list, "示例App产品评测");
    }

    @Test
    public void theItemMenuClosesAnItemOrOffersAdminsTheCategoryCorrection() {
        signIn("13800000001");
        Intent intent = new Intent().putExtra("name", "产品评测");
        ProductEvaluationActivity list = Robolectric.buildActivity(ProductEvaluationActivity.class, intent).setup().get();
        RecyclerView rows = itemMenu(list, "示例App产品评测", R.id.content_error_btn);
        assertEquals(0, rows.getAdapter().getItemCount());
        list = Robolectric.buildActivity(ProductEvaluationActivity.class, intent).setup().get();
        settle();
        assertNull(findText(list.getWindow().getDecorView(), "示例App产品评测"));

        signIn("13800000002");
        list = Robolectric.buildActivity(ProductEvaluationActivity.class, intent).setup().get();
        itemMenu(list, "示例App产品评测", R.id.content_error_btn);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditHeadLineAcitvity.class.getName(), edit.getComponent().getClassName());
        assertEquals("info-201", edit.getStringExtra("infoId"));
    }

    @Test
    public void recommendationsHandTheirDetailToTheWebApp() {
        RecommendActivity list = Robolectric.buildActivity(RecommendActivity.class,
                new Intent().putExtra("name", "全民推荐")).setup().get();
        clickRow(waitForText(list, "全民推荐：效率提升清单"));
        JpApplicationWebView web = JpApplicationWebView.getInstance(app());
        assertEquals("details/recommendDetail?id=info-301&source=kengPo", web.getWebView().getTag());
        assertEquals(list, web.getTag());
    }

    @Test
    public void aGalleryImageIsCollectedSharedAndFedBack() {
        signIn("13800000001");
        ImageActivity image = openImage(1, "示例App登录页");
        image.findViewById(R.id.collection_btn).performClick();

        image.findViewById(R.id.share_btn).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接").performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("【示例App登录页】" + stubserver.ApiServer.baseUrl() + "img/ui-1.png", clipboard.getText().toString());

        image.findViewById(R.id.top_more).performClick();
        View more = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, more.findViewById(R.id.team_circle_create_broke).getVisibility());
        more.findViewById(R.id.team_circle_create_dynamic).performClick();
        Intent feedback = shadowOf(image).getNextStartedActivity();
        assertEquals(FeedbackCreateActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("示例App登录页", feedback.getStringExtra("linkTitle"));

        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ((TabView) collections.findViewById(R.id.tab_view)).getTabAt(3).performClick();
        waitForText(collections, "示例App登录页");
    }

    @Test
    public void productVersionsOpenTheGalleryOfAVersion() {
        ImageActivity image = openImage(2, "示例官网落地页");
        image.findViewById(R.id.goto_btn).performClick();
        Intent next = shadowOf(image).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        ProductDetailActivity versions = Robolectric.buildActivity(ProductDetailActivity.class, next).setup().get();
        waitForText(versions, "新版落地页");
        findText(versions.getWindow().getDecorView(), "体验").performClick();
        Intent gallery = shadowOf(versions).getNextStartedActivity();
        ProductInterfaceActivity product = Robolectric.buildActivity(ProductInterfaceActivity.class, gallery).setup().get();
        assertEquals("示例官网", ((TextView) product.findViewById(R.id.module_name)).getText().toString());
        waitForText(product, "示例官网落地页");
    }

    @Test
    public void anAdminMovesAnImageToAnotherCategory() {
        signIn("13800000002");
        ImageActivity image = openImage(1, "示例App登录页");
        image.findViewById(R.id.top_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.team_circle_create_broke).performClick();
        Intent next = shadowOf(image).getNextStartedActivity();
        assertEquals(AdjustSortImageActivity.class.getName(), next.getComponent().getClassName());

        final AdjustSortImageActivity adjust = Robolectric.buildActivity(AdjustSortImageActivity.class, next).setup().get();
        adjust.findViewById(R.id.item_type).performClick();
        Intent pick = shadowOf(adjust).getNextStartedActivityForResult().intent;
        AdjustSortImageTypeActivity types = Robolectric.buildActivity(AdjustSortImageTypeActivity.class, pick).setup().get();
        clickRow(waitForText(types, "首页"));
        shadowOf(adjust).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("首页", ((TextView) adjust.findViewById(R.id.item_type_desc)).getText().toString());
        adjust.findViewById(R.id.right_bn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adjust.isFinishing();
            }
        });

        ProductInterfaceActivity gallery = Robolectric.buildActivity(ProductInterfaceActivity.class,
                new Intent().putExtra("name", "APP界面").putExtra("action", 1)).setup().get();
        waitForText(gallery, "示例App登录页");
        openDrawer(gallery, R.id.icon_right);
        clickRow(findText(gallery.findViewById(R.id.right_menu), "登录页"));
        final View pages = gallery.findViewById(R.id.view_page);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(pages, "示例App登录页") == null;
            }
        });
    }

    /** Taps the button that opens the category drawer, and draws the frames of its slide. */
    private static void openDrawer(Activity activity, int button) {
        activity.findViewById(button).performClick();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        for (int i = 0; i < 50; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Opens the gallery of this action, waits for its category drawer, and taps the image. */
    private static ImageActivity openImage(int action, String name) {
        ProductInterfaceActivity gallery = Robolectric.buildActivity(ProductInterfaceActivity.class,
                new Intent().putExtra("name", "界面").putExtra("action", action)).setup().get();
        openDrawer(gallery, R.id.icon_right);
        waitForText(gallery, "全部");
        clickRow(waitForText(gallery, name));
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ImageActivity.class, next).setup().get();
    }

    /** Opens the item menu of the row with this title, picks the reason, and returns the row's list. */
    private static RecyclerView itemMenu(Activity list, String title, int reason) {
        View row = waitForText(list, title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView rows = (RecyclerView) row.getParent();
        row.findViewById(R.id.icon_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(reason).performClick();
        settle();
        return rows;
    }
}
