package com.jp.knowledge.organize;

import static com.jp.knowledge.TestSupport.answer;
import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.finished;
import static com.jp.knowledge.TestSupport.giveResult;
import static com.jp.knowledge.TestSupport.pickPhoto;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.organize.Screens.dialog;
import static com.jp.knowledge.organize.Screens.serverCompanies;
import static com.jp.knowledge.organize.Screens.start;
import static com.jp.knowledge.organize.Screens.tapDialog;
import static com.jp.knowledge.organize.Screens.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.gson.JsonObject;
import com.jp.knowledge.TestSupport;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.activity.ClipImageActivity;
import com.jp.knowledge.model.OrganizeInfoModel;
import com.jp.knowledge.my.activity.CompanyAddressBookActivity;
import com.jp.knowledge.my.activity.DepartmentCreateActivity;
import com.jp.knowledge.my.activity.DepartmentManagerActivity;
import com.jp.knowledge.my.activity.DepartmentRemaneActivity;
import com.jp.knowledge.my.activity.InvitePeopleActivity;
import com.jp.knowledge.my.activity.OrganizeInfoActivity;
import com.jp.knowledge.my.activity.UserSettingDepartmentActivity;
import com.jp.knowledge.my.activity.UserSettingEditActivity;
import com.jp.knowledge.my.activity.UserSettingEditCompany;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.service.SaveOrganizeInfoService;
import com.jp.knowledge.util.ResponseHandler;

import com.foamtrace.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

/** H9-H11, H13, H14: the address book and its administration, departments, the profile, invitations, my department. */
@RunWith(RobolectricTestRunner.class)
public class CompanyManageTest {

    @Test
    public void superAdministratorManagesMembers() {
        signIn("13800000001");
        CompanyAddressBookActivity book = addressBook();
        waitForText(book, "王芳");
        tap(book, "王芳");
        tapDialog("取消管理员");
        tapDialog("是否取消管理员？");
        tapDialog("确定");
        waitFor(gone(book, "技术部-管理员"));
        tap(book, "王芳");
        tapDialog("设为管理员");
        tapDialog("取消");
        tap(book, "王芳");
        tapDialog("转让超级管理员给他");
        tapDialog("确定");
        waitForText(book, "技术部-超级管理员");
        assertEquals(0, serverCompanies().get(0).getCompanyAdmin());
        tap(book, "王芳");
        dialog("呼叫");
    }

    @Test
    public void removeMemberWithReason() {
        signIn("13800000001");
        CompanyAddressBookActivity book = addressBook();
        waitForText(book, "王芳");
        tap(book, "王芳");
        tapDialog("强制退出组织");
        ((EditText) dialog("请输入理由").findViewById(R.id.edit_content)).setText("已离职");
        tapDialog("确定");
        waitFor(gone(book, "王芳"));
        waitFor(gone(addressBook(), "王芳"));
    }

