/*
 * Turns one of four fixed label sets into a fresh list of OptionSelectModel entries, setting only
 * mContent on each. The caller picks the set with an integer code. Every call builds new arrays
 * and models, so calls share no state.
 */
package com.jp.knowledge.my.business;

import com.jp.knowledge.my.model.OptionSelectModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 公司选项
 */
public class CompanyOptionFactory {

    public List<OptionSelectModel> buildOptions(int type) {
        String[] companySizes = {"49人及以下", "50-99人", "100-499人", "500-999人", "1000-4999人",
                "5000-9999人", "10000人以上"};
        String[] departments = {"总经办", "软件部", "运营部", "人力资源部", "财务部"};
        String[] years = {"2016年", "2015年", "2014年", "2013年", "2012年"};
        String[] classes = {"第1班级", "第2班级", "第3班级", "第4班级", "第5班级"};
        List<String> list = new ArrayList<>();
        List<OptionSelectModel> models = new ArrayList<>();
        // Codes 0 to 3 pick company sizes, departments, years and classes, in that order. Any
        // other code matches no case, so list stays empty and an empty list comes back instead of
        // an error.
        switch (type) {
            case 0:
                list.addAll(Arrays.asList(companySizes));
                break;
            case 1:
                list.addAll(Arrays.asList(departments));
                break;
            case 2:
                list.addAll(Arrays.asList(years));
                break;
            case 3:
                list.addAll(Arrays.asList(classes));
                break;
        }
        // Entries keep the array order, so position i in the result is entry i of the chosen
        // array.
        for (String str : list) {
            OptionSelectModel model = new OptionSelectModel();
            model.mContent = str;
            models.add(model);
        }
        return models;
    }
}
