/*
 * Generic picker whose list, title and create button depend on the 'transfer_integer_option_type'
 * extra. init must read the type first, because both the title and the options built by
 * CompanyOptionFactory depend on it. A tapped row or text typed into the create dialog is returned
 * with RESULT_OK under the same key, 'result_string_optionContent', so the caller handles both the
 * same way.
 */
package com.jp.knowledge.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.adapter.OptionSelectAdapter;
import com.jp.knowledge.my.contacts.InputMethodUtils;
import com.jp.knowledge.my.business.CompanyOptionFactory;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.OptionSelectModel;
import com.jp.knowledge.my.view.TradeCreateDialog;
import com.jp.knowledge.view.RecycleViewDiver;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Activity:通用选项
 */
public class OptionSelectActivity extends SlidingActivity {
    /**
     * Values accepted in the option-type extra; a missing extra falls back to OPTION_COMPANY_SIZE.
     */
    public static final int OPTION_COMPANY_SIZE = 0;
    public static final int OPTION_COMPANY_TRADE = 1;
    public static final int OPTION_SCHOOL_START = 2;
    public static final int OPTION_FACULTY_CLASS = 3;

    /**
     * Set once in initOthers; the default 0 only matters before that call.
     */
    private int OPTION_TYPE = 0;

    @ViewInject(R.id.option_rv_select)private RecyclerView mOptionRv;
    @ViewInject(R.id.option_btn_create)private Button mCreateBtn;

    @Override
    protected int getResourceId() {
        return R.layout.activity_option_select;
    }

    private CompanyOptionFactory mBusiness = new CompanyOptionFactory();

    @Override
    protected void init() {
        initOthers();
        initTitle();
        initOptionRv(mBusiness.buildOptions(OPTION_TYPE));
    }

    private void initOptionRv(final List<OptionSelectModel> optionSelectModels) {
        mOptionRv.setHasFixedSize(true);
        mOptionRv.setLayoutManager(new LinearLayoutManager(this));
        mOptionRv.addItemDecoration(new RecycleViewDiver(this,0));

        OptionSelectAdapter adapter = new OptionSelectAdapter(this,optionSelectModels);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                // A new intent is built, so unlike OptionActivity none of the caller's extras come
                // back.
                Intent intent = new Intent();
                intent.putExtra("result_string_optionContent",optionSelectModels.get(position).mContent);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mOptionRv.setAdapter(adapter);
    }

    private void initOthers() {
        OPTION_TYPE = getIntent().getIntExtra("transfer_integer_option_type",0);
        // Only the trade and faculty-class lists let the user type a new entry.
        mCreateBtn.setVisibility(
                (OPTION_TYPE == OPTION_COMPANY_TRADE || OPTION_TYPE == OPTION_FACULTY_CLASS) ?
                        View.VISIBLE : View.GONE);
    }

    private void initTitle() {
        // Picks the title string for types 0 to 3 in order.
        topName.setText(
                OPTION_TYPE == OPTION_COMPANY_SIZE ? R.string.join_company_tv_size :
                        OPTION_TYPE == OPTION_COMPANY_TRADE ? R.string.join_company_tv_class :
                                OPTION_TYPE == OPTION_SCHOOL_START ? R.string.join_school_tv_start :
                                        OPTION_TYPE == OPTION_FACULTY_CLASS ? R.string.join_school_tv_class : 0
        );
        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen pauses, for example after typing in the
        // create dialog.
        InputMethodUtils.hideKeyboard(this);
    }

    @Event(type = View.OnClickListener.class,
            value = {
                    R.id.icon_left,
                    R.id.option_btn_create
            })
    private void onClick(View view){
        switch (view.getId()){
            case R.id.icon_left:
                finish();
                break;
            case R.id.option_btn_create://新建一个公司类型
                showTradeCreate();
                break;
        }
    }

    /**
     * 主动创建一个类型
     */
    private void showTradeCreate(){
        // The builder is final so the button listeners can read the typed message back from it.
        final TradeCreateDialog.Builder builder = new TradeCreateDialog.Builder(this);
        builder.setTitle(R.string.dialog_tv_hind);
        // The positive slot carries the cancel label: it only hides the keyboard and cancels the
        // dialog.
        builder.addPositiveBtn(R.string.dialog_btn_cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodUtils.hideKeyboard(OptionSelectActivity.this);
                dialog.cancel();
            }
        });
        builder.addNegativeBtn(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty text only shows a toast and does not cancel the dialog.
                if (TextUtils.isEmpty(builder.getMessage())){
                    ToasUtil.toast(OptionSelectActivity.this,"请确认输入内容");
                }else{
                    dialog.cancel();
                    Intent intent = new Intent();
                    // Text is returned as typed, under the same key as a list selection.
                    intent.putExtra("result_string_optionContent",builder.getMessage());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        builder.create().show();
    }
}
