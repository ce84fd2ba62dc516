/*
 * Reuses the correction screen for another item type. It hides the collection, featured and time
 * rows and swaps the category picker for AdjustSortImageTypeActivity. It saves the title, enabled
 * state and picked tag id through updateInterfaceManagerByAdmin.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;

public class AdjustSortImageActivity extends AdjustSortActivity{

    ///=================================控件、变量定义开始==============================
    private int action;
    private String tagId;

    ///=================================控件、变量定义结束==============================


    @Override
    protected void init() {
        super.init();
        // Defaults to 1 when absent and is forwarded to the picker, which uses it to choose its
        // cache file.
        action=getIntent().getIntExtra("action",1);
        // Runs after super.init, so these rows stay hidden whatever showCollection says.
        collectionView.setVisibility(View.GONE);
        collectionBtn.setVisibility(View.GONE);
        itemChoice.setVisibility(View.GONE);
        itemTime.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the category result is handled here; title edits and other request codes fall
        // through to the parent.
        if (resultCode==RESULT_OK&&data!=null&&requestCode==SELECT_SORT_TYPE){
            tagId=data.getStringExtra("tagId");
            itemTypeDesc.setText(data.getStringExtra("name"));
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.item_type){
            startActivityForResult(new Intent(mContext,AdjustSortImageTypeActivity.class)
                    .putExtra("action",action),SELECT_SORT_TYPE);
        }else {
            super.onClick(v);
        }
    }

    @Override
    protected void saveChange() {
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("id",id);
        if (!TextUtils.isEmpty((String) itemTitleDesc.getText())){
            jsonObject.addProperty("title",(String) itemTitleDesc.getText());
        }
        jsonObject.addProperty("state",(Boolean) itemOpenDesc.getTag()?1:0);
        // tagId stays null until a category is picked.
        jsonObject.addProperty("tagId",tagId);
        ApiClient.getInstance(mContext).updateInterfaceManagerByAdmin(jsonObject,UPDATE_BY_ADMIN_CODE,this);
    }
}
