/*
 * A popup with two horizontal rows of options and a cancel button, whose contents depend on the
 * constructor type. getOptionData turns a numeric set code into labelled option models.
 * initPopView builds one ShareAdapter per row, and any item tap dismisses the popup, then forwards
 * the position to quoteClick for the top row or systemClick for the bottom row. The listener is
 * read at tap time, so it can be added after construction.
 */
package com.jp.knowledge.my.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.my.adapter.ShareAdapter;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.BasePopupWindow;
import com.jp.knowledge.my.model.OptionSelectModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareInvitePw extends BasePopupWindow
{
    /**
     * Only POPWIN_TYPE_SHARE is tested in initPopView; every other type value gets the invite
     * rows.
     */
    public static final int                 POPWIN_TYPE_SHARE  = 0;
    public static final int                 POPWIN_TYPE_INVITE = 1;

    private             OnOptionSelectListener mListener;

    public ShareInvitePw(Context context, int type)
    {
        super(context);

        // initPopView uses mView and mContext inherited from BasePopupWindow, so it runs after
        // super(context).
        initPopView(type);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_share_invite;
    }

    /**
     * Set codes: 1 gives the six share labels, 2 the two quote labels, 3 the four system labels,
     * and any other value the three qr labels. Each image array must be at least as long as its
     * label array, because the loop indexes images by label position.
     */
    private List<OptionSelectModel> getOptionData(int type)
    {
        String[]   shareContents = new String[]{"微信朋友圈", "微信好友", "手机QQ", "QQ空间", "新浪微博", "腾讯博客"};
        String[]   quoteContents = new String[]{"复制链接", "短信"};
        Integer[]  shareImages   = new Integer[]{R.mipmap.ic_my_header, R.mipmap.ic_my_header,
                                                 R.mipmap.ic_my_header, R.mipmap.ic_my_header,
                                                 R.mipmap.ic_my_header, R.mipmap.ic_my_header};
        Integer[]  quoteImages   = new Integer[]{R.mipmap.ic_my_header, R.mipmap.ic_my_header};
        String[]   systemContents = new String[]{"手机联系人", "微信好友", "手机QQ", "二维码邀请"};
        Integer[]  systemImages   = new Integer[]{R.mipmap.ic_my_header, R.mipmap.ic_my_header,
                                                  R.mipmap.ic_my_header, R.mipmap.ic_my_header};
        String[]   qrContents = new String[]{"电脑端导入", "复制链接", "短信"};
        Integer[]  qrImages   = new Integer[]{R.mipmap.ic_my_header, R.mipmap.ic_my_header,
                                              R.mipmap.ic_my_header};

        // The nested ternaries pick the array by set code. For example, code 4 falls through every
        // test and lands on qrContents. Note that the code compared against POPWIN_TYPE_INVITE
        // here is 1, not the popup type.
        List<String> contentList = Arrays.asList(type == POPWIN_TYPE_INVITE ? shareContents : (type == 2 ? quoteContents : (type == 3 ?
                systemContents : qrContents)));

        List<Integer> imageList = Arrays.asList(type == POPWIN_TYPE_INVITE ? shareImages : (type == 2 ? quoteImages : (type == 3 ?
                systemImages : qrImages)));

        List<OptionSelectModel> modelList = new ArrayList<OptionSelectModel>();
        // The loop is bounded by the label count, so a label without a matching image makes
        // imageList.get throw.
        int size = contentList.size();

        for (int i = 0; i < size; i++)
        {
            OptionSelectModel model = new OptionSelectModel();
            model.mContent = contentList.get(i);
            model.mImage = imageList.get(i);
            modelList.add(model);
        }

        return modelList;
    }

    private void initPopView(int type)
    {
        // A share popup shows sets 1 and 2; any other type shows sets 3 and 4.
        ShareAdapter quoteAdapter = new ShareAdapter(mContext, getOptionData(type == POPWIN_TYPE_SHARE ? 1 : 3));
        quoteAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener()
        {
            @Override
            public void itemSelect(int position)
            {
                // The popup is dismissed before the callback runs, so the listener sees it already
                // closed.
                dismiss();
                if (mListener != null)
                {
                    mListener.quoteClick(position);
                }
            }
        });
        RecyclerView quoteView = (RecyclerView)mView.findViewById(R.id.dialog_rv_share_quote);
        quoteView.setHasFixedSize(true);
        quoteView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        quoteView.setAdapter(quoteAdapter);

        ShareAdapter systemAdapter = new ShareAdapter(mContext, getOptionData(type == POPWIN_TYPE_SHARE ? 2 : 4));
        systemAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener()
        {
            @Override
            public void itemSelect(int position)
            {
                dismiss();
                if (mListener != null)
                {
                    mListener.systemClick(position);
                }
            }
        });
        RecyclerView systemView = (RecyclerView)mView.findViewById(R.id.dialog_rv_share_system);
        systemView.setHasFixedSize(true);
        systemView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        systemView.setAdapter(systemAdapter);

        mView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    /**
     * 添加选项选择监听
     */
    public void addOnOptionSelectListener(OnOptionSelectListener listener)
    {
        // Holds a single listener and replaces any earlier one; null turns callbacks off.
        mListener = listener;
    }

    // 选项选择监听类
    public interface OnOptionSelectListener
    {
        void quoteClick(int position);

        void systemClick(int position);
    }
}
