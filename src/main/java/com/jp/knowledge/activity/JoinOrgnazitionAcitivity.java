/*
 * Collects the organizations to show on the claim screen and gives the base activity a title, one
 * tab label per organization and one fragment per organization. If the launching intent carries a
 * "company" extra, only that organization is listed and the tab strip is hidden. Otherwise the
 * user's company list is filtered by organization state. When the activity finishes, the soft
 * keyboard is hidden before closing.
 */
package com.jp.knowledge.activity;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jp.knowledge.fragment.JoinOrgnazitionFragment;
import com.jp.knowledge.model.AuthInfo;
import com.jp.knowledge.my.model.OrganizaModel;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 认领组织
 * @Fields company : 选择组织
 */
public class JoinOrgnazitionAcitivity extends CompanyBaseAcytivity {

	/**
	 * Set from the intent extra in getCompanys; stays null when the extra is absent or cannot be
	 * cast to OrganizaModel.
	 */
	private OrganizaModel company;
	@Override
	protected String getTitleString() {
		return "认领组织";
	}

	@Override
	protected void setTabNames(List<OrganizaModel> newCompanyList) {
		// Labels follow the order of the given list, one full company name per organization.
		List<String> tabItems = new ArrayList<String>();
		for (OrganizaModel item:newCompanyList) {
			tabItems.add(item.getCompanyFullName());
		}
		tabView.setTabItems(tabItems);
	}

	@Override
	protected Fragment getFragment(OrganizaModel item) {
		return new JoinOrgnazitionFragment().newInstance(item);
	}

	@Override
	protected List<OrganizaModel> getCompanys() {
		List<OrganizaModel> newCompanyList = new ArrayList<OrganizaModel>();
		// 获取传递过来的值
		try{
			// An extra of another type throws ClassCastException, which is swallowed, so company
			// stays null and the user's own list is used instead.
			company = ((OrganizaModel) getIntent().getSerializableExtra("company"));
		}catch(Exception e){

		}
		/**
		 * 根据组织状态确定Tab名
		 */
		if (company == null){
			// States 0 and 3 are always kept, states 1 and 2 only when their auth info has a
			// non-empty name, and any other state is dropped. For example, states [0, 1 with no
			// name, 2 with name "X", 5] keep the first and third items.
			for (OrganizaModel item:userData.getCompanyList()) {
				int commpanyState = item.getCompanyState();
				switch (commpanyState) {
					case 0:
						newCompanyList.add(item);
						break;
					case 1:
					case 2:
						AuthInfo authInfo = item.getAuthInfo();
						if (authInfo != null && !TextUtils.isEmpty(authInfo.getName())) {
							newCompanyList.add(item);
						}
						break;
					case 3:
						newCompanyList.add(item);
						break;
				}
			}
		}else{
			/**
			 * 做了默认处理
			 */
			tabView.setVisibility(View.GONE);
			// A single passed organization is listed, so the tab strip is hidden.
			newCompanyList.add(company);
		}
		return newCompanyList;
	}

	private TextView getView() {
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	@Override
	public void finish() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The nested checks skip hiding when the input method is inactive, nothing has focus, or
		// the focused view has no window token, which avoids a null dereference.
		if (inputMethodManager.isActive() ) {
			if (JoinOrgnazitionAcitivity.this.getCurrentFocus() != null ) {
				if(JoinOrgnazitionAcitivity.this.getCurrentFocus().getWindowToken() != null ) {
					inputMethodManager.hideSoftInputFromWindow(JoinOrgnazitionAcitivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		super.finish();
	}
}
