/*
 * Shows headline news as a row of category tabs over a pager that holds one CommNewsFragment per
 * category, beneath a collapsible header driven by UCViewHeaderBehavior. Categories are read from
 * the local DbHelper table first. They are fetched from ApiClient.listHeadlineNav when the table
 * read fails or returns nothing. Either path fills headLines, derives the items labels from it and
 * then calls init, which wires the tabs, pager, header callbacks and scrolling. Opening the header
 * turns off swiping, refresh, load-more and fling on the visible page, and closing it turns them
 * back on. Reordering in SortPopupWindow changes headLines in place; closing the dialog saves the
 * order, rebuilds the pages and sends the order to the server.
 */
package com.jp.knowledge.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.client.android.CaptureActivity;
import com.iflytek.cloud.SpeechError;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.NewsPagerAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.SearchActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.db.DbHelper;
import com.jp.knowledge.dialog.SortPopupWindow;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.VoiceInputHelper;
import com.jp.knowledge.view.CommViewPage;
import com.jp.knowledge.view.HomePageView;
import com.jp.knowledge.view.HomePagerHeaderRecycerView;
import com.jp.knowledge.view.ItemView;
import com.jp.knowledge.view.TabView;
import com.jp.knowledge.view.TopItemView;
import com.jp.knowledge.view.behavior.UCViewHeaderBehavior;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Serves as the listener for its own clicks, for each page's refresh completion and for ApiClient
 * responses; the requestCode passed back to onNext tells which request a response answers.
 */
public class ToutiaoFragment extends BaseFragment implements View.OnClickListener, CommNewsFragment.RefreshListener, ResponseHandler.ResponseListener {
    protected Context mContext;
    private final int HEAD_LINE_CODE = 1;//获取头条列表

    private final int REQUEST_RECORD_AUDIO_CODE = 2; //请求录音权限码
    private final int REQUEST_CAMERA_CODE = 3; //请求摄像头权限码
    private final int QR_SCAN_CODE = 4; //二维码扫描
    private final int HEAD_LINE_UPDATE = 5; //保存头条数据
    protected View contentView;
    /**
     * Tab labels, one per entry of headLines and in the same order; initHeadStr rebuilds it
     * whenever headLines changes.
     */
    protected String[] items = null;
    protected List<String> tabNames;//标签名字
    protected List<Fragment> fragments;
    protected NewsPagerAdapter fragmentAdapter;
    /**
     * Category list that drives the tabs and pages: index i of headLines, items and fragments
     * refers to the same category, and the sort dialog reorders this list in place.
     */
    protected List<HeadLine> headLines;

    protected ImageView rightIcon;
    private ImageView shaiXuan;//筛选
    private HomePageView homePageView;

    private RelativeLayout headLayout;//头部布局
    private TopItemView itemViews;
    private CommViewPage viewPage;
    private TabView tabView;
    private LinearLayout itemContentView;
    private View headTopView;//头部展示的布局

    private SortPopupWindow window;
    private UCViewHeaderBehavior headerBehavior;

    /**
     * Lets a host react when the header opens or closes; init relays these calls from
     * UCViewHeaderBehavior.
     */
    public interface OnBebaviorListener {
        void onBebaviorOpen();

        void onBebaviorClose();
    }

    private OnBebaviorListener bebaviorListener;

    public void setOnBebaviorListener(OnBebaviorListener bebaviorListener) {
        this.bebaviorListener = bebaviorListener;
    }

    /**
     * Does nothing until init has taken the behavior from the header layout's CoordinatorLayout
     * params.
     */
    public void closeHeader() {
        if (headerBehavior != null) {
            headerBehavior.closePager();
        }
    }

    /**
     * Scrolls the current page back to its start, then opens the header. The finally block runs
     * even when the catch returns, so the header still opens if fragments is not built yet or the
     * cast fails.
     */
    public void openHeader() {
        try {
            CommNewsFragment fragment = (CommNewsFragment) fragments.get(viewPage.getCurrentItem());
            fragment.scrollToStart();
        } catch (Exception e) {
            return;
        }finally {
            if (headerBehavior != null) {
                headerBehavior.openPager();
            }
        }
    }

