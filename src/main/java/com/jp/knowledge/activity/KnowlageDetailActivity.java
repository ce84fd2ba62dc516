/*
 * Shows a knowledge package as a pageable list with pull-to-refresh. In image-only mode the list
 * becomes a two-column grid. A popup menu offers collect, share and download actions. init builds
 * the screen in a fixed order, shows any model cached on disk, then requests page 1 through
 * ApiClient. Every response comes back to onNext, onError or onCompleted, keyed by a request code.
 * View tags hold shared state: the refresh layout's tag is the page number, and the show-image
 * button, collection button and pay dialog tags hold booleans. On destroy, the loaded model and
 * the current display mode are written back to a per-package cache file.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.CollectionAdapter;
import com.jp.knowledge.adapter.HeadLineAdapter2;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.daily.adapter.DailyKnowledgeAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.model.DailyKnowledgePackageModel;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.KnowlageModel;
import com.jp.knowledge.model.ProductUIModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.IntegralBuyActivity;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.refresh.JpRefreshView;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.ShareHelper;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 知识详情
 */

public class KnowlageDetailActivity extends SlidingActivity implements View.OnClickListener, CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, ResponseHandler.ResponseListener {

   
    /**
     * Shown when there is no model or the model's list is empty. Its action button is hidden in
     * initView, so it only displays the "no data" text.
     */
    @ViewInject(R.id.permissionView)
    private LinearLayout emptyLayout;

    /**
     * Its tag holds the package's followed state as a Boolean. The tag is flipped before the
     * request is sent and flipped back in onError if the request fails.
     */
    private TextView collectionBtn;
    private TextView downloadBtn;
    private TextView shareBtn;
    /**
     * Its tag holds the image-only mode as a Boolean. When true, updateView switches the list to
     * the staggered grid and getData adds type 15 to the request.
     */
    private TextView showImgBtn;
    private View showImgSpliteLine;
    private View downloadSplitLine;
    private PopupWindow moreBtnPopupWindow;
    private View popWindowView;

    private CommonDialog payDialog;

    @ViewInject(R.id.content_rv)
    private RecyclerView listView;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private HeadLineAdapter2 linearAdpter;
    private CollectionAdapter staggeredAdapter;
    private DailyKnowledgeAdapter knowledgeAdapter;

    private KnowlageModel knowlageModel;

    private String id;
    private String cataId;
    private String packageId;
    private int showType;
    /**
     * Flattened items that back staggeredAdapter in image-only mode, rebuilt on each updateView.
     * Positions reported by grid clicks index into this list, so it must stay in step with what
     * the adapter shows.
     */
    private List<DailyKnowledgePackageModel.ListBean> uiModels;
    private HeadLineData extra;

    @ViewInject(R.id.can_refresh_footer)
    private JpRefreshView footer;
    @ViewInject(R.id.image_cover)
    private ImageView imageCover;

    private ShareHelper shareBuilder;

    /**
     * Its tag holds the current page as an Integer, set to 1 in initView and onRefresh and
     * increased by onLoadMore.
     */
    @ViewInject(R.id.refresh)
    protected CanRefreshLayout mRefresh;

    /**
     * Response callbacks branch on these codes. Per-item collection requests use position * 10 +
     * ITEM_COLLECTION_CODE, so code % 10 == 3 identifies them; the codes 1, 2 and 4 never end in
     * 3.
     */
    private final static int GET_LIST_CODE = 1;
    private final static int COLLECTION_CODE = 2;
    private final static int ITEM_COLLECTION_CODE = 3;
    private final static int PAY_CODE = 4;

    private LocalBroadCast localBroadCast;
    private LocalBroadcastManager localBroadcastManager;

    private FileCacheManager fileCacheManager;
    /**
     * Built from id, cataId and packageId, so each package and catalog combination reads and
     * writes its own file.
     */
    private String cachePath;


    /**
     * Requests the page held in mRefresh's tag. The result arrives in onNext, onError and
     * onCompleted under GET_LIST_CODE.
     */
    private void getData() {

        JsonObject params = new JsonObject();
        params.addProperty("mainId", id);
        params.addProperty("cataId", cataId);
        params.addProperty("packageId", packageId);
        params.addProperty("page", (int) mRefresh.getTag());
        params.addProperty("showType", showType);

        // In image-only mode the request carries type 15; otherwise the type property is left out.
        boolean showPic = (boolean) showImgBtn.getTag();
        if (showPic) {
            params.addProperty("type", 15);
        }
        ApiClient.getInstance(mContext).getKnowledgePackageIndex(params, GET_LIST_CODE, this);
    }


