/*
 * Builds a fixed, in-memory list of coin history entries from five parallel arrays, creating one
 * model per index of the content array.
 */
package com.jp.knowledge.my.business;

import com.jp.knowledge.my.model.VieCoinHistoryModel;

import java.util.ArrayList;
import java.util.List;

//金币数据加载
public class CoinHistoryLoader {

    public List<VieCoinHistoryModel> getCoinHistory(){
        List<VieCoinHistoryModel> modelList = new ArrayList<>();
        String[] contents = new String[]{"每日使用", "阅读", "收藏", "关注", "分享",
                "爆料", "话题", "搜索", "竞品主题", "首次使用", "加入公司", "公司认证", "竞品说角色", "竟币支出"};
        // Only the last entry has type 0; the other thirteen have type 1.
        int[] types = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0};
        String[] units = new String[]{"次", "次", "次", "次", "次", "个", "次", "次", "个", "次", "次", "次", "次", "次"};
        int[] times = new int[]{250, 30, 30, 5, 2, 10, 50, 2, 1, 1, 1, 1, 1, 1};
        int[] numbers = new int[]{10, 250, 30, 30, 10, 10, 20, 100, 40, 100, 100, 500, 200, 1500};
        // The loop is bounded by contents, so every other array must have at least fourteen
        // entries. For example, index 0 yields content "每日使用", times 250, unit "次", number 10 and
        // type 1.
        for(int i = 0; i < contents.length; ++i){
            VieCoinHistoryModel vieCoinHistoryModel = new VieCoinHistoryModel();
            vieCoinHistoryModel.setContent(contents[i]);
            vieCoinHistoryModel.setTimes(times[i]);
            vieCoinHistoryModel.setUnit(units[i]);
            vieCoinHistoryModel.setNumber(numbers[i]);
            vieCoinHistoryModel.setType(types[i]);
            modelList.add(vieCoinHistoryModel);
        }
        return modelList;
    }

}
