/*
 * Shows one column of daily knowledge as a swipeable pager of day pages: the eight most recent
 * days, plus one page at the front for a date picked from the calendar. The column list is first
 * read from a file cache on an IO thread and then always fetched from the server. Each successful
 * fetch rewrites the cache and reselects the column whose id is kept in SharedPreferences, falling
 * back to the first column. navSelected pushes the chosen column to every day page, the title and
 * the column dialog, and shows an overlay that explains login, VIP or payment limits. Local
 * broadcasts about login, user data, sorting or payment trigger a refetch, and the system
 * date-change broadcast rebuilds the page dates.
 */
package com.jp.knowledge.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.BaseActivity;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.HeadLineDialog;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.IntegralBuyActivity;
import com.jp.knowledge.my.activity.ToBeVipOrganize;
import com.jp.knowledge.my.activity.VipActivity;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.TabView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 日常知识
 */
public class DailyKnowledgeFragment extends Fragment implements View.OnClickListener, ResponseHandler.ResponseListener {
    /**
     * Overlay over the pager that tells the user why content is hidden; setRemindView fills it and
     * may hide it again.
     */
    @ViewInject(R.id.permissionLayout)
    private FrameLayout remindView;
    @ViewInject(R.id.remind_img)
    private ImageView remindImg;
    @ViewInject(R.id.remind_text)
    private TextView remindText;
    @ViewInject(R.id.remind_btn)
    private TextView remindBtn;

