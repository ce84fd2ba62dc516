/*
 * Builds display models for privilege screens from fixed label tables. buildThresholdOptions marks
 * which of three numeric thresholds a power value has reached. The two privilege builders pair
 * eight fixed names and units, by position, with counts supplied by the caller. Nothing is kept
 * between calls.
 */
package com.jp.knowledge.my.business;

import com.jp.knowledge.R;
import com.jp.knowledge.my.model.ActiveDataModel;
import com.jp.knowledge.my.model.OptionSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户、组织权益Factory
 */
public class PrivilegeDataFactory {

    public List<OptionSelectModel> buildThresholdOptions(int power) {
        int[] headerData = {R.mipmap.ic_my_message, R.mipmap.ic_my_message, R.mipmap.ic_my_message};
        String[] optionsData = {"0", "1000", "5000"};
        List<OptionSelectModel> list = new ArrayList<>();
        for (int i = 0, len = headerData.length; i < len; i++) {
            OptionSelectModel optionSelectModel = new OptionSelectModel();
            optionSelectModel.mImage = headerData[i];
            optionSelectModel.mContent = optionsData[i];
            // A threshold counts as reached when it is at or below power. For example, power 1200
            // selects "0" and "1000" but not "5000", and a negative power selects none.
            optionSelectModel.isSelect = Integer.parseInt(optionsData[i]) <= power;
            list.add(optionSelectModel);
        }
        return list;
    }

    public List<ActiveDataModel> buildUserPrivileges(List<Integer> privileges) {
        List<ActiveDataModel> list = new ArrayList<>();
        String[] news = {"主题数", "订阅数", "应用体验数", "竞品报告书", "解决方案数", "点评报告数", "产品学习包", "产品微信群"};
        String[] units = {"个", "个", "个", "个", "个", "个", "套", "个"};
        // The caller's list must hold exactly eight values, in the same order as news. Any other
        // size throws before any model is built, so a partial list never comes back. The extra
        // checks against 8 and units.length also catch edits that put the tables out of step.
        if (privileges.size() != news.length || privileges.size() != 8 || news.length != units.length) {
            throw new IndexOutOfBoundsException("用户特权数据与定义数据大小不符");
        }
        for (int i = 0, len = news.length; i < len; i++) {
            ActiveDataModel activeDataModel = new ActiveDataModel();
            activeDataModel.mName = news[i];
            activeDataModel.mUnit = units[i];
            // get(i) unboxes the Integer, so a null element throws NullPointerException partway
            // through the loop.
            activeDataModel.mIndex = privileges.get(i);
            list.add(activeDataModel);
        }
        return list;
    }

    public List<ActiveDataModel> buildOrganizationPrivileges(List<Integer> privileges) {
        List<ActiveDataModel> list = new ArrayList<>();
        String[] news = {"产品上线数", "线下活动", "解决方案推荐", "公司推荐广告", "主题人工优化", "竞品报告编写", "解决方案编写", "专家导师指导"};
        String[] units = {"次", "次", "个", "次", "个", "个", "套", "次"};
        // Same exact-eight rule as the user builder, with its own message, because these labels
        // and units differ.
        if (privileges.size() != news.length || privileges.size() != 8 || news.length != units.length) {
            throw new IndexOutOfBoundsException("组织特权数据与定义数据大小不符");
        }
        for (int i = 0, len = news.length; i < len; i++) {
            ActiveDataModel activeDataModel = new ActiveDataModel();
            activeDataModel.mName = news[i];
            activeDataModel.mUnit = units[i];
            activeDataModel.mIndex = privileges.get(i);
            list.add(activeDataModel);
        }
        return list;
    }
}
