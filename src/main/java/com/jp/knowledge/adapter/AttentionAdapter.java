/*
 * Binds each followed entry to the attention_item row of a list adapter. convert looks up the
 * row's views, then sets the icon, description and counters from the item's type and counts. It
 * finally hides the fields this list does not show, leaving the title, the new-count, the
 * data-count, the follow time and, for types 8 and 9, a description line. The viewType passed to
 * the constructor is stored and switched on, but only the default branch exists.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.AttentionData;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.TimeFormatUtil;

import java.util.List;

public class AttentionAdapter extends BaseListAdapter<AttentionData> {

	private int viewType;

	public AttentionAdapter(Context context, List data, int viewType) {
		super(context, data);
		this.viewType = viewType;
	}

	/**
	 * Hides the view for null or whitespace-only text and shows it with the text otherwise; rows
	 * are recycled, so both branches set visibility explicitly.
	 */
	private void setTextOrHide(TextView tv, String text) {
		if (text == null || text.trim().length() == 0) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}

	@Override
	protected int getItemLayout(int position) {
		return R.layout.attention_item;
	}

	@Override
	protected void convert(ViewHolder holder, AttentionData item, int position) {
		// 头像
		ImageView iComapnyIcon = (ImageView) holder.findView(R.id.icon);
		// 新闻标题
		TextView title = (TextView) holder.findView(R.id.title);
		// 新闻内容
		TextView desc = (TextView) holder.findView(R.id.descritption);
		// 新闻数量
		TextView news = (TextView) holder.findView(R.id.new_num);

		TextView relatedObj = (TextView) holder.findView(R.id.new_text);
		// 公司名称
		TextView comapnyName = (TextView) holder.findView(R.id.company_name);
		// 公司地址 投资人职位
		TextView comapnyAddress = (TextView) holder.findView(R.id.city);
		// 投资人 机构 成员
		TextView enterUserText = (TextView) holder.findView(R.id.count);

		//关注时间
		TextView attention_at = (TextView) holder.findView(R.id.time);
		//关注人数
		TextView attetion_num = (TextView) holder.findView(R.id.attetion_num);
		TextView create = (TextView) holder.findView(R.id.is_create);

		//企业信息头像
		if (item.getType() == 3) {
			iComapnyIcon.setVisibility(View.GONE);
		} else {
			iComapnyIcon.setVisibility(View.VISIBLE);
			ImageLoader2.loadRoundedImage(getContext(), item.getIcon() + "?imageView2/2/w/100/interlace/1", iComapnyIcon, 15);
		}
		// Type 8 shows the source and type 9 the description in the description line;
		// setTextOrHide still hides it when that text is blank.
		if (item.getType() == 8) {
			desc.setVisibility(View.VISIBLE);
			setTextOrHide(desc , item.getSource());
		} else if (item.getType() == 9) {
			desc.setVisibility(View.VISIBLE);
			setTextOrHide(desc, item.getDesc());
		} else {
			desc.setVisibility(View.GONE);
		}
		setTextOrHide(comapnyAddress, item.getAddress());
		setTextOrHide(title, item.getTitle());
		// The count is an int turned into text, so it is never blank and the view always shows,
		// even as "0"; only its colour tells zero from a positive count.
		setTextOrHide(news, item.getNewNum()+"");

        if(item.getNewNum()>0){
            news.setTextColor(getContext().getResources().getColor(R.color.orange) );
            relatedObj.setTextColor(getContext().getResources().getColor(R.color.font_gray_think));
        }else{
            news.setTextColor(getContext().getResources().getColor(R.color.font_gray_think));
            relatedObj.setTextColor(getContext().getResources().getColor(R.color.font_gray_think));
        }

		setTextOrHide(comapnyName,  item.getSource());
		setTextOrHide(relatedObj, item.getCountNum()+"数据");
		enterUserText.setVisibility(View.GONE);

		switch (viewType) {

			default:
				// Whatever this branch sets, the lines after it hide the follow count, the company
				// name and address, the creator mark and the user count, so only the time is added
				// here.
				if ("对手".equals(item.getPrompt()) || "兄弟公司".equals(item.getPrompt())|| "合作伙伴".equals(item.getPrompt())) {
					attetion_num.setVisibility(View.GONE);
				} else {
					setTextOrHide(attetion_num, item.getSubscribeNum()+"关注");
				}
				attetion_num.setVisibility(View.GONE);
                create.setVisibility(View.GONE);
                setTextOrHide(attention_at , TimeFormatUtil.formatFriendlyDate(item.getAttentionTime()));
				comapnyName.setVisibility(View.GONE);
				comapnyAddress.setVisibility(View.GONE);
				enterUserText.setVisibility(View.GONE);
				attetion_num.setVisibility(View.GONE);
                create.setVisibility(View.GONE);
				break;
		}

	}

}