    /**
     * One receiver is registered twice in initBroadCast, once locally and once with the context,
     * and onDestroy removes both registrations.
     */
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver broadcastReceiver;
    @ViewInject(R.id.tab_view)
    private TabView tabView;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.icon_left)
    private ImageView leftIcon;
    @ViewInject(R.id.icon_serach)
    private ImageView rightIcon;
    @ViewInject(R.id.module_name)
    private TextView titleView;

    private Context mContext;
    private View contentView;
    /**
     * The adapter reads dayFragments directly, so that list must be updated before
     * notifyDataSetChanged is called.
     */
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * When selectedCalenar is set, index 0 is the picked-date page; the last eight entries always
     * run from today back to seven days ago.
     */
    private List<DailyKnowledgeDetailListFragment> dayFragments;
    /**
     * Tab labels kept parallel to dayFragments, one label per page.
     */
    private List<String> tabNames;

    /**
     * File under the app cache dir holding the last fetched column list; readCache loads it and
     * onNext rewrites it after each successful fetch.
     */
    private String cachePath;
    private FileCacheManager cacheManager;
    /**
     * 标签数据
     */
    private List<PositionKnowlegeMode> tabDatas;
    /**
     * 栏目数据
     */
    private List<HeadLine> headLines;

    /**
     * Request codes passed to ApiClient and echoed back to onStart, onNext, onError and
     * onCompleted, so the column fetch and the purchase can be told apart.
     */
    private static final int GET_TAB_DATA = 1;
    private static final int PAY_CODE = 2;
    /**
     * Stores the last chosen column id under "selectedNavType" so the choice survives restarts of
     * the screen.
     */
    private SharedPreferences sharedPreferences;
    /**
     * 被选中的栏目ID
     */
    private String selectedNavType;
    /**
     * startCalendar and endCalendar bound the picker wheels; getMaxSupportCalendar narrows the
     * real limit further for non-admin users.
     */
    private TimePickerView timePicker;
    private Calendar startCalendar;
    private Calendar endCalendar;
    private HeadLineDialog navDialog;
    private CommonDialog payDialog;
    private DateFormat toastDateFormat;
    /**
     * Null until the calendar icon is first tapped; once set it adds the ninth page at the front
     * and no code here clears it again.
     */
    private Calendar selectedCalenar;
    private DateFormat tabDateFormat;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because DAY_OF_WEEK runs from 1 for Sunday to 7
     * for Saturday.
     */
    private String[] weekDays;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept in contentView, so a later onCreateView on the same
        // instance returns it without reinjecting views or registering the receivers again.
        if (contentView == null) {
            mContext = getContext();
            tabDatas = new ArrayList<>();
            headLines = new ArrayList<>();
            tabNames = new ArrayList<>();
            dayFragments = new ArrayList<>();

            toastDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            tabDateFormat = new SimpleDateFormat("yy年MM月dd日", Locale.getDefault());
            weekDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

            startCalendar = Calendar.getInstance();
            // Calendar months are zero-based, so (2000, 0, 1) is 1 January 2000 and (2099, 11, 31)
            // below is 31 December 2099; the time of day stays at the current time.
            startCalendar.set(2000, 0, 1);
            endCalendar = Calendar.getInstance();
            endCalendar.set(2099, 11, 31);
            cachePath = mContext.getCacheDir().getPath() + "/" + "headLineDatas.dat";
            cacheManager = new FileCacheManager();
            sharedPreferences = mContext.getSharedPreferences("DailyKnowledge", Context.MODE_PRIVATE);
            selectedNavType = sharedPreferences.getString("selectedNavType", null);

            contentView = View.inflate(mContext, R.layout.fragment_knowledge, null);
            // Injection must run before the init methods, since all of them use the injected
            // views.
            x.view().inject(this, contentView);

            // Order matters: initView creates pagerAdapter used by initFragmentView, initDialog
            // creates navDialog used by navSelected, and readCache runs last because its callback
            // reaches navSelected through setData.
            initView();
            initDialog();
            initTimerPicker();
            initFragmentView();
            initBroadCast();

            readCache();
        }
        return contentView;
    }


    private void initBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A new day shifts every page's date and the weekday labels, so the pages are
                // rebuilt rather than refetched.
                if (Intent.ACTION_DATE_CHANGED.equals(action)) {
                    initFragmentView();//刷新日期
                } else if ("jp.info.login.success".equals(action)
                        && remindBtn.getVisibility() == View.VISIBLE) {
                    //登录成功时隐藏提示按钮
                    remindBtn.setVisibility(View.GONE);
                } else {
                    //付费成功时隐藏提示按钮
                    if ("jp.pay_to_read".equals(action) && remindBtn.getVisibility() == View.VISIBLE) {
                        remindBtn.setVisibility(View.GONE);
                    }
                    // Every other registered action, including login success when the button was
                    // already hidden and a completed payment, refetches the column list so the
                    // overlay's permission state is recomputed.
                    getData();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.headline.sort");
        intentFilter.addAction("jp.info.get.login.info");
        intentFilter.addAction("jp.info.logout.success");
        intentFilter.addAction("jp.info.login.success");
        intentFilter.addAction("jp.info.userDatChange");
        intentFilter.addAction("jp.pay_to_read");

        // App events arrive through the local manager, while ACTION_DATE_CHANGED is a system
        // broadcast and so needs the context registration below.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        mContext.registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));
    }


    private void initDialog() {
        // The dialog is given the headLines list itself, which setData clears and refills in
        // place; navSelected also calls setItems after each change.
        navDialog = new HeadLineDialog(mContext, headLines);
        navDialog.setOnHeadLineDoneListener(new HeadLineDialog.OnHeadLineDoneListener() {
            @Override
            public void done(HeadLine headLine, int position) {
                // position indexes headLines, which lines up index for index with tabDatas, so
                // navSelected can read both.
                navSelected(position);
            }
        });

        payDialog = new CommonDialog(mContext);
        // Confirm clicks on the payment dialog are handled in onClick under R.id.right_btn.
        payDialog.setRightClickListener(this);
    }

    private void initTimerPicker() {
        TimePickerView.OnTimeSelectListener timeSelectListener = new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // Example for a non-admin on the 10th: the limit is the 2nd at the current time,
                // so picking the 3rd shows a toast and leaves the picker open.
                Date maxDate = getMaxSupportCalendar().getTime();
                //超出可选范围
                if (maxDate.getTime() < date.getTime()) {
                    ToasUtil.toast(mContext, "最大可选日期：" + toastDateFormat.format(maxDate));
                    return;
                }
                // selectedCalenar is already non-null here because the icon_left click creates it
                // before showing the picker.
                selectedCalenar.setTime(date);

                // Rebuilding with a non-null selectedCalenar inserts or refreshes the picked-date
                // page at index 0, and the pager jumps to it without animation.
                initFragmentView();
                viewPager.setCurrentItem(0, false);

                timePicker.dismiss();
            }
        };
        CustomListener layoutListener = new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout's finish and cancel views are wired to this fragment's
                // onClick, which calls returnData or dismiss on the picker.
                final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                tv_finish.setOnClickListener(DailyKnowledgeFragment.this);
                tv_cancel.setOnClickListener(DailyKnowledgeFragment.this);
            }
        };

        // The type flags show only the year, month and day wheels; the range uses the 2000 to 2099
        // calendars.
        timePicker = new TimePickerView.Builder(mContext, timeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLayoutRes(R.layout.pickerview_custom_time, layoutListener)
                .setDividerColor(getResources().getColor(R.color.gray_deep))
                .setRangDate(startCalendar, endCalendar)
                .isCenterLabel(false)
                .isDialog(true)
                .build();
    }

    private void initView() {
        rightIcon.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.mipmap.calendar);
        leftIcon.setOnClickListener(this);

        titleView.setText("");
        titleView.setOnClickListener(this);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.triangle), null);

        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return dayFragments.get(position);
            }

            @Override
            public int getCount() {
                return dayFragments.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and re-add every page on
                // notifyDataSetChanged, which is needed because initFragmentView inserts pages at
                // the front and shifts positions.
                return POSITION_NONE;
            }
        };

        viewPager.setAdapter(pagerAdapter);

        tabView.setupWithViewPager(viewPager);

        // Tag 0 matches no branch in onClick, so the button does nothing until setRemindView
        // stores a permission code.
        remindBtn.setTag(0);
        remindBtn.setOnClickListener(this);
    }

    private void initFragmentView() {
        // Eight fixed pages, nine when a date has been picked. Example with a picked date: index 0
        // is that date, 1 today, 2 yesterday, 3 to 8 two to seven days ago; without one, today is
        // index 0.
        int fragmentCount = 8;
        if (selectedCalenar != null) {
            fragmentCount += 1;
        }
        //创建或减少fragment
        while (dayFragments.size() < fragmentCount) {
            // Pages are added and removed at the front so the existing day pages keep their
            // fragments at the tail.
            dayFragments.add(0, new DailyKnowledgeDetailListFragment());
        }
        while (tabNames.size() < fragmentCount) {
            tabNames.add(0, null);
        }

        while (dayFragments.size() > fragmentCount) {
            dayFragments.remove(0);
        }
        while (tabNames.size() > fragmentCount) {
            tabNames.remove(0);
        }

        //更新fragment内容
        for (int i = 0; i < fragmentCount; i++) {
            dayFragments.get(i).updateData(selectedNavType);
        }
        //以最近8天的星期作为标题
        for (int i = 0; i < 8; i++) {
            // Each recent page gets a fresh Calendar for now minus i days, so dates and weekday
            // labels follow the device clock at rebuild time.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -i);

            dayFragments.get(fragmentCount - 8 + i).updateData(calendar);
            tabNames.set(fragmentCount - 8 + i, weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }

        if (selectedCalenar != null) {
            Calendar calendar = Calendar.getInstance();
            // Copied so the page keeps its own Calendar rather than sharing selectedCalenar, which
            // the picker changes later.
            calendar.setTime(selectedCalenar.getTime());

            dayFragments.get(0).updateData(calendar);
            tabNames.set(0, tabDateFormat.format(calendar.getTime()));
        }

        // Overrides the weekday labels of the two newest pages; fragmentCount - 8 is the index of
        // today.
        tabNames.set(fragmentCount - 8, "今天");
        tabNames.set(fragmentCount - 8 + 1, "昨天");

        tabView.setTabItems(tabNames);

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the column list with GET_TAB_DATA; the result comes back through onNext, and a
     * failure is retried from onError.
     */
    private void getData() {
        //获取栏目信息
        com.google.gson.JsonObject params = new com.google.gson.JsonObject();
        params.addProperty("token", ApiClient.token);
        params.addProperty("type", 12);
        ApiClient.getInstance(mContext).listSkillNav(new JsonObject(), GET_TAB_DATA, this);
    }

    @Override
    public void onNext(IModel data, int responseCode) {
        // Responses with a nonzero errcode are dropped without a retry.
        if (data.getErrcode() == 0) {
            if (responseCode == GET_TAB_DATA) {
                List list = data.getList(PositionKnowlegeMode.class);
                setData(list);
                // writeCache runs on its own thread, so the list is saved after setData has
                // already shown it.
                writeCache(cachePath, list);
            } else if (responseCode == PAY_CODE) {
                //通知已付费阅读
                localBroadcastManager.sendBroadcast(new Intent("jp.pay_to_read"));
            }
        }
    }

    @Override
    public void onStart(int responseCode) {
        // Only the purchase shows a loading indicator; the cast requires the host activity to be a
        // BaseActivity.
        if (responseCode == PAY_CODE) {
            ((BaseActivity)getActivity()).showLoading();
        }
    }

    @Override
    public void onError(int responseCode) {
        // Ends any loading indicator before deciding on a retry.
        onCompleted(responseCode);
        if (responseCode == GET_TAB_DATA) {
            //重试
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 1000);
        }
    }

    @Override
    public void onCompleted(int responseCode) {
        if (responseCode == PAY_CODE) {
            ((BaseActivity)getActivity()).cancleLoading();
        }
    }

    /**
     * 设置视图
     */
    private void setData(List<PositionKnowlegeMode> list) {
        // Both lists are cleared and refilled together so index i in headLines always describes
        // tabDatas entry i.
        tabDatas.clear();
        headLines.clear();
        if (list != null) {
            tabDatas.addAll(list);
            for (PositionKnowlegeMode konwlegeMode : list) {
                HeadLine headLine = new HeadLine();
                headLine.setTypeName(konwlegeMode.getName());
                headLine.setTypeId(konwlegeMode.getNavType());
                headLines.add(headLine);
            }
        }
        // A null or empty list shows the no-data overlay and keeps the previous selectedNavType.
        if (headLines.isEmpty()) {
            setRemindView(null);
            return;
        }
        // getSelectIndex returns the saved column's index, or 0 when that column is not in the new
        // list.
        navSelected(getSelectIndex());
    }


    /**
     * 根据位置选中栏目,将栏目的状态设置到视图
     */
    private void navSelected(int selectedIndex) {
        // selectedIndex must be within headLines; callers pass an index from getSelectIndex or
        // from the dialog.
        selectedNavType = headLines.get(selectedIndex).getTypeId();
        for (DailyKnowledgeDetailListFragment fragment : dayFragments) {
            fragment.updateData(selectedNavType);
        }

        // Exactly one entry is marked checked so the dialog highlights the current column.
        for (int i = 0; i < headLines.size(); i++) {
            headLines.get(i).setCheck(i == selectedIndex);
        }
        titleView.setText(headLines.get(selectedIndex).getTypeName());
        navDialog.setItems(headLines);

        sharedPreferences.edit().putString("selectedNavType", selectedNavType).apply();

        //设置页面状态
        PositionKnowlegeMode konwlegeMode = tabDatas.get(selectedIndex);
        // The overlay reflects the selected column's state and view permission.
        setRemindView(konwlegeMode);
    }

    private void setRemindView(PositionKnowlegeMode positionInfo) {
        // The overlay is made visible first; only the default case with a non-empty navType hides
        // it again.
        remindView.setVisibility(View.VISIBLE);
        // Reset on each call because the not-yet-open state swaps in a different image.
        remindImg.setImageResource(R.mipmap.no_data_hint);
        if (positionInfo == null) { //无数据
            remindText.setText("暂时没有数据~");
            remindBtn.setVisibility(View.GONE);
            return;
        }
        // States 0 and 2 return here before viewPermit is read.
        if (positionInfo.getState() == 0) {//删除状态
            remindText.setText("内容因版权问题已被删除~");
            remindBtn.setVisibility(View.GONE);
            return;
        }
        if (positionInfo.getState() == 2) {//暂未开放状态
            remindImg.setImageResource(R.mipmap.message_prompt);
            remindText.setText("栏目即将开放，敬请等候~");
            remindBtn.setVisibility(View.GONE);
            return;
        }
        remindText.setText(positionInfo.getViewPrompt());
        remindBtn.setVisibility(View.VISIBLE);
        // The permit code is kept as the button's tag so onClick can choose where the button
        // leads.
        remindBtn.setTag(positionInfo.getViewPermit());
        switch (positionInfo.getViewPermit()) {
            case -1: //未登录
            case 6:
                remindBtn.setText("登陆");
                break;
            case 1:
                remindBtn.setText("我要升级");
                break;
            case 2:
            case 3:
            case 9:
                remindBtn.setVisibility(View.GONE);
                break;
            case 4:
                // %d formats the integral value; a price of 30 gives "需支付30知识币才能查看".
                remindText.setText(String.format("需支付%d知识币才能查看", positionInfo.getIntegral()));
                remindBtn.setText("付费");
                break;
            case 5:
                UserData userData = ((JpApplication)getActivity().getApplication()).getUserData();
                // Only users who belong to at least one company get the VIP company button; others
                // see a plain no-permission message.
                if (userData != null && userData.getCompanyList() != null && userData.getCompanyList().size() != 0) {//已加入企业
                    remindBtn.setText("我要成为VIP企业");
                } else {
                    remindBtn.setVisibility(View.GONE);
                    remindText.setText("你无权限阅读");
                }
                break;
            case 7:
                remindBtn.setText("我要成为VIP企业");
                break;

            default:
                // Any other permit code shows content, unless the column has no navType, which is
                // treated as having no data.
                if (TextUtils.isEmpty(positionInfo.getNavType())) {//暂时没有数据
                    remindText.setText("暂时没有数据~");
                    remindBtn.setVisibility(View.GONE);
                } else {
                    remindView.setVisibility(View.GONE);
                }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remind_btn://跳转页面
                // Reads the permission code stored by setRemindView; 0 and codes without a branch
                // do nothing.
                int state = (int)v.getTag();
                if (state == -1 || state == 6) {//未登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else if (state == 1) {//升级VIP
                    Intent intent = new Intent(mContext, VipActivity.class);
                    startActivity(intent);
                } else if (state == 5 || state == 7) {
                    //成为VIP企业
                    startActivity(new Intent(mContext, ToBeVipOrganize.class));
                } else if (state == 4) {
                    UserData userData = ((JpApplication)getActivity().getApplication()).getUserData();
                    // Paying needs a logged-in user; otherwise the login screen opens instead.
                    if (userData != null && userData.getIsLogin() == 1) {
                        PositionKnowlegeMode konwlegeMode = tabDatas.get(getSelectIndex());
                        // Example: a balance of 50 against a price of 30 asks to confirm the
                        // payment; a balance of 20 offers to recharge instead.
                        if (userData.getIntegralNum() >= konwlegeMode.getIntegral()) {
                            // The tag records which of the two prompts is shown, and the
                            // R.id.right_btn branch reads it back.
                            payDialog.setTag(true);
                            payDialog.setAutoDismissRight(true);
                            payDialog.setContentText(
                                    "是否确定支付" + konwlegeMode.getIntegral() + "知识币下载内容？"
                            );
                        } else {
                            payDialog.setTag(false);
                            payDialog.setAutoDismissRight(false);
                            payDialog.setContentText(
                                    "你当前知识币不足，是否充值知识币？"
                            );
                        }

                        payDialog.show();
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.icon_left:
                // On first open the picker starts at eight days ago, the latest date a non-admin
                // may choose.
                if (selectedCalenar == null) {
                    selectedCalenar = Calendar.getInstance();
                    selectedCalenar.add(Calendar.DATE, -8);
                }
                timePicker.setDate(selectedCalenar);
                timePicker.show();
                break;
            case R.id.module_name:
                navDialog.showDialog();
                break;
            case R.id.right_btn://支付对话框确认
                // true means the balance covered the price when the dialog was built.
                if ((Boolean)payDialog.getTag()) {
                    PositionKnowlegeMode headLine = tabDatas.get(getSelectIndex());

                    JsonObject params = new JsonObject();
                    params.addProperty("type", 0);
                    params.addProperty("id", headLine.getId());
                    params.addProperty("integral", headLine.getIntegral());
                    // A successful purchase broadcasts "jp.pay_to_read", which this fragment's own
                    // receiver turns into a refetch.
                    ApiClient.getInstance(mContext).purchaseHeadlineDetailsIntegral(params, PAY_CODE, this);
                } else {
                    startActivity(new Intent(mContext, IntegralBuyActivity.class));
                }
                break;
            case R.id.tv_finish://完成
                // returnData hands the wheels' date to onTimeSelect, which checks it against
                // getMaxSupportCalendar before applying it.
                timePicker.returnData();
                break;
            case R.id.iv_cancel://取消
                timePicker.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 返回可选择的最大日期
     */
    private Calendar getMaxSupportCalendar() {
        Calendar maxCalendar = Calendar.getInstance();
        UserData userData = ((JpApplication)getActivity().getApplication()).getUserData();
        // Users whose platformAdmin is not 1, and the case with no user data, are limited to now
        // minus eight days.
        if (userData == null || userData.getPlatformAdmin() != 1) {//非后台用户只能选择8天前的日期
            maxCalendar.add(Calendar.DATE, -8);
        } else {
            // Cloned so callers cannot change the picker's end bound.
            maxCalendar = (Calendar)endCalendar.clone();//后台用户不限制
        }
        return maxCalendar;
    }

    /**
     * 获取当前选中栏目的位置，默认选择0
     */
    private int getSelectIndex() {
        // Falls back to 0 when no typeId equals selectedNavType, including when selectedNavType is
        // null.
        int selectedIndex = 0;
        for (int i = 0; i < headLines.size(); i++) {
            if (headLines.get(i).getTypeId().equals(selectedNavType)) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    private void readCache() {
        // The cache is read on an IO thread and the result applied on the main thread, where views
        // may be touched.
        Observable.create(new Observable.OnSubscribe<List<PositionKnowlegeMode>>(){

            @Override
            public void call(Subscriber<? super List<PositionKnowlegeMode>> subscriber) {
                // A null value reaches setData, which treats it as no data.
                subscriber.onNext((List<PositionKnowlegeMode>)cacheManager.readObject(cachePath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PositionKnowlegeMode>>() {
                    @Override
                    public void onCompleted() {
                        // The network fetch always follows the cache read, whether it succeeded or
                        // failed, since onError also ends here.
                        getData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<PositionKnowlegeMode> headLineInfos) {
                        setData(headLineInfos);
                    }
                });
    }

    /**
     * Each write starts its own thread; the cachePath parameter shadows the field of the same
     * name.
     */
    private void writeCache(final String cachePath, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheManager.wirteObject(data, cachePath);
            }
        }).start();
    }


    @Override
    public void onDestroy() {
        // Undoes both registrations from initBroadCast, matching the one-time setup in
        // onCreateView.
        mContext.unregisterReceiver(broadcastReceiver);
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
