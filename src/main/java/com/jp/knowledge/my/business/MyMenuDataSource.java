/*
 * Builds the option and statistics lists shown on the personal page. getMenuOptions reads the
 * user's company list to choose which entries appear: a claim entry when any company is in state
 * 0, an audit entry when the user administers any company, and address book, invite and VIP
 * entries when the list is non-empty. Each of those entries stores the fully qualified activity
 * class name in mValue. getActiveData pairs titles from a string-array resource with three icons
 * and three counts.
 */
package com.jp.knowledge.my.business;

import com.jp.knowledge.R;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.CompanyAddressBookActivity;
import com.jp.knowledge.my.activity.InvitePeopleActivity;
import com.jp.knowledge.my.activity.OrganizeActivity;
import com.jp.knowledge.my.activity.ReviewOrganizeActivity;
import com.jp.knowledge.my.activity.ToBeVipOrganize;
import com.jp.knowledge.my.model.ActiveDataModel;
import com.jp.knowledge.my.model.OptionSelectModel;
import com.jp.knowledge.my.model.OrganizaModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

//个人信息数据源
public class MyMenuDataSource {

    /**
     * Only icon, title and value are filled; the tip fields keep their defaults until callers set
     * them.
     */
    private OptionSelectModel createOption(int icon, String title, String value){
        OptionSelectModel model = new OptionSelectModel();
        model.mImage = icon;
        model.mContent = title;
        model.mValue = value;
        return model;
    }

    //个人选择
    public List<OptionSelectModel> getMyMenuItems(){
        int[] icons = new int[]{R.mipmap.collection, R.mipmap.redpackets,
                R.mipmap.archives, R.mipmap.scan};
        String[] items = new String[]{"收藏", "钱包", "档案", "扫一扫"};

        List<OptionSelectModel> datas = new ArrayList<>();
        for(int i = 0; i < items.length; ++i){
            OptionSelectModel optionSelectModel = new OptionSelectModel();
            optionSelectModel.mImage = icons[i];
            optionSelectModel.mContent = items[i];
            datas.add(optionSelectModel);
        }
        return datas;
    }

    //菜单选择
    public List<OptionSelectModel> getMenuOptions(UserData user){
        // When user is null the list stays empty, so no management entries are shown.
        List<OptionSelectModel> menuList = new ArrayList<>();
        if(user != null){
            int organizaType = user.getOrganizaType();
            int auditStete = user.getAuditStete();
            int platformAdmin = user.getPlatformAdmin();
            int companyState = user.getCompanyState();

            //基本状态
            //是否显示“认领组织”，取决于“是否有待审核认领的列表”
            boolean isClaim = false;
            //是否显示“加入审核”
            //判断原则：是否是企业的管理人员
            boolean showAudit = false;
            //是否有归属企业
            boolean isConnect = false;

            //查看企业列表状态
            List<OrganizaModel> organizaModels = user.getCompanyList();
            int waitClaim = 0;
            // One admin company is enough to set showAudit, and waitClaim counts companies in
            // state 0. For example, companies with states 0, 1 and 0, where only the second is
            // admin, give waitClaim 2 and showAudit true.
            if (organizaModels != null) {
                for (OrganizaModel m : organizaModels) {
                    if(m.getCompanyAdmin() == 1){
                        //是否是企业的管理人
                        showAudit = true;
                    }
                    if (m.getCompanyState() == 0) {
                        //是否有待审核的认领
                        ++waitClaim;
                    }
                }
            }
            //认领组织
            isClaim = waitClaim > 0 ? true : false;
            //认领组织
            if(isClaim){
                // This branch runs only when waitClaim is above zero, so showTip is always set
                // here and tipCount equals the pending claim count.
                OptionSelectModel optionSelectModel = createOption(R.mipmap.authenticationgsi,
                        "认领组织", OrganizeActivity.class.getName());
                optionSelectModel.tipCount = waitClaim;
                if(waitClaim > 0){
                    //是否显示提示
                    optionSelectModel.showTip = true;
                }
                menuList.add(optionSelectModel);
            }

            //加入审核
            if(showAudit){
                // The label switches to "审核同学" when organizaType is 2. The tip and its count are
                // set only when auditNum is positive.
                OptionSelectModel optionSelectModel = createOption(R.mipmap.toexamine,
                        (organizaType == 2)?"审核同学":"加入审核", ReviewOrganizeActivity.class.getName());
                int auditNum = user.getAuditNum();
                if(auditNum > 0){
                    //是否显示提示
                    optionSelectModel.showTip = true;
                    optionSelectModel.tipCount = auditNum;
                }
                menuList.add(optionSelectModel);
            }

            //公司通讯录
            //通讯录：是否有归属企业
            if(organizaModels != null && organizaModels.size() > 0){
                isConnect = true;
            }
            if (isConnect) {
                //公司管理
               menuList.add(createOption(R.mipmap.jurisdiction,
                       "通讯录", CompanyAddressBookActivity.class.getName()));
               menuList.add(createOption(R.mipmap.yaoqingtongshi,
                       "邀请成员", InvitePeopleActivity.class.getName()));
               menuList.add(createOption(R.mipmap.privilege,
                       "成为VIP企业", ToBeVipOrganize.class.getName()));
            }
        }
        return menuList;
    }

    //活跃度显示
    public List<ActiveDataModel> getActiveData(List<Integer> menuList, UserData user){
        // The follow, integral and order counts become strings in that order; a null user gives
        // "0" for each.
        List<String> valueList = new ArrayList<>();
        if(user != null){
            String followNum = String.valueOf(user.getFollowNum());
            String integralNum = String.valueOf(user.getIntegralNum());
            String orderNum = String.valueOf(user.getOrderNum());
            valueList.add(followNum);
            valueList.add(integralNum);
            valueList.add(orderNum);
        } else {
            valueList.add("0");
            valueList.add("0");
            valueList.add("0");
        }

        List<ActiveDataModel> dataModels = new ArrayList<>();
        //动态数据名称
        String[] stringArray = x.app().getResources().getStringArray(R.array.action_data_title);
        //图片
        int[] icons = new int[]{R.mipmap.minecollection,
                R.mipmap.knowledgegold, R.mipmap.mineorder};

        // The loop runs over the resource array but indexes three-element icons and valueList
        // arrays. The resource must therefore have no more than three items, or an index exception
        // is thrown.
        for(int i = 0; i < stringArray.length; ++i){
            ActiveDataModel activeDataModel = new ActiveDataModel();
            activeDataModel.mName = stringArray[i];
            activeDataModel.mIcon = icons[i];
            activeDataModel.value = valueList.get(i);
            dataModels.add(activeDataModel);
        }
        return dataModels;
    }
}
