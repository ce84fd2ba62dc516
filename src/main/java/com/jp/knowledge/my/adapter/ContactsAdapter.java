/*
 * Binds contacts into a sticky-header list, showing name, branch or phone, avatar and an invite
 * button whose state follows the stats string. Rows are grouped through getHeaderId by the first
 * character of the remark, while the header itself shows the whole remark. No sorting happens
 * here, so headers follow whatever order the list arrives in.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.ContactsModel;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class ContactsAdapter extends BaseHeaderFooterAdapter<ContactsModel> implements StickyRecyclerHeadersAdapter {

    public ContactsAdapter(Context context, List<ContactsModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_contacts;
    }

    public CommonViewHolder createHeaderHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_remark_header, parent, false);
        return new CommonViewHolder(itemView) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderView((CommonViewHolder) holder, position);
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder item, int position) {
        ContactsModel model =getItem(position);
        item.setText4(R.id.item_contacts_tv_name,model.getName());
        // The branch is preferred; a null or empty branch falls back to the phone.
        item.setText4(R.id.item_contacts_tv_branch,TextUtils.isEmpty(model.getBranch())?model.getPhone():model.getBranch());
        // Loaded through xUtils with the shared logo options.
        org.xutils.x.image().bind(item.getImageView(R.id.item_contacts_iv_header),model.getUrl(),com.jp.knowledge.my.business.MyImageOptions.logoOptions);

        Button mBtnInvite=item.getButton(R.id.item_contacts_btn_invite);
        // A null, empty or "1" stats value shows the active invite button, and "0" shows "已添加".
        // Any other value also shows the active invite button.
        if("0".equals(model.getStats())){
            if(model.getStats().equals("0")){
                mBtnInvite.setText("已添加");
                mBtnInvite.setBackgroundResource(R.color.translate);
                mBtnInvite.setTextColor(context.getResources().getColor(R.color.gray_light));
            }
        }else{
            mBtnInvite.setText("邀请");
            mBtnInvite.setBackgroundResource(R.drawable.my_rbg_blue_press);
            mBtnInvite.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public long getHeaderId(int position) {
        ContactsModel model = getItem(position);
        // The header id is the char code of the remark's first character, so adjacent rows whose
        // remarks start alike share one header.
        return model.getRemark().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    public void bindHeaderView(CommonViewHolder holder, int position) {
        ContactsModel model = getItem(position);
        // Unlike the id, the header text is the full remark.
        holder.setText4(R.id.remark_header_tv, model.getRemark());
    }
}
