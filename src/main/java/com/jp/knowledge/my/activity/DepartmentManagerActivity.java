/*
 * Shows the organization structure of a company passed in through the intent by hosting
 * DepartmentManagerFragment in the content frame. init reads the serialized company and the
 * userEdit flag. If no company arrives, the screen closes at once with a toast. Otherwise it sets
 * up the title bar and adds the fragment built from both values, and the left icon closes the
 * screen.
 */
package com.jp.knowledge.my.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.DepartmentManagerFragment;
import com.jp.knowledge.my.model.OrganizaModel;

import org.xutils.view.annotation.ViewInject;

public class DepartmentManagerActivity extends SlidingActivity implements View.OnClickListener {

    @ViewInject(R.id.content_layout)
    private FrameLayout contentLayout;
    private OrganizaModel company;
    private boolean userEdit;

    @Override
    protected int getResourceId() {
        return R.layout.activity_department_mrg;
    }

    @Override
    protected void init() {
        // If reading or casting the company extra throws, the exception is swallowed and company
        // stays null, so the check below closes the screen.
        try {
            company = (OrganizaModel) getIntent().getSerializableExtra("company");
            userEdit = getIntent().getBooleanExtra("userEdit", false);
        } catch (Exception e) {
        }
        if (company == null) {
            finish();
            ToasUtil.toast(mContext, "公司信息为空");
        } else {
            //-----------------初始化标题布局------------------
            topName.setText("组织架构");
            // The right icon is hidden and the left icon becomes the back button handled in
            // onClick.
            rightIcon.setVisibility(View.GONE);
            leftIcon.setImageResource(R.mipmap.guanzhufanhui);
            leftIcon.setOnClickListener(this);
            leftIcon.setOnClickListener(this);
            //-----------------初始化内容部分------------------
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment receives the company and the edit flag, and is added, not replaced,
            // into the content_layout frame.
            transaction.add(R.id.content_layout, new DepartmentManagerFragment().newInstance(company, userEdit));
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the left icon is handled; clicks from any other view do nothing.
            case R.id.icon_left:
                finish();
                break;
        }
    }
}