    @Test
    public void onlyTheSuperAdministratorGetsMemberAndCompanyMenus() {
        signIn("13800000002");
        CompanyAddressBookActivity book = addressBook();
        book.findViewById(R.id.icon_serach).performClick();
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(R.id.pop_showImg).isShown());
        assertEquals(View.GONE, menu.findViewById(R.id.pop_collection).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.pop_share).getVisibility());
        tap(book, "李明");
        dialog("13800000001");
        assertNull(findText(dialog("13800000001").getWindow().getDecorView(), "转让超级管理员给他"));
    }

    @Test
    public void manageDepartments() {
        signIn("13800000001");
        DepartmentManagerActivity manager = start(DepartmentManagerActivity.class,
                new Intent(app(), DepartmentManagerActivity.class).putExtra("company", company()));
        waitForText(manager, "技术部");
        manager.findViewById(R.id.department_btn_create).performClick();
        typeInto(manager, DepartmentCreateActivity.class, "市场部");

        tap(manager, "市场部");
        typeInto(manager, DepartmentRemaneActivity.class, "市场营销部");
        waitForText(manager, "市场营销部");

        View dept = waitForText(manager, "技术部");
        while (!dept.isLongClickable()) {
            dept = (View) dept.getParent();
        }
        dept.performLongClick();
        tapDialog("删除");
        waitFor(gone(manager, "技术部"));
        DepartmentManagerActivity again = start(DepartmentManagerActivity.class,
                new Intent(app(), DepartmentManagerActivity.class).putExtra("company", company()));
        waitForText(again, "市场营销部");
        assertNull(findText(again.getWindow().getDecorView(), "技术部"));
    }

    @Test
    public void editOrganizationProfileWithLogoAndArea() throws Exception {
        signIn("13800000001");
        OrganizeInfoActivity info = profile();
        waitForText(info, "010-00000000");
        info.findViewById(R.id.info_item_phone).performClick();
        typeInto(info, UserSettingEditActivity.class, "010-12345678");

        info.findViewById(R.id.info_item_logo).performClick();
        pickPhoto(info, started(info, PhotoPickerActivity.class));
        Intent clip = started(info, ClipImageActivity.class);
        ClipImageActivity clipper = start(ClipImageActivity.class, clip);
        clipper.findViewById(R.id.right_bn).performClick();
        giveResult(info, clip, clipper);

        info.findViewById(R.id.info_item_local).performClick();
        tapDialog("确定");
        waitForText(info, "北京北京市东城区");
        info.finish();
        Intent save = shadowOf(app()).getNextStartedService();
        final SaveOrganizeInfoService service = Robolectric.buildService(SaveOrganizeInfoService.class, save)
                .create().startCommand(0, 1).get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });

        OrganizeInfoActivity again = profile();
        waitForText(again, "010-12345678");
        waitForText(again, "北京北京市东城区");
        final JsonObject params = new JsonObject();
        params.addProperty("companyid", "org-1");
        String icon = answer(new TestSupport.Request() {
            @Override
            public void send(ResponseHandler.ResponseListener listener) {
                ApiClient.getInstance(app()).getOrganizaInfo(params, 1, listener);
            }
        }).getEntity(OrganizeInfoModel.class).getCompanyicon();
        assertTrue(icon, icon.endsWith("/pic/library/company/org-1/icon"));
    }

    @Test
    public void inviteMembersByQrCodeAndLink() throws Exception {
        signIn("13800000001");
        InvitePeopleActivity invite = start(InvitePeopleActivity.class,
                new Intent(app(), InvitePeopleActivity.class).putExtra("companyId", "org-1"));
        final ImageView qr = (ImageView) invite.findViewById(R.id.invite_qr_code);
        Bitmap code = waitFor(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return qr.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) qr.getDrawable()).getBitmap() : null;
            }
        });
        String url = company().getInviteUrl();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i];
        }
        // the server's port varies, and some of its codes are found only as a pure barcode
        assertEquals(url, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        invite.findViewById(R.id.invite_share).performClick();
        tapDialog("复制链接");
        assertEquals(url, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void editMyDepartmentAndPosition() {
        signIn("13800000001");
        UserSettingEditCompany edit = start(UserSettingEditCompany.class,
                new Intent(app(), UserSettingEditCompany.class).putExtra("data", company()));
        waitForText(edit, "产品部");
        edit.findViewById(R.id.user_setting_item_department).performClick();
        Intent pick = started(edit, UserSettingDepartmentActivity.class);
        UserSettingDepartmentActivity departments = start(UserSettingDepartmentActivity.class, pick);
        tap(departments, "技术部");
        giveResult(edit, pick, departments);
        edit.findViewById(R.id.user_setting_item_position).performClick();
        typeInto(edit, UserSettingEditActivity.class, "技术经理");
        edit.findViewById(R.id.right_bn).performClick();
        finished(edit);
        OrganizaModel org = serverCompanies().get(0);
        assertEquals("技术部", org.getDepartment());
        assertEquals("技术经理", org.getPosition());
    }

    private static OrganizaModel company() {
        return app().getUserData().getCompanyList().get(0);
    }

    private static CompanyAddressBookActivity addressBook() {
        CompanyAddressBookActivity book = start(CompanyAddressBookActivity.class,
                new Intent(app(), CompanyAddressBookActivity.class).putExtra("companyId", "org-1"));
        waitForText(book, "李明");
        return book;
    }

    private static OrganizeInfoActivity profile() {
        return start(OrganizeInfoActivity.class, new Intent(app(), OrganizeInfoActivity.class)
                .putExtra("companyId", "org-1").putExtra("companyType", 1));
    }

    private static Callable<Boolean> gone(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) == null;
            }
        };
    }
}
