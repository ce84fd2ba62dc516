/*
 * Shows one group of app entries as a group name over a four-column grid, in a vertical
 * LinearLayout inflated from found_grid_item. The grid's adapter is created once with no data, and
 * setHomeData later supplies the group name and the items. A click on an item either opens its
 * screen at once through toNext, if it is activated, or configures a shared dialog from its
 * permission fields. That path records dialg_type, which the dialog's right button reads at click
 * time to choose the login, VIP or organization screen. The context must be an Activity, and
 * setHomeData must have run before any click, because the click handler reads homeAppData.
 */
package com.jp.knowledge.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.FoundAppAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.activity.BusinessPlanActivity;
import com.jp.knowledge.activity.DocReadProgramActivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.PackageListActivity;
import com.jp.knowledge.activity.PositionToolsActivity;
import com.jp.knowledge.activity.ProductEvaluationActivity;
import com.jp.knowledge.activity.ProductInterfaceActivity;
import com.jp.knowledge.activity.PublicOfferingListActivity;
import com.jp.knowledge.activity.RecommendActivity;
import com.jp.knowledge.activity.ReportingProgramActivity;
import com.jp.knowledge.activity.SolutionActivity;
import com.jp.knowledge.activity.TeamDocActivity;
import com.jp.knowledge.activity.VipCompanyZoneActivity;
import com.jp.knowledge.activity.VipZoneActivity;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.model.FoundAppData;
import com.jp.knowledge.model.FundAppHome;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.OrganizeActivity;
import com.jp.knowledge.my.activity.VipActivity;

import java.util.List;

public class FoundGridItem extends LinearLayout {
    private Context mContext;
    private View mView;
    private JpApplication application;
    private FundAppHome homeAppData;
    private CommonDialog commDialog;
    private FoundAppData curAppData;
    private UserData userData;
    /**
     * Records which prompt was last set up: 1 login, 2 VIP member, 3 VIP company, 4 notice only;
     * the right button acts only on 1 to 3.
     */
    private int dialg_type;
    /** groupname */
    private TextView groupName;
    private JpRecycleView grid;

    public FoundGridItem(Context context) {
        this(context, null);
    }

    public FoundGridItem(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }


