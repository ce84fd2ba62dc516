/*
 * Renders system or activity messages in one of three layouts picked by getPushLayout: 0 for text
 * only, 1 for a picture with text, and any other value for a large picture followed by a nested
 * list of the remaining entries. A header area shows an image, a colour block or nothing. Tapping
 * a message or a nested entry builds a CommandReceiver from that item's company and record ids and
 * runs its command through CommandInvoker. Taps reach itemSelect once binding has registered the
 * listener.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.MessageSystemModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息/活动消息
 */
public class MessageSystemAdapter extends BaseHeaderFooterAdapter<MessageSystemModel> implements BaseHeaderFooterAdapter.OnItemSelectListener {
    /**
     * Both formats read getCreateTime: the full date and time goes to message_time, while
     * message_content_time shows only the month and day.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    public MessageSystemAdapter(Context context, List<MessageSystemModel> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_message_system;
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        MessageSystemModel model = getItem(position);

        holder.setText4(R.id.message_time, dateTimeFormat.format(model.getCreateTime()));

        // A non-empty header image takes priority, then a header colour; with neither, both header
        // views are hidden.
        if (!TextUtils.isEmpty(model.getHeaderImg())) {
            holder.getView(R.id.message_header_icon).setVisibility(View.VISIBLE);
            holder.getView(R.id.message_header_color).setVisibility(View.GONE);
            holder.setImageUrl(R.id.message_header_icon, model.getHeaderImg());
        } else if (TextUtils.isEmpty(model.getHeaderColor())) {
            holder.getView(R.id.message_header_icon).setVisibility(View.GONE);
            holder.getView(R.id.message_header_color).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.message_header_icon).setVisibility(View.GONE);
            holder.getView(R.id.message_header_color).setVisibility(View.VISIBLE);

            // An unparseable colour string clears the background instead of failing the bind.
            try {
                holder.getView(R.id.message_header_color).setBackgroundColor(Color.parseColor(model.getHeaderColor()));
            } catch (Exception e) {
                holder.getView(R.id.message_header_color).setBackground(null);
            }
        }

        holder.setText4(R.id.message_content_title, model.getInfoTitle());
        holder.setText4(R.id.message_content_time, dateFormat.format(model.getCreateTime()));

        int pageLayout = model.getPushLayout();
        // Layouts 0 and 1 differ only in whether message_content_img is shown; both render
        // getInfoHtml as HTML and show the bottom line and the see-more link.
        if (pageLayout == 0) {// 纯文字
            holder.getView(R.id.message_content_img).setVisibility(View.GONE);// 图片
            holder.getView(R.id.message_content_rv).setVisibility(View.GONE);// 列表
            holder.getView(R.id.message_content_tv).setVisibility(View.VISIBLE);// 文字
            holder.getView(R.id.message_bottom_line).setVisibility(View.VISIBLE);// 下方线
            holder.getView(R.id.message_bottom_more).setVisibility(View.VISIBLE);// 点击查看更多

            holder.setText4(R.id.message_content_tv, Html.fromHtml(model.getInfoHtml()));
        } else if (pageLayout == 1) {// 图文
            holder.getView(R.id.message_content_img).setVisibility(View.VISIBLE);// 图片
            holder.getView(R.id.message_content_rv).setVisibility(View.GONE);// 列表
            holder.getView(R.id.message_content_tv).setVisibility(View.VISIBLE);// 文字
            holder.getView(R.id.message_bottom_line).setVisibility(View.VISIBLE);// 下方线
            holder.getView(R.id.message_bottom_more).setVisibility(View.VISIBLE);// 点击查看更多

            holder.setImageUrl(R.id.message_content_img, model.getInfoPic());
            holder.setText4(R.id.message_content_tv, Html.fromHtml(model.getInfoHtml()));
        } else {// 列表
            // The list layout hides the text and the bottom links, leaving the content to the
            // nested list.
            holder.getView(R.id.message_content_img).setVisibility(View.VISIBLE);// 图片
            holder.getView(R.id.message_content_tv).setVisibility(View.GONE);// 文字

            holder.getView(R.id.message_bottom_line).setVisibility(View.GONE);// 下方线
            holder.getView(R.id.message_bottom_more).setVisibility(View.GONE);// 点击查看更多

            // The large picture comes from the first list entry; if the list is null or empty, the
            // thrown exception falls back to the message's own picture.
            try {
                holder.setImageUrl(R.id.message_content_img, model.getList().get(0).getInfoPic());
            } catch (Exception e) {
                holder.setImageUrl(R.id.message_content_img, model.getInfoPic());
            }

            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.message_content_rv);// 列表
            recyclerView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on each bind, replacing whatever the
            // recycled row held.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // Copying into a new list leaves the model's own list untouched when its first entry
            // is dropped; for example three entries become two nested rows.
            List<MessageSystemModel.ListBean> list = new ArrayList<>();
            if (model.getList() != null && model.getList().size() > 0) {
                list.addAll(model.getList());
            }

            // 第一项已作为大图显示
            if (list.size() > 0) {
                list.remove(0);
            }

            SystemInfoAdapter adapter = new SystemInfoAdapter(context, list);
            recyclerView.setAdapter(adapter);
        }

        // Registers this adapter as its own item-select listener, so taps on messages are routed
        // to itemSelect.
        setItemSelectListener(this);
    }

    @Override
    public void itemSelect(int position) {
        // The model's command and ids decide what the tap opens; Command.create pairs the command
        // with a receiver built for this context.
        MessageSystemModel model = dataList.get(position);
        CommandReceiver receiver = new CommandReceiver.Builder(context)
                .withCompanyId(model.getCompanyId())
                .withRecordId(model.getRecordId())
                .build();
        CommandInvoker.executeCommand(Command.create(model.getCommand(), receiver));
    }

    /**
     * Adapter for the nested list in the list layout. Each entry shows a title and picture and,
     * when tapped, runs its own command with its own company and record ids, the same way the
     * outer adapter does.
     */
    private class SystemInfoAdapter extends BaseHeaderFooterAdapter<MessageSystemModel.ListBean> implements OnItemSelectListener {

        public SystemInfoAdapter(Context context, List<MessageSystemModel.ListBean> dataList) {
            super(context, dataList);
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_message_system_info;
        }

        @Override
        public void bindItemViewHolder(CommonViewHolder holder, int position) {
            MessageSystemModel.ListBean model = getItem(position);

            holder.setText4(R.id.message_info_title, model.getInfoTitle());
            holder.setImageUrl(R.id.message_info_icon, model.getInfoPic());

            // The same self-registration as the outer adapter, so taps on entries reach the
            // itemSelect below.
            setItemSelectListener(this);
        }

        @Override
        public void itemSelect(int position) {
            MessageSystemModel.ListBean model = getItem(position);
            CommandReceiver receiver = new CommandReceiver.Builder(context)
                    .withCompanyId(model.getCompanyId())
                    .withRecordId(model.getRecordId())
                    .build();
            CommandInvoker.executeCommand(Command.create(model.getCommand(), receiver));
        }
    }
}
