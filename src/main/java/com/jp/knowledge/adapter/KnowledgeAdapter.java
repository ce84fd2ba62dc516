/*
 * Binds knowledge package cards grouped under meal-time section headers. Card image height is
 * fixed from the screen width at construction. Each bind fills the title, the counts, the cover
 * and the tip, then decides whether the package is enabled. Disabled packages get gray title and
 * header colours. A header is drawn only on the first card of each run of consecutive items with
 * the same packageNodeId.
 */
package com.jp.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.model.KnowlageData;
import com.jp.knowledge.util.ImageLoader2;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class KnowledgeAdapter extends BaseRecyclerAdapter {
    private JpApplication app;
    private int cardHeight;

    public KnowledgeAdapter(Context context, List items) {
        // With no JpApplication, the enable check is skipped and every card shows as enabled.
        this(context, items, null);
    }

    public KnowledgeAdapter(Context context, List items, JpApplication app) {
        super(context, items);
        this.app = app;
        int screenWidth = DensityUtil.getScreenWidth();
        // Keeps the 922:302 image ratio. On a 1080-pixel-wide screen, 302*1080/922.0 is about
        // 353.75, and adding 0.5 before the cast rounds it to 354.
        float heightPx = 302 * screenWidth / 922.0f;
        cardHeight = (int) (heightPx + 0.5f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.knowlage_item;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        KnowlageData.GroupListBean item = (KnowlageData.GroupListBean) getItem(position);
        TextView titleView = (TextView) holder.findView(R.id.title),
                countKnowlageView = (TextView) holder.findView(R.id.count_knowlage),
                countReadView = (TextView) holder.findView(R.id.count_read);
        TextView vipTipView = (TextView) holder.findView(R.id.vip_tip);
        ImageView bgUrlView = (ImageView) holder.findView(R.id.bg_icon);
        bgUrlView.getLayoutParams().height = cardHeight;
        titleView.setText(item.getPackageTitle());
        // Zero or negative counts hide the view instead of showing 0.
        if (item.getInfoNum() <= 0) {
            countReadView.setVisibility(View.GONE);
        } else {
            countReadView.setVisibility(View.VISIBLE);
            countReadView.setText(item.getInfoNum() + "");
        }

        if (item.getReadNum() <= 0) {
            countKnowlageView.setVisibility(View.GONE);
        } else {
            countKnowlageView.setVisibility(View.VISIBLE);
            countKnowlageView.setText(item.getReadNum() + "");
        }
        ImageLoader2.loadImage(context, item.getPackageCover(), bgUrlView);
        String vipTip = item.getOrganizaName();
        String tip = item.getPackageTip();
        // Null becomes empty and both values are trimmed, so whitespace-only text counts as
        // absent. The organization name wins over the package tip, and the view hides when neither
        // has text.
        vipTip = vipTip == null ? "" : vipTip;
        tip = tip == null ? "" : tip;
        vipTip = vipTip.trim();
        tip = tip.trim();

        if (vipTip.length() > 0) {
            vipTipView.setVisibility(View.VISIBLE);
            vipTipView.setText(vipTip);
        } else if (tip.length() > 0) {
            vipTipView.setVisibility(View.VISIBLE);
            vipTipView.setText(tip);
        } else {
            vipTipView.setVisibility(View.GONE);
        }
        // Packages whose start time has passed stay enabled. If a package starts at 20:00 today
        // and it is now 09:00, only VIP users see it enabled. A package starting tomorrow is
        // disabled for everyone.
        boolean enable = true;
        if (app != null) {
            long wantTime = item.getStartTime();
            long currentTime = System.currentTimeMillis();
            Calendar current = Calendar.getInstance();
            current.setTime(new Date(currentTime));
            Calendar want = Calendar.getInstance();
            want.setTime(new Date(wantTime));
            // Missing user data counts as not VIP.
            boolean vip = app.getUserData() == null ? false : app.getUserData().getIsVip() == 1;
            // Future packages are only enabled for VIP users on the same day
            if (currentTime < wantTime) {
                enable = vip && isSameDay(current, want);
            }
        }
        int color = enable ? R.color.font_black_think : R.color.font_gray_light;
        titleView.setTextColor(context.getResources().getColor(color));
        boolean noShowHeader = false;
        // A card whose previous item has the same packageNodeId hides its header and top spacing,
        // so only the first card of a group shows them.
        if (position != 0 && item.getPackageNodeId() == ((KnowlageData.GroupListBean) getItem(position - 1)).getPackageNodeId()) {
            holder.findView(R.id.split_line_height).setVisibility(View.GONE);
            if (item.getPackageNodeId() == ((KnowlageData.GroupListBean) getItem(position - 1)).getPackageNodeId()) {
                holder.findView(R.id.split_header).setVisibility(View.GONE);
            }
            noShowHeader = true;
        }

        if (!noShowHeader) {
            // Both views are made visible explicitly because a recycled holder may have hidden
            // them for a card later in a group.
            holder.findView(R.id.split_line_height).setVisibility(View.VISIBLE);
            holder.findView(R.id.split_header).setVisibility(View.VISIBLE);
            ImageView headerIcon = (ImageView) holder.findView(R.id.header_icon);
            TextView headerTitle = (TextView) holder.findView(R.id.header_title);
            // The header's colours follow the enabled state of the group's first card.
            bindHeader(item, headerIcon, headerTitle, enable);
        }
    }

    private void bindHeader(KnowlageData.GroupListBean item, ImageView headIcon, TextView headTitle, boolean enable) {
        int type = item.getPackageNodeId();
        // Node ids 1 to 6 choose the breakfast-to-supper icons, and any other id falls back to the
        // dinner icon. Each has a gray variant for disabled cards.
        switch (type) {
            case 1:
                headIcon.setImageResource(enable ? R.mipmap.breakfast : R.mipmap.breakfast_gray);
                break;
            case 2:
                headIcon.setImageResource(enable ? R.mipmap.morningtea : R.mipmap.morningtea_gray);
                break;
            case 3:
                headIcon.setImageResource(enable ? R.mipmap.lunch : R.mipmap.lunch_gray);
                break;
            case 4:
                headIcon.setImageResource(enable ? R.mipmap.afternoontea : R.mipmap.afternoontea_gray);
                break;
            case 5:
                headIcon.setImageResource(enable ? R.mipmap.dinner : R.mipmap.dinner_gray);
                break;
            case 6:
                headIcon.setImageResource(enable ? R.mipmap.supper : R.mipmap.supper_gray);
                break;
            default:
                headIcon.setImageResource(enable ? R.mipmap.dinner : R.mipmap.dinner_gray);
                break;
        }
        headTitle.setText(item.getPackageNode());
        int color = enable ? R.color.theme_color : R.color.font_gray;
        headTitle.setTextColor(context.getResources().getColor(color));
    }

    private boolean isSameDay(Calendar current, Calendar want) {
        if (current == null || want == null)
            return false;
        // Compares calendar year, month and day in the default time zone, so 23:59 and 00:01 on
        // the next day do not match.
        return current.get(Calendar.YEAR) == want.get(Calendar.YEAR) &&
                current.get(Calendar.MONTH) == want.get(Calendar.MONTH) &&
                current.get(Calendar.DAY_OF_MONTH) == want.get(Calendar.DAY_OF_MONTH);
    }

}
