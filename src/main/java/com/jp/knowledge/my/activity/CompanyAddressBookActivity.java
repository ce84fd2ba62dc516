/*
 * Shows the company address book as one ViewPager page per company, each page a ConstactsFragment,
 * with a tab per company name and a drop-down menu under the top-right icon. init builds the menu,
 * reads the company list and wires page changes. On each page switch the keyboard is hidden and
 * the admin-only menu entries appear only for a company whose getCompanyAdmin() is 1. Menu actions
 * read the company at viewPager.getCurrentItem() from companys, so that list and the pages share
 * one index. A "companyId" extra, given at start or through onNewIntent, selects that company's
 * page.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.CompanyBaseAcytivity;
import com.jp.knowledge.fragment.ConstactsFragment;
import com.jp.knowledge.my.model.OrganizaModel;

import java.util.ArrayList;
import java.util.List;

public class CompanyAddressBookActivity extends CompanyBaseAcytivity {
    private TextView companyFileBtn;
    private TextView departmentBtn;
    private TextView invitePeopleBtn;
    private PopupWindow moreBtnPopupWindow;
    private View popWindowView;
    /**
     * Companies in page order, filled in init from getCompanys(), and indexed by the current page
     * position in the page listener and the click handlers.
     */
    private List<OrganizaModel> companys;
    private View line1;
    private View line2;

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists, because the hide call needs that token; otherwise it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initPopupWindow() {
        // The popup layout's three text entries are relabelled here as invite, department
        // management and company file, each with a left icon, and all three click back into
        // onClick.
        popWindowView = View.inflate(mContext, R.layout.poput_more, null);
        invitePeopleBtn = (TextView) popWindowView.findViewById(R.id.pop_showImg);
        line1 = popWindowView.findViewById(R.id.line1);
        departmentBtn = (TextView) popWindowView.findViewById(R.id.pop_collection);
        line2 = popWindowView.findViewById(R.id.line2);

        companyFileBtn = (TextView) popWindowView.findViewById(R.id.pop_share);
        invitePeopleBtn.setText("邀请成员");
        departmentBtn.setText("部门管理");
        companyFileBtn.setText("企业档案");

        invitePeopleBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.invite_yaoqingtongshi, 0, 0, 0);
        departmentBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.invite_departmentmanagement, 0, 0, 0);
        companyFileBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.invite_enterprisefile, 0, 0, 0);
        invitePeopleBtn.setOnClickListener(this);
        departmentBtn.setOnClickListener(this);
        companyFileBtn.setOnClickListener(this);

        invitePeopleBtn.setTag(false);
        departmentBtn.setTag(false);
        // Measuring with UNSPECIFIED gives the content's natural size, so getMeasuredWidth is
        // known before the window is shown and can be used to position it.
        popWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Focusable window that also dismisses on outside touches; the ColorDrawable background is
        // fully transparent, so it adds no visible fill behind the items.
        moreBtnPopupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        moreBtnPopupWindow.setOutsideTouchable(true);
        moreBtnPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void scrollToCompany(String companyId) {
        // Nothing to do without a list, with a single company (only one page exists) or without an
        // id.
        if (companys == null || companys.size() <= 1 || companyId == null)
            return;

        int size = companys.size();
        // Linear search by company id: the first match becomes the current page, and with no match
        // the page stays as it was. Example: ids [a, b, c] and "c" selects page 2.
        for (int i = 0; i < size; i++) {
            if (companyId.equals(companys.get(i).getCompanyId())) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * 设置pop的显示
     */
    private void setPopupWindow(boolean isHr) {
        // For an admin all three entries show with their separators; otherwise only the invite
        // entry stays, since it is never hidden here.
        line1.setVisibility(isHr ? View.VISIBLE : View.GONE);
        departmentBtn.setVisibility(isHr ? View.VISIBLE : View.GONE);
        line2.setVisibility(isHr ? View.VISIBLE : View.GONE);
        companyFileBtn.setVisibility(isHr ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // Hides the keyboard before the window goes away, on every exit that goes through finish.
        hideKeyboard();
        super.finish();
    }

    @Override
    protected Fragment getFragment(OrganizaModel companyName) {
        // Each company page gets its own fragment, built from that company's OrganizaModel.
        ConstactsFragment constactsFragment = new ConstactsFragment().newInstance(companyName);
        return constactsFragment;
    }

    @Override
    protected String getTitleString() {
        return "通讯录";
    }

    @Override
    protected void init() {
        super.init();
        // Must run before setPopupWindow further down, which touches the menu views created here.
        initPopupWindow();
        rightBtn.setText("组织架构");
        rightBtn.setOnClickListener(this);
        // The text button stays hidden, but its click branch is still reached from the department
        // menu entry through onClick(rightBtn).
        rightBtn.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.guanzhugengduo);
        rightIcon.setOnClickListener(this);
        // Assigned before the page listener can fire, because onPageSelected reads it.
        companys = getCompanys();
        // 隐藏键盘
        hideKeyboard();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 隐藏键盘
                hideKeyboard();
                // Re-evaluates the admin-only menu entries for the newly selected company.
                setPopupWindow(companys.get(position).getCompanyAdmin() == 1);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        try {
            // Sets the menu for the page shown first; a null or empty company list makes this
            // lookup throw, and the fallback then hides the admin entries.
            setPopupWindow(companys.get(viewPager.getCurrentItem()).getCompanyAdmin() == 1);
        } catch (Exception e) {
            setPopupWindow(false);
        }

        // Runs last so the listener and menu are ready; if the page changes, onPageSelected
        // updates the menu for that company.
        scrollToCompany(getIntent().getStringExtra("companyId"));
    }

    @Override
    public void onClick(View view) {
        // The non-empty check matters because the current page index picks the company; this
        // branch opens DepartmentManagerActivity with the whole OrganizaModel as the "company"
        // extra.
        if (view == rightBtn && companys != null && companys.size() > 0) {
            int tag = viewPager.getCurrentItem();
            OrganizaModel company = companys.get(tag);
            Intent intent = new Intent(mContext, DepartmentManagerActivity.class);
            intent.putExtra("company", company);
            startActivity(intent);
        } else if (view == rightIcon) {
            popWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The x offset is icon width minus popup width, which lines the popup's right edge up
            // with the icon's. Example: popup 300 px, icon 48 px, offset -252.
            moreBtnPopupWindow.showAsDropDown(rightIcon, -popWindowView.getMeasuredWidth() + rightIcon.getWidth(), 0);
        } else if (view == invitePeopleBtn && companys != null && companys.size() > 0) {
            int tag = viewPager.getCurrentItem();
            String companyId = companys.get(tag).getCompanyId();
            startActivity(new Intent(mContext, InvitePeopleActivity.class).putExtra("companyId", companyId));
            moreBtnPopupWindow.dismiss();
        } else if (view == departmentBtn) {
            // Reuses the rightBtn branch, so it shares that branch's non-empty list check.
            onClick(rightBtn);
            moreBtnPopupWindow.dismiss();
        } else if (view == companyFileBtn && companys != null && companys.size() > 0) {
            int tag = viewPager.getCurrentItem();
            // Opens the current page's company file, passing both its id and its type.
            String companyId = companys.get(tag).getCompanyId();
            int companyType = companys.get(tag).getCompanyType();
            startActivity(new Intent(mContext, OrganizeInfoActivity.class)
                    .putExtra("companyId", companyId)
                    .putExtra("companyType", companyType));
            moreBtnPopupWindow.dismiss();
        } else {
            // Any other view falls through to the parent class's handler.
            super.onClick(view);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an already running instance receives a new intent; only the page selection
        // changes, and the company list is not reloaded.
        scrollToCompany(intent.getStringExtra("companyId"));
    }

    @Override
    protected void setTabNames(List<OrganizaModel> companys) {
        // Hides the tab strip when there are no companies; titles keep list order, so tab i names
        // company i.
        if (companys.size() == 0) {
            tabView.setVisibility(View.GONE);
        } else {
            tabView.setVisibility(View.VISIBLE);
        }
        List<String> titles = new ArrayList<>();
        for (OrganizaModel company : companys) {
            titles.add(company.getCompanyName());
        }
        tabView.setTabItems(titles);
    }
}
