package com.jp.knowledge.organize;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.exactText;
import static com.jp.knowledge.TestSupport.giveResult;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.organize.Screens.dialog;
import static com.jp.knowledge.organize.Screens.follow;
import static com.jp.knowledge.organize.Screens.press;
import static com.jp.knowledge.organize.Screens.serverCompanies;
import static com.jp.knowledge.organize.Screens.serverUser;
import static com.jp.knowledge.organize.Screens.start;
import static com.jp.knowledge.organize.Screens.tapDialog;
import static com.jp.knowledge.organize.Screens.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jp.knowledge.R;
import com.jp.knowledge.my.activity.ClassActivity;
import com.jp.knowledge.my.activity.CompanyCreateActivity;
import com.jp.knowledge.my.activity.DepartmentActivity;
import com.jp.knowledge.my.activity.DepartmentCreateActivity;
import com.jp.knowledge.my.activity.IdentifyActivity;
import com.jp.knowledge.my.activity.OptionCompanyOccupationActivity;
import com.jp.knowledge.my.activity.OptionCompanySizeActivity;
import com.jp.knowledge.my.activity.OptionSchoolTimeActivity;
import com.jp.knowledge.my.activity.OrganizeActivity;
import com.jp.knowledge.my.activity.OrganizeJoinActivity;
import com.jp.knowledge.my.activity.SearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H6 and H7: search for an organization and join it (company, school), or create one; the VIP gate on a third one. */
@RunWith(RobolectricTestRunner.class)
public class JoinOrganizeTest {

    @Test
    public void joinCompanyAskingTheRealNameFirst() {
        signIn("13800000003");
        SearchListActivity search = search("远航");
        tap(search, "远航贸易");
        EditText name = (EditText) dialog("请填入真实姓名").findViewById(R.id.edit_content);
        name.setText("赵磊");
        tapDialog("确定");
        OrganizeActivity organize = follow(search, OrganizeActivity.class);
        waitForText(organize, "远航贸易有限公司");
        waitForText(organize, "加入待审核中");
        assertEquals("赵磊", serverUser().getUsername());
    }

    @Test
    public void joinSchoolThroughDepartmentNewClassAndYear() {
        signIn("13800000001");
        SearchListActivity search = search("大学");
        tap(search, "示例大学");
        DepartmentActivity department = follow(search, DepartmentActivity.class);
        tap(department, "计算机学院");
        ClassActivity classes = follow(department, ClassActivity.class);
        waitForText(classes, "软件工程1班");
        classes.findViewById(R.id.department_btn_create).performClick();
        typeInto(classes, DepartmentCreateActivity.class, "软件工程2班");
        tap(classes, "软件工程2班");
        OptionSchoolTimeActivity year = follow(classes, OptionSchoolTimeActivity.class);
        tap(year, "2016年");
        OrganizeActivity organize = follow(year, OrganizeActivity.class);
        waitForText(organize, "示例大学");
        waitForText(organize, "你的账号已经加入2个组织");
    }

    @Test
    public void thirdOrganizationNeedsVipButSchoolsAreExempt() {
        signIn("13800000002");
        SearchListActivity search = search("远航");
        tap(search, "远航贸易");
        tap(dialog("请升级为VIP后才能加入多家组织").getWindow().getDecorView(), "确定");
        settle();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(2, serverCompanies().size());

        SearchListActivity school = search("大学");
        tap(school, "示例大学");
        started(school, DepartmentActivity.class);
    }

    @Test
    public void createCompanyWithIndustryAndSize() {
        signIn("13800000001");
        SearchListActivity search = search("星辰");
        waitForText(search, "创建");
        search.findViewById(R.id.create_company_center_btn).performClick();
        OrganizeJoinActivity type = follow(search, OrganizeJoinActivity.class);
        tap(type, "我要创建公司");
        CompanyCreateActivity create = follow(type, CompanyCreateActivity.class);
        ((EditText) create.findViewById(R.id.create_company_edt_name)).setText("星辰科技");

        press(create.findViewById(R.id.create_company_lly_trade));
        Intent pickIndustry = started(create, OptionCompanyOccupationActivity.class);
        OptionCompanyOccupationActivity industry = start(OptionCompanyOccupationActivity.class, pickIndustry);
        tap(industry, "互联网");
        giveResult(create, pickIndustry, industry);
        press(create.findViewById(R.id.create_company_lly_size));
        Intent pickSize = started(create, OptionCompanySizeActivity.class);
        OptionCompanySizeActivity size = start(OptionCompanySizeActivity.class, pickSize);
        tap(size, "21-99人");
        giveResult(create, pickSize, size);

        press(create.findViewById(R.id.join_company_btn_request));
        OrganizeActivity organize = follow(create, OrganizeActivity.class);
        waitForText(organize, "星辰科技");
        waitForText(organize, "未认领企业");
    }

    @Test
    public void eachOrganizationTypeReachesItsCreateScreenAndIdentification() {
        signIn("13800000002");
        OrganizeJoinActivity type = start(OrganizeJoinActivity.class, new Intent(app(), OrganizeJoinActivity.class));
        tap(type, "我要创建众创空间");
        assertEquals(3, started(type, CompanyCreateActivity.class).getIntExtra("type", 0));

        app().getUserData().setOrganizaType(IdentifyActivity.IDENTIFY_CLASS);
        IdentifyActivity identify = start(IdentifyActivity.class, new Intent(app(), IdentifyActivity.class));
        assertNotNull(exactText(identify.getWindow().getDecorView(), "学生认证"));
    }

    private static SearchListActivity search(String keyword) {
        SearchListActivity search = start(SearchListActivity.class,
                new Intent(app(), SearchListActivity.class).putExtra("title", "搜索组织"));
        EditText edit = (EditText) search.findViewById(R.id.search_list_edt_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        return search;
    }
}
