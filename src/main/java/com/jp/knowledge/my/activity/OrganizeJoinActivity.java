/*
 * Lets the user choose an organization type from CompanyOptionLoader's options and opens
 * CompanyCreateActivity with the matching type number. When a result comes back with RESULT_OK and
 * data, that same intent is redirected to OrganizeActivity, set as this activity's result, and the
 * activity finishes.
 */
package com.jp.knowledge.my.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.adapter.OrganizeTypeAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.business.CompanyOptionLoader;

import org.xutils.view.annotation.ViewInject;

public class OrganizeJoinActivity extends SlidingActivity implements View.OnClickListener {

    @ViewInject(R.id.join_organize_rv_type)
    private RecyclerView mTypeRv;
    @ViewInject(R.id.organize_name)
    private TextView organizeNameTv;
    @ViewInject(R.id.organize_msg)
    private TextView organizeMsgTv;

    /**
     * Created in the constructor so the options already exist when init builds the list.
     */
    private CompanyOptionLoader mBusiness;

    public OrganizeJoinActivity() {
        mBusiness = new CompanyOptionLoader();
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_organize_join;
    }

    @Override
    protected void init() {
        initTitle();
        initTypeRv();

        setOrganizeMsg(getIntent().getStringExtra("organizedName"));
    }

    private void initTitle() {
        topName.setText("我要创建");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        topDesc.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);

        leftIcon.setOnClickListener(this);
    }

    private void initTypeRv() {
        mTypeRv.setHasFixedSize(true);
        mTypeRv.setLayoutManager(new LinearLayoutManager(this));
        OrganizeTypeAdapter organizeAdapter = new OrganizeTypeAdapter(this, mBusiness.getCompanyOptions());
        organizeAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int index) {
                // Index 0 maps to 1, and any index n above 0 maps to n + 2, so type 2 is never
                // produced from this list.
                Intent intent = new Intent(OrganizeJoinActivity.this, CompanyCreateActivity.class);
                // 公司, 众创空间 and 其他组织 are organization types 1, 3 and 4.
                intent.putExtra("type", index == 0 ? 1 : index + 2);
                startActivity(intent);
            }
        });
        mTypeRv.setAdapter(organizeAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without RESULT_OK or without data are ignored, and the screen stays open.
        if (resultCode == RESULT_OK && data != null) {
            setOrganizeMsg(data.getStringExtra("organizedName"));
            // Changing the class reuses the returned intent with all its extras as this activity's
            // result.
            data.setClass(this, OrganizeActivity.class);
            setResult(RESULT_OK, data);
            finish();

        }
    }

    /**
     * Sets a fixed prompt text and hides the view.
     */
    private void setOrganizeMsg(String organizeName) {
        organizeMsgTv.setText("请选择你要创建组织类型");
        organizeMsgTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it simply closes the screen.
        switch (v.getId()) {
            case R.id.icon_left:
                finish();
                break;
        }
    }

}
