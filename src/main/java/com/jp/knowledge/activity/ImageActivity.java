package com.jp.knowledge.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dmcc.image_preview.ImagePreviewActivity;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.dialog.CopyrightDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ProductUIModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.FeedbackCreateActivity;
import com.jp.knowledge.my.model.CollectionUiModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.ShareHelper;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends ImagePreviewActivity implements View.OnClickListener, ResponseHandler.ResponseListener {

    /**
     * 顶部工具
     */
    private FrameLayout topBar;

    /**
     * 底部工具
     */
    private LinearLayout bottomBar;

    /**
     * 顶部工具显示/隐藏动画
     */
    private ObjectAnimator topBarAnimator;

    /**
     * 底部工具显示/隐藏动画
     */
    private ObjectAnimator bottomBarAnimator;

    /**
     * 顶部返回按钮
     */
    private ImageView returnBtn;

    /**
     * 顶部更多按钮
     */
    private ImageView moreBtn;

    /**
     * 顶部更多弹窗
     */
    private PopupWindow morePopWin;

    /**
     * 顶部更多弹窗布局
     */
    private View morePopWinView;

    /**
     * 反馈按钮
     */
    private TextView feedbackBtn;
    /**
     * 校正按钮
     */
    private TextView adjustBtn;

    /**
     * morePopWindow分隔线
     */
    private View splitLine;

    /**
     * 分享弹窗
     */
    private PopupWindow sharePopWin;

    /**
     * Serves both as the share popup's whole content and as its click target in onClick; it is
     * measured in initPopWin so its size is known before it is first shown.
     */
    private TextView sharePopView;

    /**
     * 版权按钮
     */
    private TextView copyrightBtn;

    /**
     * 切换按钮
     */
    private TextView switchBtn;

    /**
     * 保存按钮
     */
    private ImageView saveBtn;

    /**
     * 跳转按钮
     */
    private ImageView gotoBtn;

    /**
     * 收藏按钮
     */
    private ImageView collectionBtn;

    /**
     * 分享按钮
     */
    private ImageView shareBtn;

    /**
     * 版权dialog
     */
    private CopyrightDialog copyrightDialog;

    /**
     * Taken from the intent's "action" extra (-1 when absent) and only forwarded to the adjust
     * screen.
     */
    private int action;

    /**
     * 分享管理对象
     */
    private ShareHelper shareBuilder;

    /**
     * Index-aligned with the pager and with the extraPics URLs, so viewPager.getCurrentItem() and
     * callback positions index straight into it.
     */
    private List<ProductUIModel> datas;

    public static void startActivity(Context context, int position, int action, List<ProductUIModel> datas) {
        // Bad input opens nothing: a null list, a negative position, or a position at or past the
        // end, such as position 0 with an empty list, returns silently.
        if (position < 0 || datas == null || position >= datas.size()) {
            return;
        }
        List<String> extraPics = new ArrayList<>();
        for (ProductUIModel data : datas) {
            extraPics.add(data.getCover() + "?imageMogr2/format/jpg");
        }
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("action", action);
        intent.putExtra("extraPics", (ArrayList<String>) extraPics);
        // Passed as a Serializable extra, so the list given to this method must itself be
        // serializable for the intent to be delivered.
        intent.putExtra("datas", (Serializable) datas);
        context.startActivity(intent);
    }

    @Override
    protected void setWindowsFlags(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_image;
    }

    @Override
    public void initView(View view) {
        // The datas read here must be the same list sent by startActivity, because setMore and
        // onClick index it by pager position.
        action = getIntent().getIntExtra("action", -1);
        datas = (List<ProductUIModel>) getIntent().getSerializableExtra("datas");
        topBar = (FrameLayout) view.findViewById(R.id.top_bar);
        // The top bar's tag records whether both bars are currently shown; onPageClick flips it.
        topBar.setTag(true);
        bottomBar = (LinearLayout) view.findViewById(R.id.bottom_bar);
        returnBtn = (ImageView) view.findViewById(R.id.top_return);
        moreBtn = (ImageView) view.findViewById(R.id.top_more);
        copyrightBtn = (TextView) view.findViewById(R.id.copyright_btn);
        switchBtn = (TextView) view.findViewById(R.id.switch_btn);
        saveBtn = (ImageView) view.findViewById(R.id.save_btn);
        gotoBtn = (ImageView) view.findViewById(R.id.goto_btn);
        collectionBtn = (ImageView) view.findViewById(R.id.collection_btn);
        shareBtn = (ImageView) view.findViewById(R.id.share_btn);

        returnBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        copyrightBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        gotoBtn.setOnClickListener(this);
        collectionBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        switchBtn.setTag(false);
        copyrightDialog = new CopyrightDialog(this);

        // initPopWin must run before the admin check below, because it creates splitLine and
        // adjustBtn.
        initPopWin();
        super.initView(view);

        // The parent's toolbar is hidden after super.initView so the parent's own setup has
        // already run; this screen uses its own top bar instead.
        toolbar.setVisibility(View.GONE);
        //判断显示校正按钮
        UserData userData = ((JpApplication) getApplication()).getUserData();
        // The adjust entry and its divider are shown only when the user is logged in and has
        // platform admin set to 1; a null user hides both.
        if (null != userData && 1 == userData.getPlatformAdmin()) {
            splitLine.setVisibility(View.VISIBLE);
            adjustBtn.setVisibility(View.VISIBLE);
        } else {
            splitLine.setVisibility(View.GONE);
            adjustBtn.setVisibility(View.GONE);
        }
    }

    private void initPopWin() {
        sharePopView = new TextView(this);
        sharePopView.setBackground(getResources().getDrawable(R.drawable.share_popups));
        sharePopView.setGravity(Gravity.CENTER);
        sharePopView.setText("分享");
        sharePopView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.xshare, 0, 0, 0);
        sharePopView.setTextColor(getResources().getColor(R.color.white));
        sharePopView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_font));
        // Measuring with an unspecified size gives the popup's natural width and height, which
        // onClick needs to place it before it has ever been laid out.
        sharePopView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        sharePopView.setOnClickListener(this);
        // The popup is focusable and outside-touchable with a transparent background, so a tap
        // outside it or Back closes it.
        sharePopWin = new PopupWindow(sharePopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopWin.setOutsideTouchable(true);
        sharePopWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A shared popup layout is reused: its two buttons are relabelled as feedback and adjust.
        morePopWinView = View.inflate(this, R.layout.team_circle_create_popupwindow, null);
        feedbackBtn = (TextView) morePopWinView.findViewById(R.id.team_circle_create_dynamic);
        adjustBtn = (TextView) morePopWinView.findViewById(R.id.team_circle_create_broke);
        splitLine = morePopWinView.findViewById(R.id.split_line);
        feedbackBtn.setText("我要反馈");
        adjustBtn.setText("校正管理");

        feedbackBtn.setOnClickListener(this);
        adjustBtn.setOnClickListener(this);

        morePopWin = new PopupWindow(morePopWinView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopWin.setOutsideTouchable(true);
        morePopWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setMore(int currentPosition) {
        // The counter is 1-based: int addition runs before string concatenation, so position 2 of
        // 5 images shows "3/5".
        switchBtn.setText(currentPosition + 1 + "/" + mImageViewAdapter.getCount());
        // A red star marks a favourited item (isFollow 1); any other value shows the plain star.
        if (datas.get(currentPosition).getIsFollow() == 1) {
            collectionBtn.setImageResource(R.mipmap.red_star);
        } else {
            collectionBtn.setImageResource(R.mipmap.stars);
        }
        if (TextUtils.isEmpty(datas.get(viewPager.getCurrentItem()).getNotice())) {
            copyrightBtn.setVisibility(View.GONE);
        } else {
            copyrightBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == returnBtn) {
            onBackPressed();
        } else if (view == moreBtn) {
            morePopWinView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The x offset aligns the popup's right edge with the button's right edge; a
            // 300px-wide popup under a 48px button is shifted by -252.
            morePopWin.showAsDropDown(moreBtn, -morePopWinView.getMeasuredWidth() + moreBtn.getMeasuredWidth(), 0);
        } else if (view == switchBtn) {

        } else if (view == saveBtn) {
            savePicture();
        } else if (view == gotoBtn) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("id", datas.get(viewPager.getCurrentItem()).getProductId());
            intent.putExtra("action", 2);
            startActivity(intent);
        } else if (view == collectionBtn) {
            collection(viewPager.getCurrentItem());
        } else if (view == copyrightBtn) {
            copyrightDialog.setDescription(datas.get(viewPager.getCurrentItem()).getNotice());
            copyrightDialog.show();
        } else if (view == shareBtn) {
            // The offsets right-align the share popup with the button and raise it by its own
            // height plus the button's height, so it opens above the button instead of below.
            sharePopWin.showAsDropDown(shareBtn, -sharePopView.getMeasuredWidth() + shareBtn.getMeasuredWidth(), -sharePopView.getMeasuredHeight() - shareBtn.getMeasuredHeight());
        } else if (view == sharePopView) {
            sharePopWin.dismiss();
            ProductUIModel data = datas.get(viewPager.getCurrentItem());
            if (shareBuilder == null) {
                shareBuilder = new ShareHelper(ImageActivity.this);
            }

            // The cover URL serves as share link, target URL, QR content and image.
            String linkUrl = data.getCover();
            shareBuilder.setTitle(data.getName())
                    .setText(data.getName())
                    .setShareUrl("【" + data.getName() + "】" + linkUrl)
                    .setTargetUrl(linkUrl)
                    .setQrContent(linkUrl);

            // If building the image from the URL throws, the launcher icon is shared instead; the
            // share panel opens in either case.
            try {
                shareBuilder.setImage(new UMImage(ImageActivity.this, linkUrl));
            } catch (Exception e) {
                shareBuilder.setImage(new UMImage(ImageActivity.this, R.mipmap.icon_launcher));
            } finally {
                shareBuilder.buildShareAction().open();
            }
        } else if (view == feedbackBtn) {
            morePopWin.dismiss();
            ProductUIModel model = datas.get(viewPager.getCurrentItem());
            Intent intent = new Intent(this, FeedbackCreateActivity.class);
            // Feedback is sent as type 3, level 1, linked to the current product's cover, id, name
            // and type.
            intent.putExtra("type", 3);
            intent.putExtra("level", 1);//一级
            intent.putExtra("linkIcon", model.getCover());
            intent.putExtra("linkId", model.getProductId());
            intent.putExtra("linkTitle", model.getName());
            intent.putExtra("linkType", model.getType());
            startActivity(intent);
        } else if (view == adjustBtn) {
            morePopWin.dismiss();
            // Opens the adjust screen for the current item's id, passing on the action received at
            // launch.
            startActivity(new Intent(this, AdjustSortImageActivity.class)
                    .putExtra("id", datas.get(viewPager.getCurrentItem()).getId())
                    .putExtra("action", action));
        }
    }

    @Override
    public void onPageClick() {
        // The tag holds the state before this tap: if the bars were visible they slide out,
        // otherwise they slide back to their resting position.
        boolean isVisible = (boolean) topBar.getTag();
        topBar.setTag(!isVisible);
        // Running animations are cancelled first, and each new one starts from the current
        // translation, so a quick second tap reverses smoothly mid-slide.
        if (topBarAnimator != null) {
            topBarAnimator.cancel();
        }
        if (bottomBarAnimator != null) {
            bottomBarAnimator.cancel();
        }
        // Hiding moves the top bar up by its own height and the bottom bar down by the full
        // content height, which clears the screen at any bar size.
        topBarAnimator = ObjectAnimator.ofFloat(topBar, "translationY", topBar.getTranslationY(), isVisible ? -topBar.getHeight() : 0);
        bottomBarAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), isVisible ? mContextView.getHeight() : 0);
        topBarAnimator.setDuration(200);
        bottomBarAnimator.setDuration(200);
        topBarAnimator.start();
        bottomBarAnimator.start();
    }

    @Override
    protected void initCurrentItem(int position) {
        // The first page shown also needs setMore, since onPageSelected is not relied on for the
        // initial item.
        super.initCurrentItem(position);
        setMore(position);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setMore(position);
    }

    private void collection(int position) {
        // Each element is used as a CollectionUiModel here, so the models in datas must be of that
        // type.
        CollectionUiModel model = datas.get(position);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", ApiClient.token);
        jsonObject.addProperty("id", model.getId());
        // Type 15 is the favourite category sent for these images.
        jsonObject.addProperty("type", 15);

        if (model.getIsFollow() == 1) {
            ApiClient.getInstance(this).unfavoriteHeadline(jsonObject, position, this);
        } else {
            ApiClient.getInstance(this).favoriteHeadline(jsonObject, position, this);
        }
        // The flag is flipped and the star redrawn before any reply; onError or a failed onNext
        // flips it back.
        model.setIsFollow(model.getIsFollow() == 1 ? 0 : 1);
        setMore(position);
    }

    @Override
    public void onStart(int position) {

    }

    @Override
    public void onCompleted(int position) {

    }

    @Override
    public void onError(int position) {
        // Rolls back the optimistic flip for the item the request was made for, which is found by
        // the position passed with the request.
        CollectionUiModel model = datas.get(position);
        model.setIsFollow(model.getIsFollow() == 1 ? 0 : 1);
        // Redraws for the page now on screen, because the user may have paged away while the
        // request was in flight.
        setMore(viewPager.getCurrentItem());
    }

    @Override
    public void onNext(IModel data, int position) {
        // A non-zero errcode counts as failure: the server message is toasted and the optimistic
        // change is undone.
        if (data.getErrcode() != 0) {
            ToasUtil.toast(this, data.getMessage());
            onError(position);
        } else {
            // On success, other screens are told the item's id and its new favourite state, which
            // the optimistic flip has already set.
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("jp.info.detail.sc")
                            .putExtra("id", datas.get(position).getId())
                            .putExtra("isCollection", datas.get(position).getIsFollow()));
        }
    }
}