    /**
     * Returns false before init, so callers treat a missing header as open.
     */
    public boolean headerIsClosed() {
        return headerBehavior == null ? false : headerBehavior.isClosed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. mContext is taken from the activity here, so every later
        // method that uses it relies on onCreateView having run first.
        contentView = inflater.inflate(R.layout.toutiao_fragment, null);
        mContext = getActivity();
        tabNames = new ArrayList<>();
        // headLines is a field and outlives the view, so a recreated view reuses it without
        // touching the database or the network.
        if (headLines == null || headLines.size() <= 0) {
            DbHelper.getInstance().queryAll(HeadLine.class, new Subscriber<List<HeadLine>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    getHeadLine();
                }

                @Override
                public void onNext(List<HeadLine> headLineList) {
                    headLines = headLineList;
                    // An empty table is handled the same way as a failed read.
                    if (headLines == null || headLines.size() <= 0) {
                        getHeadLine();
                    }else{
                        initHeadStr(headLines.size());
                        init();
                    }
                }
            });
        } else {
            initHeadStr(headLines.size());
            init();
        }
        return contentView;
    }

    /**
     * 获取头条数据
     */
    private void getHeadLine() {
        // The request body is the token plus type 12; the same type value is sent with
        // updateHeadlineNav when a new order is saved.
        JsonObject requsetParam = new JsonObject();
        requsetParam.addProperty("token", ApiClient.token);
        requsetParam.addProperty("type", 12);
        ApiClient.getInstance(mContext).listHeadlineNav(requsetParam, HEAD_LINE_CODE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a scan started with QR_SCAN_CODE that returns result code 10001; the url
        // extra is shown only as a toast.
        if (requestCode == QR_SCAN_CODE && resultCode == 10001) {
            String url = data.getStringExtra("url");
            ToasUtil.toast(mContext, url);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults is ignored for both codes. Once permission is granted, the
        // original action runs again and re-checks the permission before it proceeds.
        if (requestCode == REQUEST_RECORD_AUDIO_CODE && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToasUtil.toast(mContext, "抱歉，你没有权限访问打开麦克风，请到设置中开启麦克风权限后重试");
            } else {
                openVoiceInput();
            }
        } else if (requestCode == REQUEST_CAMERA_CODE && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToasUtil.toast(mContext, "抱歉，你没有权限访问打开摄像头，请到设置中开启摄像头权限后重试");
            } else {
                scanQR();
            }
        }
    }

    /**
     * 开通语音识别
     */
    private void openVoiceInput() {
        // Below API 23, permissions are granted at install time, so the check is skipped.
        // Otherwise a missing permission is requested, and onRequestPermissionsResult calls back
        // here.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_CODE);
        } else {
            VoiceInputHelper helper = VoiceInputHelper.getInstance(mContext);
            helper.startListening(new VoiceInputHelper.VoiceResultListener() {
                @Override
                public void onChanged(String result) {

                }

                @Override
                public void onError(SpeechError error) {

                }

                @Override
                public void onResult(String result) {
                    // Blank recognition results are dropped; any other text opens a search with
                    // it.
                    if (result.trim().length() > 0) {
                        SearchActivity.gotoSearch(mContext, result, 0);
                    }
                }
            });
        }

    }

    /**
     * 打开二维码扫描
     */
    private void scanQR() {
        // Uses the same permission flow as openVoiceInput, but for the camera; the scanner's
        // result arrives in onActivityResult.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_CODE);
        } else {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            startActivityForResult(intent, QR_SCAN_CODE);
        }

    }

    /**
     * 初始化头条文字描述
     *
     * @param size 头条数量
     */
    private void initHeadStr(int size) {
        // Allocates a new array on each call; size must not exceed headLines.size() or get(i)
        // throws. Example: three headlines give a three-label array in list order.
        items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = headLines.get(i).getTypeName();
        }
    }

    /**
     * 设置头部信息
     */
    private void setHeadInfo() {
        topDesc.setText("一路同行的头条");
    }


    /**
     * 初始化控件
     */

    protected void init() {
        // Needs items and headLines set beforehand, since the tabs and pages are built from them;
        // each call creates a new set of pages.
        initHead(contentView);
        setHeadInfo();
        headTopView = contentView.findViewById(R.id.head_line_show);
        headLayout = (RelativeLayout) contentView.findViewById(R.id.head_layout);
        rightIcon = (ImageView) contentView.findViewById(R.id.icon_serach);
        rightIcon.setVisibility(View.VISIBLE);

        contentView.findViewById(R.id.module_name).setVisibility(View.GONE);
        contentView.findViewById(R.id.module_desc).setVisibility(View.GONE);
        contentView.findViewById(R.id.icon_left).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.text_left).setVisibility(View.VISIBLE);
        ((ImageView) contentView.findViewById(R.id.icon_left)).setImageResource(R.mipmap.headlines_icon);
        ((TextView) contentView.findViewById(R.id.text_left)).setText("今日知识");


        itemViews = (TopItemView) contentView.findViewById(R.id.items_content);

        viewPage = (CommViewPage) contentView.findViewById(R.id.content_page);
        tabView = (TabView) contentView.findViewById(R.id.tab_view);

        itemContentView = itemViews.getContentView();
        itemViews.addItems(items);

        shaiXuan = (ImageView) contentView.findViewById(R.id.shaixuan);
        shaiXuan.setOnClickListener(this);

        // One page per label, each created with its headline's type id so that it loads that
        // category.
        int length = items.length;
        fragments = new ArrayList();
        for (int i = 0; i < length; i++) {
            CommNewsFragment fragment = new CommNewsFragment();
            fragment.newInstance(headLines.get(i).getTypeId());
            fragment.setRefreshListener(this);
            fragments.add(fragment);
        }
        tabNames.clear();
        for (int i = 0; i < items.length; i++) {
            tabNames.add(items[i]);
        }
        fragmentAdapter = new NewsPagerAdapter(getChildFragmentManager(), fragments);
        viewPage.setAdapter(fragmentAdapter);
        // The tab view is linked to the pager first and is then given the labels.
        tabView.setupWithViewPager(viewPage);
        tabView.setTabItems(tabNames);


        //页卡切换更新事件
        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Scrolls the tab strip so the selected tab is fully visible, then marks it
                // selected. A width of 0 (tab not yet measured) falls back to itemTemWidth, the
                // width of the tab last picked in the sort dialog.
                int width = itemViews.getItemWidth(position);
                if (width == 0) {
                    width = itemTemWidth;
                }
                int[] selectPoint = itemViews.getItemPositionOnWindow(position);
                int[] locationPoint = new int[2];
                itemViews.getLocationInWindow(locationPoint);
                // disValue is the tab's left offset inside the strip, and disValue2 is the room
                // left up to the strip's right edge. Example: a strip at x=0 with width 1000 and a
                // tab at x=950 with width 120 give disValue 950 and disValue2 50, so the strip
                // scrolls right by 70. A tab at x=-40 scrolls it left by 40.
                int disValue = selectPoint[0] - locationPoint[0];
                int disValue2 = locationPoint[0] + itemViews.getWidth() - selectPoint[0];

                if (disValue < 0) {
                    itemViews.smoothScrollBy(disValue, 0);
                } else if (disValue2 < width) {
                    itemViews.smoothScrollBy(width - disValue2, 0);
                }
                itemViews.selectedCur(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //标签滑动监听事件
        itemViews.setOnItemChangeListener(new TopItemView.ItemChangeListerner() {
            @Override
            public void done(ItemView itemView, int position) {
                // Tapping a tab only moves the pager; onPageSelected then scrolls the strip and
                // highlights the tab.
                viewPage.setCurrentItem(position);
            }
        });

        rightIcon.setOnClickListener(this);

        homePageView = ((HomePagerHeaderRecycerView) contentView.findViewById(R.id.home_page_view)).getHomePageView();
        homePageView.setHomePageViewCallback(new HomePageView.HomePageViewCallback() {
            @Override
            public void onWatchMoreClick() {
                if (headerBehavior != null) {
                    headerBehavior.closePager();
                }
            }

            @Override
            public void onQRCodeScanfClick() {
                scanQR();
            }

            @Override
            public void onVoiceInputClick() {
                openVoiceInput();
            }

            @Override
            public void refreshData() {
                // Tags homePageView with the current page's type id before refreshing, so
                // onRefreshFinish can tell which page's completion should end the header's refresh
                // state.
                CommNewsFragment fragment = (CommNewsFragment) fragments.get(viewPage.getCurrentItem());
                String tagString = fragment.getTypeId();
                homePageView.setTag(tagString);
                fragment.onRefresh();
            }

        });

        // The behavior comes from the layout params of news_view_header_layout, and the cast
        // requires that view to carry a UCViewHeaderBehavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) contentView.findViewById(R.id.news_view_header_layout).getLayoutParams();
        headerBehavior = (UCViewHeaderBehavior) layoutParams.getBehavior();
        headerBehavior.setOnBebaviorListener(new UCViewHeaderBehavior.OnBebaviorListener() {
            @Override
            public void onBebaviorOpen() {
                // While the header is open, the pages do not scroll, refresh or swipe on their
                // own; closing the header hands scrolling back to them.
                setNestedScroll(false);
                if (bebaviorListener != null) {
                    bebaviorListener.onBebaviorOpen();
                }
            }

            @Override
            public void onBebaviorClose() {
                setNestedScroll(true);
                if (bebaviorListener != null) {
                    bebaviorListener.onBebaviorClose();
                }
            }
        });

        // Starts with page scrolling off, then closes the header after 300 ms; closing turns
        // scrolling back on through onBebaviorClose.
        setNestedScroll(false);
        homePageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeHeader();
            }
        }, 300);

    }


    /**
     * Clears the stored table and saves the given list, so the stored order matches the list
     * order.
     */
    protected void saveDb(final List<HeadLine> headLines) {
        DbHelper.getInstance().deleteAll(HeadLine.class);
        DbHelper.getInstance().save(headLines);
    }

    /**
     * Switches only the page visible now; other pages keep the state they had. fragments must
     * already be built.
     */
    private void setNestedScroll(boolean setScroll) {
        viewPage.setSwapSwitchEnable(setScroll);
        ((CommNewsFragment) fragments.get(viewPage.getCurrentItem())).setRefreshEnabled(setScroll);
        ((CommNewsFragment) fragments.get(viewPage.getCurrentItem())).setLoadMoreEnabled(setScroll);
        ((CommNewsFragment) fragments.get(viewPage.getCurrentItem())).showTipAfterGetData(setScroll);

        ((CommNewsFragment) fragments.get(viewPage.getCurrentItem())).setCanFling(setScroll);
    }

    @Override
    public void onRefreshFinish(String type) {
        // Only the page whose type id refreshData put on the tag ends the header's refresh and
        // clears the tag. Completions from other pages, or any completion while the tag is null,
        // leave the header alone.
        if (type.equals(homePageView.getTag())) {
            homePageView.dataRefreshFinish();
            homePageView.setTag(null);
        }

    }

    @Override
    public void onClick(View view) {
        // Handles the search icon, the filter icon and a view with id sure. The filter icon opens
        // the sort dialog.
        switch (view.getId()) {
            case R.id.icon_serach:
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("action", 1);
                intent.putExtra("level", 0);
                startActivity(intent);
                break;
            case R.id.shaixuan:
                sortHead();
                break;
            case R.id.sure:
                sureSortHead();
                break;
            default:
                break;
        }
    }

    private void sortHead() {
        // The dialog and its listeners are built once and reused until onPause clears window.
        if (window == null) {
            window = new SortPopupWindow(getActivity());
            window.setSortListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Stores the picked tab's measured width for onPageSelected, whose own width
                    // lookup can return 0.
                    itemTemWidth = itemContentView.getChildAt(position).getMeasuredWidth();
                    LogUtils.logError("sortHead------width=16843097");
                    window.dismiss();
                    viewPage.setCurrentItem(position);
                }
            });
            window.setDragListener(new SortPopupWindow.DragListener() {
                @Override
                public void dragFinish() {

                }

                @Override
                public void drag(int from, int to) {
                    // Moves the entry within headLines. The labels and pages are rebuilt only when
                    // the dialog closes.
                    HeadLine headLine = headLines.remove(from);
                    headLines.add(to, headLine);
                }
            });
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On close, the new order is first saved locally and the pages rebuilt. The
                    // whole list is then serialized with Gson and sent with type 12 under
                    // HEAD_LINE_UPDATE, a code that onNext does not act on.
                    sureSortHead();
                    JsonObject requsetParam = new JsonObject();
                    requsetParam.addProperty("type", 12);
                    Gson gson = new Gson();
                    JsonArray array = gson.toJsonTree(headLines, new TypeToken<List<HeadLine>>() {
                    }.getType()).getAsJsonArray();
                    requsetParam.add("data", array);
                    ApiClient.getInstance(mContext).updateHeadlineNav(requsetParam,HEAD_LINE_UPDATE,ToutiaoFragment.this);
                }
            });

        }
        window.showAt(headTopView, headLines);
    }

    private void sureSortHead() {
        // An empty or null list is not written, so the stored table is kept, but the pages are
        // still rebuilt.
        if (headLines != null && headLines.size() > 0) {
            saveDb(headLines);
        }
        initFragments();
    }

    private int itemTemWidth;

    /**
     * Rebuilds items, tab labels and pages from headLines in its current order, and sets
     * scrolling to match whether the header is open or closed.
     */
    private void initFragments() {
        initHeadStr(headLines.size());
        itemViews.updateItem(items);
        int length = items.length;
        fragments = new ArrayList();
        for (int i = 0; i < length; i++) {
            CommNewsFragment fragment = new CommNewsFragment();
            fragment.newInstance(headLines.get(i).getTypeId());
            fragment.setRefreshListener(this);
            fragments.add(fragment);
        }
        // The adapter receives both the new pages and the list, so page positions follow the new
        // order.
        fragmentAdapter.updateData(fragments, headLines);
        for (int i = 0; i < items.length; i++) {
            tabNames.add(items[i]);
        }
        // Rebuilt pages start with scrolling on only if the header is currently closed.
        setNestedScroll(headerIsClosed());
    }


    @Override
    public void onStart(int requestCode) {
        LogUtils.logDebug("onstart");
    }

    @Override
    public void onCompleted(int requestCode) {
        LogUtils.logDebug("onCompleted");
    }

    @Override
    public void onError(int requestCode) {
        LogUtils.logDebug("onError");
    }

    @Override
    public void onNext(IModel data, int requestCode) {
        // Acts only on the headline list request; any other request code, or a nonzero errcode, is
        // ignored.
        if(requestCode == HEAD_LINE_CODE){
            if(data.getErrcode() ==0){
                headLines =data.getList(HeadLine.class);
                if (headLines != null && headLines.size() > 0) {
                    initHeadStr(headLines.size());
                    // init builds the views and pages, then sureSortHead stores the fetched list
                    // and rebuilds the pages from it.
                    init();
                    sureSortHead();
                }
            }
        }
    }


    @Override
    public void onPause() {
        // Dropping the dialog reference means the next filter tap builds a new dialog with new
        // listeners.
        window = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