    /**
     * The other constructors chain here, so the view is always built by initView.
     */
    public FoundGridItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initView();

    }

    private FoundAppAdapter adapter;
    /**
     * Called once from initView with a null list; items arrive later through adapter.setItems in
     * setHomeData.
     */
    private void initRecycleview(List<FoundAppData> datas) {
        grid.setHasFixedSize(true);
        grid.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(mContext,4);
        grid.setLayoutManager(manager);
        grid.addItemDecoration(new JpDiver(mContext));
        adapter = new FoundAppAdapter(mContext, datas);
        grid.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes the same list handed to the adapter in setHomeData, so position matches
                // the clicked cell.
                FoundAppData foundAppData = homeAppData.getGropuApps().get(position);
                curAppData = foundAppData;
                double permission = foundAppData.getPermission();
                double viewPermit = foundAppData.getViewPermit();
                // The content text is set and the buttons are shown again on every click, so a
                // hideButtons from an earlier notice does not carry over.
                commDialog.setContentText(foundAppData.getViewPrompt());
                commDialog.showButtons();
                // Activated entries skip the dialog and go straight to their screen.
                if(foundAppData.getActivation() == 1){
                    toNext(foundAppData);
                }else{
                    // Permission and viewPermit are doubles compared with whole numbers; a
                    // permission other than 1 or 2 on an inactive entry shows no dialog at all.
                    if(permission == 1) {
                        dialg_type = 1;
                        commDialog.setRightText("登录");
                        commDialog.show();
                    }else if(permission == 2 ) {
                        if(viewPermit == 1){
                            dialg_type = 2;
                            commDialog.setRightText("成为VIP会员");
                        }else if(viewPermit == 4){
                            dialg_type = 3;
                            commDialog.setRightText("成为VIP企业");
                        }else{
                            // Any other viewPermit shows a notice with its buttons hidden, and
                            // type 4 makes the right-button handler do nothing.
                            dialg_type = 4;
                            commDialog.hideButtons();
                            commDialog.setRightText("确定");
                        }
                        commDialog.show();
                    }
                }
            }
        });
    }

    private void initView() {
        // The cast requires the view to be created with an Activity context.
        application = (JpApplication) ((Activity)mContext).getApplication();
        commDialog = new CommonDialog(mContext);
        commDialog.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commDialog.dismiss();
            }
        });
        commDialog.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read when the button is pressed, so it reflects the most recent item
                // click.
                if(dialg_type == 1){
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }else if(dialg_type == 2){
                    mContext.startActivity(new Intent(mContext, VipActivity.class));
                }else if(dialg_type == 3){
                    mContext.startActivity(new Intent(mContext, OrganizeActivity.class));
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inflated with a null root, so the layout params are applied explicitly right after
        // adding the view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.found_grid_item, null);
        addView(mView);
        mView.setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(params);
        groupName = (TextView)mView.findViewById(R.id.group_name);
        grid = (JpRecycleView)mView.findViewById(R.id.recle_view);
        initRecycleview(null);

    }

    /**
     * homeAppData must not be null; the adapter's items are replaced with this group's list, which
     * the click handler also indexes.
     */
    public void setHomeData(FundAppHome homeAppData) {
        this.homeAppData = homeAppData;
        groupName.setText(homeAppData.getGroupName());
        adapter.setItems(homeAppData.getGropuApps());
    }

    /**
     * Chooses the destination screen by exact match on the entry's code, passing the entry name as
     * the "name" extra in most branches. The "action" extra distinguishes variants that share a
     * screen: ReportingProgramActivity gets 18 or nothing, and ProductInterfaceActivity gets 1 to
     * 4.
     */
    private void toNext(FoundAppData foundAppData) {
        String name = foundAppData.getName();
        String code = foundAppData.getCode();
        if("discover/kengPoList".equals(code)){
            mContext.startActivity(new Intent(mContext, ProductEvaluationActivity.class).putExtra("name", name));
        }else if("discover/documentList".equals(code)){
            //提报程序
            mContext.startActivity(new Intent(mContext, ReportingProgramActivity.class).putExtra("name", name).putExtra("action", 18));
        }else if("discover/reportList".equals(code)){
            //报告范例
            mContext.startActivity(new Intent(mContext, ReportingProgramActivity.class).putExtra("name", name));
        }else if("discover/planList".equals(code)){
            //解决方案
            mContext.startActivity(new Intent(mContext, SolutionActivity.class).putExtra("name", name));
        }else if("discover/recommendedList".equals(code)){
            //推荐列表
            mContext.startActivity(new Intent(mContext, RecommendActivity.class).putExtra("name", name));
        }else if("discover/galleryList".equals(code)){
            //画廊界面
            mContext.startActivity(new Intent(mContext, ProductInterfaceActivity.class).putExtra("name", name).putExtra("action", 1));
        }else if("discover/webUiList".equals(code)){
            //网页界面
            mContext.startActivity(new Intent(mContext, ProductInterfaceActivity.class).putExtra("name", name).putExtra("action", 2).putExtra("isIcon", true));
        }else if("discover/publicityUiList".equals(code)){
            //宣传单界面
            mContext.startActivity(new Intent(mContext, ProductInterfaceActivity.class).putExtra("name", name).putExtra("action", 3));
        }else if("discover/posterUiList".equals(code)){
            //海报页面
            mContext.startActivity(new Intent(mContext, ProductInterfaceActivity.class).putExtra("name", name).putExtra("action", 4));
        }else if("discover/jobToolsList".equals(code)){
            //岗位工具库
            mContext.startActivity(new Intent(mContext, PositionToolsActivity.class));
        }else if("discover/productList".equals(code)){
            //线上阅读
            mContext.startActivity(new Intent(mContext, DocReadProgramActivity.class).putExtra("name", name));
        }else if("discover/vipUserExclusive".equals(code)){
            //VIP专区
            mContext.startActivity(new Intent(mContext, VipZoneActivity.class));
        }else if("discover/vipCompanyExclusive".equals(code)){
            //VIP企业专区
            mContext.startActivity(new Intent(mContext, VipCompanyZoneActivity.class));
        }else if("discover/teamFile".equals(code)){
            //企业团队文档
            mContext.startActivity(new Intent(mContext, TeamDocActivity.class));
        }else if("discover/businessPlanList".equals(code)){
            //商业计划
            mContext.startActivity(new Intent(mContext, BusinessPlanActivity.class).putExtra("name", name));
        }else if("discover/publicOfferingList".equals(code)){
            mContext.startActivity(new Intent(mContext, PublicOfferingListActivity.class).putExtra("name", name));
        }else if("discover/packageList".equals(code)){
            //套餐列表
            mContext.startActivity(new Intent(mContext, PackageListActivity.class).putExtra("name", name));
        }else if(!TextUtils.isEmpty(code)){
            // An unrecognised non-empty code only shows a toast that includes the code; a null or
            // empty code does nothing.
            ToasUtil.toast(mContext,"此类型太神秘，程序员不知道跳到哪里,code="+code);
        }
    }
}
