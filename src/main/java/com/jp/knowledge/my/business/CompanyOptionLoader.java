/*
 * Returns the three company-creation choices, each pairing an icon resource with a label.
 */
package com.jp.knowledge.my.business;

import com.jp.knowledge.R;
import com.jp.knowledge.my.model.OptionSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业管理
 */
public class CompanyOptionLoader {

    public List<OptionSelectModel> getCompanyOptions(){
        int[] icons = new int[]{R.mipmap.ic_my_company,
                R.mipmap.ic_my_maker, R.mipmap.ic_my_organize};
        String[] items = new String[]{"我要创建公司", "我要创建众创空间", "我要创建其他组织"};
        List<OptionSelectModel> list = new ArrayList<>();
        // The loop is bounded by icons, so items must have at least as many entries; mValue is
        // left unset on each model.
        for(int i = 0; i < icons.length; ++i){
            OptionSelectModel optionSelectModel = new OptionSelectModel();
            optionSelectModel.mContent = items[i];
            optionSelectModel.mImage = icons[i];
            list.add(optionSelectModel);
        }
        return list;
    }
}
