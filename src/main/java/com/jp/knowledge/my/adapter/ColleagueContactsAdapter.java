/*
 * Binds colleague contact rows into a sticky-header list, grouping rows by the first character of
 * each remark and showing an invite button whose look follows the model's invite flag. setData
 * sorts the incoming list with this adapter as the Comparator before copying it in, so rows that
 * share a first remark character sit next to each other and getHeaderId can group them. Clicking
 * the invite button reads the row position stored in the button's tag and passes that row's model
 * to the registered InviteListener. Responses arriving through the ResponseListener callbacks do
 * nothing more than show toasts.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.ColleagueContactsModel;
import com.jp.knowledge.util.ResponseHandler;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ColleagueContactsAdapter
        extends BaseHeaderFooterAdapter<ColleagueContactsModel>
        implements View.OnClickListener, ResponseHandler.ResponseListener, StickyRecyclerHeadersAdapter, Comparator {
    /**
     * Receives invite requests from onClick; while it is null, clicks do nothing.
     */
    private InviteListener listener;

    public void setInviteListener(InviteListener l) {
        listener = l;
    }

    public ColleagueContactsAdapter(Context context, List<ColleagueContactsModel> dataList) {
        super(context, dataList);
    }

    /**
     * Hides the view when the text is null or only whitespace, so "  " collapses the slot instead
     * of showing blanks; otherwise it makes the view visible again, which matters for recycled
     * views.
     */
    private void setTextOrHide(TextView tv, String text) {
        if (text == null || text.trim().length() == 0)
            tv.setVisibility(View.GONE);
        else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_contacts;
    }

    @Override
    public int compare(Object o, Object t1) {
        // Raw Comparator used by setData; both arguments are cast, so the sorted list may hold
        // only ColleagueContactsModel entries, or a ClassCastException follows.
        return compareRemark((ColleagueContactsModel) o, (ColleagueContactsModel) t1);
    }

    /**
     * A null model or a null remark sorts before any non-null remark; two such entries compare
     * equal.
     */
    public int compareRemark(ColleagueContactsModel lhs, ColleagueContactsModel rhs) {
        String l = lhs == null ? null : lhs.getRemark();
        String r = rhs == null ? null : rhs.getRemark();
        if (l == null || r == null) {
            // For example, a null remark against "Li" returns -1, and "Li" against a null remark
            // returns 1.
            return l == r ? 0 : (l == null ? -1 : 1);
        }
        // Both remarks are non-null here, so this is plain String ordering by char values, e.g.
        // "Li" before "Wang", and uppercase before lowercase.
        return lhs.getRemark().compareTo(rhs.getRemark());
    }

    /**
     * Inflates the header layout without attaching it to parent, because RecyclerView adds the
     * view itself.
     */
    public CommonViewHolder createHeaderHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_remark_header, parent, false);
        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderView((CommonViewHolder) holder, position);
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder item, int position) {
        // Appends a fixed image-processing query to the portrait URL before loading it; the mipmap
        // header icon is the fallback image.
        com.jp.knowledge.util.ImageLoader2.loadImageWithFallback(context,dataList.get(position).getPortrait()+"?imageView2/2/w/100/interlace/1", item.getImageView(R.id.item_contacts_iv_header),
                R.mipmap.ic_my_header);
        setTextOrHide(item.getTextView(R.id.item_contacts_tv_name), dataList.get(position).getName());
        setTextOrHide(item.getTextView(R.id.item_contacts_tv_branch), dataList.get(position).getPhone());
        // When the name equals the phone, the branch line is hidden so the same text does not
        // appear twice; otherwise the phone is shown, or the line is hidden if the phone is blank.
        if (dataList.get(position).getName() != null && dataList.get(position).getName().equals(dataList.get(position).getPhone()))
            item.getView(R.id.item_contacts_tv_branch).setVisibility(View.GONE);
        else setTextOrHide(item.getTextView(R.id.item_contacts_tv_branch), dataList.get(position).getPhone());


        TextView invite = item.getTextView(R.id.item_contacts_btn_invite);
        // The position goes in the tag so that one shared click listener can tell the rows apart;
        // rebinding a reused view overwrites it.
        invite.setTag(position);
        invite.setOnClickListener(this);
        // An invite flag of 0 shows the active blue "邀请" button; any other value shows the grey
        // "已邀请" state on a transparent background.
        if (dataList.get(position).getIsInvite() == 0) {
            invite.setText("邀请");
            invite.setBackgroundResource(R.drawable.my_rbg_blue_press);
            invite.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            invite.setText("已邀请");
            invite.setBackgroundResource(R.color.translate);
            invite.setTextColor(context.getResources().getColor(R.color.gray_light));
        }

    }

    @Override
    public void setData(List<ColleagueContactsModel> dataList) {
        // Clearing first makes the new list replace the old rows instead of adding to them; the
        // argument is sorted in place, so the caller's own list is reordered as well.
        this.dataList.clear();
        Collections.sort(dataList, this);
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        ColleagueContactsModel model = getItem(position);
        // The header id is the char code of the remark's first character, so consecutive rows such
        // as "Wang" and "Wu" both give 'W' (87) and share one sticky header.
        return model.getRemark().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    public void bindHeaderView(CommonViewHolder holder, int position) {
        ColleagueContactsModel model = getItem(position);
        // The header shows that same first character, which keeps it in step with getHeaderId.
        holder.setText4(R.id.remark_header_tv, model.getRemark().charAt(0) + "");
    }

    @Override
    public void onStart(int type) {

    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(int type) {
        // Every failure shows the same send-failed toast, whatever the type.
        ToasUtil.toast(context, "抱歉，邀请信息发送失败，请稍后重试");

    }

    @Override
    public void onNext(IModel iModel, int type) {
        // Only responses of type 1 are reported: a non-zero errcode shows the server's message,
        // and zero shows the invitation-sent notice.
        if (type == 1) {
            if (iModel.getErrcode() != 0) {
                ToasUtil.toast(context, iModel.getMessage());
            } else {
                ToasUtil.toast(context, "你的邀请已经发出，请耐心等待对方的回复");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reads back the position set during binding; a flag of exactly 1 suppresses the invite.
        int position = (int) v.getTag();
        if (dataList.get(position).getIsInvite() != 1 && listener != null) {
            listener.invite(dataList.get(position));
        }
    }

    public interface InviteListener {
        void invite(ColleagueContactsModel model);
    }
}
