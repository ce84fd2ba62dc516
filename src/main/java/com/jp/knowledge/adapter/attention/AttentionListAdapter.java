package com.jp.knowledge.adapter.attention;

import android.content.Context;

import com.jp.knowledge.attention.adapter.AttentionAdapter;
import com.jp.knowledge.model.AttentionData;

import java.util.List;

/**
 * 关注列表：条目与操作同AttentionAdapter
 */
public class AttentionListAdapter extends AttentionAdapter {

    public interface OnAttentionActionListener extends AttentionAdapter.OnAttentionActionListener {
    }

    public AttentionListAdapter(Context context, List<AttentionData> list) {
        super(context, list);
    }
}
