/*
 * Sends a favorite or unfavorite request for the tapped collection entry, always with type 15. It
 * flips the entry's follow flag at once so the row redraws before any reply arrives. Layout and
 * binding come from the parent adapter unchanged.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.my.adapter.CollectionUiAdapter;
import com.jp.knowledge.my.model.CollectionUiModel;

import java.util.List;

public class CollectionFollowAdapter extends CollectionUiAdapter {
    public CollectionFollowAdapter(Context ctx, List items) {
        super(ctx, items);
    }

    public CollectionFollowAdapter(Context ctx, List items, boolean isRead) {
        super(ctx, items, isRead);
    }

    @Override
    public void setData(List items) {
        super.setData(items);
    }

    @Override
    public void onClick(View v) {
        // The view tag holds the row position; the request id is that position times ten plus one,
        // so row 3 sends task 31.
        int index = (int) v.getTag();
        CollectionUiModel item = (CollectionUiModel) getItem(index);
        //关注点击
        JsonObject object = new JsonObject();
        object.addProperty("token", ApiClient.token);
        object.addProperty("id", item.getId());
        object.addProperty("type", 15);
        if (item.getIsFollow() == 1) {
            ApiClient.getInstance(context).unfavoriteHeadline(object, index * 10 + 1, this);
        } else {
            ApiClient.getInstance(context).favoriteHeadline(object, index * 10 + 1, this);
        }
        // The flag is flipped right after the request is queued, before its result is known.
        item.setIsFollow(item.getIsFollow() == 1 ? 0 : 1);
        notifyItemChanged(index);
    }
}