    /**
     * Keeps item follow states and font size in sync with other screens. The receiver is
     * unregistered in onDestroy.
     */
    private void initBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                // The first matching id wins. Its follow flag is copied into uiModels and the grid
                // adapter is given the list again. onNext sends this same action after a package
                // collection, so this receiver also sees it.
                if ("jp.info.detail.sc".equals(action)) {//收藏图文详情
                    for (DailyKnowledgePackageModel.ListBean uiModel : uiModels) {
                        if (uiModel.getId().equals(intent.getStringExtra("id"))) {
                            uiModel.setIsFollow(intent.getIntExtra("isCollection", 0));
                            staggeredAdapter.setData(uiModels);
                            break;
                        }
                    }
                } else if ("jp.comm.font.size.change".equals(action)) {
                    linearAdpter.refresh();
                }
            }


        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.detail.sc");
        intentFilter.addAction("jp.comm.font.size.change");
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }


    /**
     * Must run after initData, because the path is built from the ids read from the intent.
     */
    private void initCache() {
        cachePath = getCacheDir().getPath() + "/knowlageDetail_" + id + "_" + cataId + "_" + packageId + ".dat";
        fileCacheManager = new FileCacheManager();


    }

    private void initData() {

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        cataId = intent.getStringExtra("cataId");
        packageId = intent.getStringExtra("packageId");
        showType = intent.getIntExtra("showType", 0);
        // A missing bundle makes getBundleExtra return null, and a payload that is not
        // HeadLineData fails the cast. Both cases end up with extra set to null, which hides the
        // download entry in initPopupWindows.
        try {
            Bundle bundle = intent.getBundleExtra("extra");
            extra = (HeadLineData) bundle.getSerializable("data");
        } catch (Exception e) {
            extra = null;
        }

        uiModels = new ArrayList<>();
    }

    private void initPopupWindows() {

        popWindowView = View.inflate(mContext, R.layout.poput_more, null);
        showImgBtn = (TextView) popWindowView.findViewById(R.id.pop_showImg);
        collectionBtn = (TextView) popWindowView.findViewById(R.id.pop_collection);
        shareBtn = (TextView) popWindowView.findViewById(R.id.pop_share);
        downloadBtn = (TextView) popWindowView.findViewById(R.id.pop_download);
        showImgSpliteLine = popWindowView.findViewById(R.id.line1);
        downloadSplitLine = popWindowView.findViewById(R.id.line3);

        showImgBtn.setTag(false);
        showImgBtn.setOnClickListener(this);
        collectionBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        showImgBtn.setTag(false);
        collectionBtn.setTag(false);

        if (extra == null || extra.getDownloadUrl() == null) {
            downloadBtn.setVisibility(View.GONE);
            downloadSplitLine.setVisibility(View.GONE);
        } else {
            downloadBtn.setVisibility(View.VISIBLE);
            downloadSplitLine.setVisibility(View.VISIBLE);
        }
        moreBtnPopupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        moreBtnPopupWindow.setOutsideTouchable(true);
        moreBtnPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // On the popup view's first pre-draw, the listener removes itself so it runs once. It then
        // shows the popup again now that the view has a measured width. The x offset of minus
        // popup width plus icon width lines up the right edges. For example, a 300 px popup under
        // a 48 px icon is shifted by -252 px.
        popWindowView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                popWindowView.getViewTreeObserver().removeOnPreDrawListener(this);
                moreBtnPopupWindow.dismiss();
                moreBtnPopupWindow.showAsDropDown(rightIcon, -popWindowView.getMeasuredWidth() + rightIcon.getWidth(), 0);
                return false;
            }
        });

        // The dialog's right button also routes to onClick, where the right_btn id branch handles
        // it.
        payDialog = new CommonDialog(mContext);
        payDialog.setTag(false);
        payDialog.setRightClickListener(this);
    }


    private void initView() {

        String title = getIntent().getStringExtra("title");
        topName.setText(title);

        leftIcon.setImageResource(R.mipmap.guanzhufanhui);
        rightIcon.setImageResource(R.mipmap.guanzhugengduo);

        rightIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);


        // The cover keeps a 922:302 aspect ratio and is rounded to the nearest pixel. For example,
        // a 1080 px wide screen gives 1080 * 302 / 922 = 353.75, plus 0.5 gives 354.25, truncated
        // to 354.
        imageCover.getLayoutParams().height = (int) (DensityUtil.getScreenWidth() * 302f / 922f + 0.5f);


        TextView remindText = (TextView) emptyLayout.findViewById(R.id.remind_text);
        remindText.setText("暂无数据~");
        View btn = emptyLayout.findViewById(R.id.remind_btn);
        btn.setVisibility(View.GONE);


        // Page numbering starts at 1, and onCompleted and onNext treat page 1 as a full refresh.
        mRefresh.setTag(1);

        mRefresh.setOnRefreshListener(this);

        mRefresh.setLoadMoreEnabled(true);

        mRefresh.setOnLoadMoreListener(this);
        // This overrides the preceding setLoadMoreEnabled(true). Load more is enabled only when
        // the showType from the launching intent is not 1.
        mRefresh.setLoadMoreEnabled(showType != 1);

        listView.setHasFixedSize(true);
        linearAdpter = new HeadLineAdapter2(mContext, null);
        knowledgeAdapter = new DailyKnowledgeAdapter(mContext, null);
        // Vertical scrolling is disabled in this manager, so the RecyclerView itself never scrolls
        // vertically; the same holds for the grid manager below.
        linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearAdpter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onLinearItemClick(position);
            }
        });

        staggeredAdapter = new CollectionAdapter(mContext, null);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        staggeredAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int positon) {
                onStaggeredItemClick(positon);
            }
        });

        staggeredAdapter.setListener(new CollectionAdapter.OnCollectionClickListener() {
            @Override
            public void onItemCollectionClick(int positon) {
                KnowlageDetailActivity.this.onItemCollectionClick(positon);
            }
        });
    }


    /**
     * Updates the item's follow flag before the server answers. The position is packed into the
     * request code, so onError can find the same item and flip the flag back. For example,
     * position 4 sends code 43, and onError recovers 43 / 10 = 4.
     */
    private void onItemCollectionClick(int positon) {


        DailyKnowledgePackageModel.ListBean model = uiModels.get(positon);

        JsonObject params = new JsonObject();
        params.addProperty("token", ApiClient.token);
        params.addProperty("id", model.getId());

        params.addProperty("type", 15);

        if (model.getIsFollow() == 1) {
            ApiClient.getInstance(mContext).unfavoriteHeadline(params, positon * 10 + ITEM_COLLECTION_CODE, this);
        } else {
            ApiClient.getInstance(mContext).favoriteHeadline(params, positon * 10 + ITEM_COLLECTION_CODE, this);
        }

        model.setIsFollow(model.getIsFollow() == 1 ? 0 : 1);

        listView.getAdapter().notifyDataSetChanged();

    }

    /**
     * Items with layout 5 are sub-packages and open another instance of this activity with the
     * item's id as cataId. No "id" extra is passed, so the child screen's mainId and cache name
     * use null. Other items run the command named by the model, with company, record and type ids
     * as its receiver.
     */
    private void onLinearItemClick(int positon) {

        HeadLineData model = (HeadLineData) knowlageModel.getList().get(positon);
        if (model.getLayout() == 5) {//子包
            Intent intent = new Intent(mContext, KnowlageDetailActivity.class);
            intent.putExtra("cataId", model.getId());
            intent.putExtra("packageId", model.getPackageId());
            intent.putExtra("title", model.getTitle());
            startActivity(intent);
            return;
        }

        CommandReceiver receiver = new CommandReceiver.Builder(mContext).withCompanyId(model.getCompanyId()).withRecordId(model.getRecordId()).withParameterId(model.getType() + "").build();

        CommandInvoker.executeCommand(Command.create(model.getCommand(), receiver));

    }

    /**
     * Sub-packages open a nested detail screen. Any other item opens the image viewer over every
     * non-package item. The clicked position is remapped into that filtered list. For example,
     * with [package, A, B] and B clicked at position 2, the viewer gets [A, B] and position 1.
     */
    private void onStaggeredItemClick(int positon) {

        DailyKnowledgePackageModel.ListBean model = uiModels.get(positon);
        if (model.getLayout() == 5) {//子包
            DailyKnowledgePackageModel.ListBean listBean = uiModels.get(positon);
            Intent intent = new Intent(mContext, KnowlageDetailActivity.class);
            intent.putExtra("cataId", listBean.getId());
            intent.putExtra("packageId", listBean.getPackageId());
            intent.putExtra("title", listBean.getTitle());
            startActivity(intent);

            return;
        }


        int pos = 0;

        List<ProductUIModel> uiModels1 = new ArrayList<>();
        for (int i = 0; i < uiModels.size(); i++) {
            DailyKnowledgePackageModel.ListBean uiModel = uiModels.get(i);
            if (uiModel.getLayout() == 5) {
                continue;
            }
            if (i == positon) {
                pos = uiModels1.size();
            }
            ProductUIModel item = new ProductUIModel();

            // The item name fills both name and productName of the viewer model.
            item.setProductId(uiModel.getProductId());
            item.setId(uiModel.getId());
            item.setName(uiModel.getName());
            item.setProductName(uiModel.getName());
            item.setCover(uiModel.getCover());
            item.setIsFollow(uiModel.getIsFollow());
            item.setType(uiModel.getType());

            uiModels1.add(item);
        }


        ImageActivity.startActivity(mContext, pos, 1, uiModels1);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_knowlage_detail;
    }

    /**
     * The order matters. initData supplies the ids used by initCache and initView, and the popup
     * buttons from initPopupWindows must exist before updateView reads their tags. With a null
     * model, updateView shows the empty layout. The layout is hidden again right away so the
     * screen does not flash "no data" while the cache is read.
     */
    @Override
    protected void init() {
        contentView.setBackgroundResource(R.color.gray_bg);
        initData();
        initCache();
        initBroadcast();
        initView();
        initPopupWindows();

        updateView(knowlageModel);
        emptyLayout.setVisibility(View.GONE);
        readCache();
    }

    @Override
    public void onClick(View v) {
        if (v == leftIcon) {
            finish();
        } else if (v == rightIcon) {//更多按钮
            // The popup view is measured before the first show so its width can be used to
            // right-align it under the icon; the pre-draw listener repeats this once after real
            // layout.
            popWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            moreBtnPopupWindow.showAsDropDown(rightIcon, -popWindowView.getMeasuredWidth() + rightIcon.getWidth(), 0);
        } else if (v == showImgBtn) {//显示图片或者全部

            moreBtnPopupWindow.dismiss();
            showImgBtn.setTag(!(boolean) showImgBtn.getTag());
            updateShowImgBtn();
            mRefresh.autoRefresh();
        } else if (v == collectionBtn) {//收藏

            moreBtnPopupWindow.dismiss();
            // The follow state flips before the request is sent. onError flips it back and
            // refreshes the text if the request fails. Packages are collected with type 26 under
            // packageId.
            collectionBtn.setTag(!(boolean) collectionBtn.getTag());

            JsonObject params = new JsonObject();
            params.addProperty("id", packageId);
            params.addProperty("type", 26);


            if ((boolean) collectionBtn.getTag()) {
                ApiClient.getInstance(mContext).favoriteHeadline(params, COLLECTION_CODE, this);
            } else {
                ApiClient.getInstance(mContext).unfavoriteHeadline(params, COLLECTION_CODE, this);
            }

            updateCollectionBtn();
        } else if (v == shareBtn) {

            moreBtnPopupWindow.dismiss();
            // The helper is created once, and its text and URLs are refreshed from the current
            // model on each share.
            if (shareBuilder == null) {
                shareBuilder = new ShareHelper(this).setTitle(mContext.getResources().getString(R.string.app_name));
            }
            shareBuilder.setText(knowlageModel.getTitle())
                    .setShareUrl(knowlageModel.getTitle() + " " + knowlageModel.getShareUrl())
                    .setTargetUrl(knowlageModel.getShareUrl())
                    .setQrContent(knowlageModel.getShareUrl());
            // If the cover cannot be turned into a share image, the launcher icon is used instead.
            // The finally block opens the share panel in either case.
            try {
                shareBuilder.setImage(new UMImage(mContext, knowlageModel.getCover()));
            } catch (Exception e) {
                shareBuilder.setImage(new UMImage(mContext, R.mipmap.icon_launcher));
            } finally {
                shareBuilder.buildShareAction().open();
            }

        } else if (v == downloadBtn) {
            moreBtnPopupWindow.dismiss();

            toDownload();
        } else if (v.getId() == R.id.right_btn) {
            if (knowlageModel != null) {

                if ((boolean) payDialog.getTag()) {
                    JsonObject params = new JsonObject();
                    params.addProperty("type", knowlageModel.getType());
                    params.addProperty("id", packageId);
                    params.addProperty("integral", knowlageModel.getIntegral());
                    ApiClient.getInstance(mContext).purchaseHeadlineDetailsIntegral(params, PAY_CODE, this);
                } else {
                    startActivity(new Intent(mContext, IntegralBuyActivity.class));
                }

            }
        }
    }

    @Override
    public void onCompleted(int code) {
        // Ends whichever animation the current page started: refresh for page 1, load-more for
        // later pages.
        switch (code) {
            case GET_LIST_CODE:
                int page = (int) mRefresh.getTag();
                if (page == 1) {
                    mRefresh.refreshComplete();
                } else {
                    mRefresh.loadMoreComplete();
                }
                break;
            case COLLECTION_CODE:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Saving runs on its own thread with the model as it stands at this point.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        saveDataToCache(knowlageModel);
        super.onDestroy();
    }

    /**
     * Rolls back optimistic changes. onCompleted then stops the refresh or load-more animation.
     * For a failed load-more, the page number steps back so the next attempt asks for the same
     * page. For example, a failed page 3 leaves the tag at 2, and the next load-more requests 3
     * again. The step back must come after onCompleted, which still needs the page above 1 to end
     * the load-more state.
     */
    @Override
    public void onError(int code) {

        if (code == COLLECTION_CODE) {
            collectionBtn.setTag(!(boolean) collectionBtn.getTag());
            updateCollectionBtn();
        } else {

            if (code % 10 == ITEM_COLLECTION_CODE) {
                int position = code / 10;

                DailyKnowledgePackageModel.ListBean model = uiModels.get(position);
                model.setIsFollow(model.getIsFollow() == 1 ? 0 : 1);
                listView.getAdapter().notifyDataSetChanged();

            }
        }
        onCompleted(code);
        if (code == GET_LIST_CODE && (int) mRefresh.getTag() > 1) {
            mRefresh.setTag((int) mRefresh.getTag() - 1);
        }

    }

    @Override
    public void onLoadMore() {
        // When the footer says every page has loaded, no request is sent; only the load-more state
        // is cleared.
        if (footer.isLoadComplete()) {
            onCompleted(GET_LIST_CODE);
        } else {
            mRefresh.setTag((int) mRefresh.getTag() + 1);
            getData();
        }
    }

    @Override
    public void onNext(IModel model, int code) {
        // A non-zero errcode is shown as a toast and handled exactly like a network failure,
        // including any rollback.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(code);
        } else {

            if (code == GET_LIST_CODE) {

                KnowlageModel knowlageModel = model.getEntity(KnowlageModel.class);

                // Page 1, or no model yet, replaces the model and takes the follow state from the
                // server. Later pages append their items to the existing list, or adopt the new
                // list if the old one was null.
                if (((int) mRefresh.getTag()) == 1 || this.knowlageModel == null) {
                    this.knowlageModel = knowlageModel;
                    if (knowlageModel != null) {
                        collectionBtn.setTag(knowlageModel.getIsFollow() == 1);
                    }


                } else if (this.knowlageModel.getList() == null && knowlageModel != null) {
                    this.knowlageModel.setList(knowlageModel.getList());
                } else if (knowlageModel != null && knowlageModel.getList() != null && knowlageModel.getList().size() > 0) {
                    this.knowlageModel.getList().addAll(knowlageModel.getList());
                }

                // An empty or missing list on a page after the first marks the footer complete,
                // which stops further page requests in onLoadMore. Any page-1 result resets it.
                if (((int) mRefresh.getTag()) == 1 || (knowlageModel != null && knowlageModel.getList() != null && knowlageModel.getList().size() > 0)) {
                    footer.setLoadComplete(false);
                } else {
                    footer.setLoadComplete(true);
                }
                updateView(this.knowlageModel);

            } else if (code == COLLECTION_CODE) {//图文详情收藏

                //刷新列表中的收藏状态
                Intent intent = new Intent("jp.info.detail.sc");
                intent.putExtra("id", packageId);
                intent.putExtra("isCollection", (boolean) collectionBtn.getTag() ? 1 : 0);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            } else if (code % 10 == ITEM_COLLECTION_CODE) {
                // item collection needs no further handling
            } else if (code == PAY_CODE) {
                knowlageModel.setViewPermit(0);
                toDownload();
                onRefresh();
            }
        }

    }


    @Override
    public void onRefresh() {
        mRefresh.setTag(1);
        getData();
    }

    @Override
    public void onStart(int code) {
    }

    /**
     * Before writing, the model's type is stamped with the current display mode: 0 for the linear
     * list, 15 for the grid. readCache turns any non-zero type back into image-only mode. A null
     * model is passed to the cache manager unchanged.
     */
    private void saveDataToCache(final KnowlageModel knowlageModel) {
        new Thread(new Runnable() {
            @Override
            public void run() {


                if (knowlageModel != null) {
                    if (listView.getLayoutManager() instanceof LinearLayoutManager) {
                        knowlageModel.setType(0);
                    } else {
                        knowlageModel.setType(15);
                    }
                }

                fileCacheManager.wirteObject(knowlageModel, cachePath);
            }
        }).start();
    }

    /**
     * The file is read on an IO thread and delivered on the main thread. After delivery, an empty
     * cache starts a visible auto refresh. A cache with items instead requests page 1 quietly
     * while the cached list stays on screen. A read failure goes through onCompleted, so the
     * network load still happens.
     */
    private void readCache() {
        Observable.create(new Observable.OnSubscribe<KnowlageModel>() {
            @Override
            public void call(Subscriber<? super KnowlageModel> subscriber) {
                subscriber.onNext((KnowlageModel) fileCacheManager.readObject(cachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<KnowlageModel>() {
            @Override
            public void onCompleted() {
                if (knowlageModel == null || knowlageModel.getList() == null || knowlageModel.getList().size() == 0) {
                    mRefresh.autoRefresh();
                } else {
                    mRefresh.setTag(1);
                    getData();
                }
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(KnowlageModel model) {
                knowlageModel = model;

                if (knowlageModel != null) {
                    // Restores the image-only mode saved by saveDataToCache and the follow state,
                    // before updateView reads both tags.
                    showImgBtn.setTag(knowlageModel.getType() != 0);
                    collectionBtn.setTag(knowlageModel.getIsFollow() == 1);
                }
                updateView(knowlageModel);
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * In image-only mode the entry offers to go back to showing everything; otherwise it offers
     * image-only.
     */
    private void updateShowImgBtn() {
        boolean isShowImg = (boolean) showImgBtn.getTag();
        showImgBtn.setText(isShowImg ? "显示全部" : "只显示图片");
    }

    /**
     * 更新收藏按钮
     */
    private void updateCollectionBtn() {

        boolean isShowImg = (boolean) collectionBtn.getTag();
        collectionBtn.setText(isShowImg ? "取消收藏" : "收藏");
    }

    /**
     * Shows the model in one of three setups. In image-only mode it uses the grid with
     * staggeredAdapter. Otherwise it uses the linear list with knowledgeAdapter when showType is
     * 1, or with linearAdpter for any other showType. Managers and adapters are swapped only when
     * they differ from the current ones.
     */
    private void updateView(KnowlageModel knowlageModel) {

        if (knowlageModel == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.GONE);
            imageCover.setVisibility(View.GONE);
        } else {
            shareBtn.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(knowlageModel.getDownloadUrl())) {
                downloadBtn.setVisibility(View.GONE);
                downloadSplitLine.setVisibility(View.GONE);
            } else {
                downloadBtn.setVisibility(View.VISIBLE);
                downloadSplitLine.setVisibility(View.VISIBLE);
            }

            // The server's showType replaces the one from the intent. For showType 1 the
            // show-image entry is hidden, and the cover banner appears only outside image-only
            // mode.
            showType = knowlageModel.getShowType();

            showImgBtn.setVisibility(showType == 1 ? View.GONE : View.VISIBLE);
            showImgSpliteLine.setVisibility(showType == 1 ? View.GONE : View.VISIBLE);

            if (showType == 1 && (boolean) showImgBtn.getTag() == false) {
                imageCover.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(mContext, knowlageModel.getCover(), imageCover);
            } else {
                imageCover.setVisibility(View.GONE);
            }

            List<DailyKnowledgePackageModel> list = knowlageModel.getList();
            if (list == null || list.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(knowlageModel.getTitle())) {
                topName.setText(knowlageModel.getTitle());
            }

            if ((boolean) showImgBtn.getTag() == false) {
                if (listView.getLayoutManager() != linearLayoutManager) {
                    listView.setLayoutManager(linearLayoutManager);
                }

                if (showType == 1 && listView.getAdapter() != knowledgeAdapter) {
                    listView.setAdapter(knowledgeAdapter);
                } else if (showType != 1 && listView.getAdapter() != linearAdpter) {
                    listView.setAdapter(linearAdpter);
                }

                if (showType == 1) {
                    knowledgeAdapter.setData(list);
                } else {
                    linearAdpter.setItems(list);
                }

            } else {

                if (listView.getLayoutManager() != staggeredGridLayoutManager) {
                    listView.setLayoutManager(staggeredGridLayoutManager);
                }

                if (listView.getAdapter() != staggeredAdapter) {
                    listView.setAdapter(staggeredAdapter);
                }

                // Flattens the packages for the grid. A sub-package becomes one stub item that
                // keeps layout 5, so grid clicks open it as a package. Any other package adds its
                // child items, and null entries are skipped.
                uiModels.clear();

                if (list != null) {
                    for (DailyKnowledgePackageModel listModel : list) {

                        if (listModel == null) {
                            continue;
                        }
                        if (listModel.getLayout() == 5) {//子包
                            DailyKnowledgePackageModel.ListBean packageModel = new DailyKnowledgePackageModel.ListBean();

                            packageModel.setPackageId(listModel.getPackageId());
                            packageModel.setLayout(listModel.getLayout());
                            packageModel.setId(listModel.getId());
                            packageModel.setName(listModel.getTitle());
                            uiModels.add(packageModel);
                        } else if (listModel.getList() != null && listModel.getList().size() > 0) {
                            uiModels.addAll(listModel.getList());
                        }
                    }
                }

                staggeredAdapter.setData(uiModels);

            }

            updateShowImgBtn();
            updateCollectionBtn();

        }
    }

    /**
     * Does nothing until a model has loaded. A view permit of 8 asks for credits through the pay
     * dialog, and nothing is shown if no user data is available. Any other permit opens a QR code
     * screen for the download URL.
     */
    private void toDownload() {

        if (knowlageModel == null) {
            return;
        }

        if (knowlageModel.getViewPermit() == 8) {//需要积分
            UserData userData = application.getUserData();
            if (userData != null) {

                if (userData.getIntegralNum() >= knowlageModel.getIntegral()) {
                    payDialog.setTag(true);
                    payDialog.setContentText("是否确定支付" + knowlageModel.getIntegral() + "知识币下载内容？");
                } else {
                    payDialog.setTag(false);
                    payDialog.setContentText("你当前知识币不足，是否充值知识币？");
                }
                payDialog.show();
            }
        } else {//不需要积分
            String url = knowlageModel.getDownloadUrl();
            String fileName = knowlageModel.getFileName();
            String cover = knowlageModel.getCover();
            double fileSize = knowlageModel.getFileSize();

//            显示格式"扫我即可下载（%s）"
            String qrText;
            // The size is in bytes and is shown with the largest unit it reaches, to two decimals.
            // For example, 2621440 bytes is at least 1024 * 1024, so it is divided by 1048576 and
            // shows as 2.50M.
            if (fileSize < 1024) {
                qrText = String.format(Locale.getDefault(), "扫我即可下载(%.2fB)", fileSize);
            } else if (fileSize < 1024 * 1024) {
                fileSize /= 1024;
                qrText = String.format(Locale.getDefault(), "扫我即可下载(%.2fk)", fileSize);
            } else if (fileSize < 1024 * 1024 * 1024) {
                fileSize /= 1024 * 1024;
                qrText = String.format(Locale.getDefault(), "扫我即可下载(%.2fM)", fileSize);
            } else {
                fileSize /= 1024 * 1024 * 1024;
                qrText = String.format(Locale.getDefault(), "扫我即可下载(%.2fG)", fileSize);
            }

            QrCodeShowActivity.openQRCode(mContext, url, fileName, url, cover, qrText);
        }
    }
}
