/*
 * Supplies the two tabs of the red packet screen (received and sent) and a fixed sample list of
 * entries. Fragment i in getReceiveFragments belongs to title i in getTabTitles.
 */
package com.jp.knowledge.my.business;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.my.fragment.MyReeceFragment;
import com.jp.knowledge.my.model.MyReeceModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//我的红包数据源
public class MyReceiveDataSource {

    /**
     * Type 0 backs the first tab and type 1 the second; this order must match getTabTitles.
     */
    public  List<BaseFragment> getReceiveFragments(){
        List<BaseFragment> fragmentList = new ArrayList<>();
        MyReeceFragment fragment = new MyReeceFragment();
        fragment.setReeceType(0);
        fragmentList.add(fragment);

        MyReeceFragment fragment2 = new MyReeceFragment();
        fragment2.setReeceType(1);
        fragmentList.add(fragment2);
        return fragmentList;
    }

    public List<String> getTabTitles(){
        String[] titles = new String[]{"我收到的", "我发出的"};
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(titles);
    }

    //发出或收到红包显示
    public List<MyReeceModel> getReceiveItems(){
        String[] dates = new String[]{"今天", "今天", "昨天", "周六", "周四"};
        String[] times = new String[]{"12:30", "11:20", "20:30", "11.20", "11.18"};
        float[] moneys = new float[]{78.88f, 39.80f, 100.00f, 58.50f, 2000.00f};

        List<MyReeceModel> dataModels = new ArrayList<>();
        for(int i = 0; i < dates.length; ++i){
            MyReeceModel dataModel = new MyReeceModel();
            dataModel.setDate(dates[i]);
            dataModel.setTime(times[i]);
            dataModel.setMoney(moneys[i]);
            dataModel.setHeaderUrl(R.mipmap.ic_my_header);
            dataModel.setHind("仿支付宝样式，异常红包");
            dataModels.add(dataModel);
        }
        return dataModels;
    }
}
