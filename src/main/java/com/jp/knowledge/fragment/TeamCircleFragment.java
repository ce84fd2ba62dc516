/*
 * Hosts a pager with one team-circle feed page per organization, and tab names that parallel it.
 * The organization list comes from the application's user data, from a server response, or from
 * local broadcasts for login, logout, join, exit and reorder. Every change ends in
 * setTeamCircleContentView, which filters the list, rebuilds the page list while reusing existing
 * pages matched by company id, and refreshes the tab names and colors. The static pageIndex and
 * scrollYMap keep the selected page and each company's scroll offset across instances: onDestroy
 * saves them and onCreateView restores them. onCreateView creates the lists, then calls initView
 * and then init, because init's title-bar setup uses views that initView looks up.
 */
package com.jp.knowledge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.teamcircle.FragmentListPagerAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.SearchSimpleActivity;
import com.jp.knowledge.activity.TeamCircleCreateActivity;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InteractDataModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.OrganizeActivity;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.service.LatestStateService;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamCircleFragment extends BaseFragment implements View.OnClickListener, ResponseHandler.ResponseListener {
    /**
     * Request codes for the create screen. onActivityResult treats both codes the same way and
     * refreshes the matching company page.
     */
    private static final int PUSH_DYNAMIC_CODE = 1;
    private static final int PUSH_BROKE_CODE = 2;
    private static final int GET_COMPANY_LIST_CODE = 3;

    /**
     * Static, so the selected page survives this fragment being destroyed and recreated. It is
     * written in onDestroy and setOpenFragmentCompanyId, and applied in onCreateView.
     */
    private static int pageIndex = 0;
    /**
     * Maps a company id to its page's scroll offset; the key can be null for the placeholder page,
     * which HashMap allows. It is refilled in onDestroy and applied to pages with a matching id in
     * the next onCreateView.
     */
    private static Map<String, Integer> scrollYMap = new HashMap<>();

    private LocalBroadcastManager localBroadcastManager;
    private Context context;
    private View contentView;
    private PopupWindow createPopupWindow;
    private ViewPager teamCircleViewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private ImageView createBn;
    private ImageView searchBn;
    private LinearLayout teamCircleRemindView;
    private TextView teamCircleRemindName;
    private TextView teamCircleRemindDetail;
    private TextView teamCircleRemindBtn;
    private LinearLayout teamCirleContentView;
    private TabView tabView;
    /**
     * After setTeamCircleContentView runs, this holds one entry per organization at the same index
     * as organizaModels and fragments.
     */
    private List<String> tabNames;
    private LocalBroadCast localBroadCast;
    /**
     * The ordered list that drives pages and tabs. Indexes here are used directly as pager
     * positions by onClick and setOpenFragmentCompanyId.
     */
    private List<OrganizaModel> organizaModels;
    private LinearLayout joinView;
    private TextView joinBtn;
    /**
     * Handed to the pager adapter at creation. Afterwards it is only cleared and refilled, never
     * reassigned.
     */
    private List<Fragment> fragments;
    /**
     * A company page that was asked for before the pager could select it. It is kept until
     * setOpenFragmentCompanyId runs with a pager present, and then cleared.
     */
    private String openFragmentCompanyId;
    private FileCacheManager cacheManager;
    private String cachePath;

    public interface FragmentCallBack {
        void refreshData();
    }

    /**
     * Returns the fragment on the current page as a FragmentCallBack, or null when there are no
     * pages. It relies on fragments being in pager order.
     */
    private FragmentCallBack getCallBack() {
        if (fragments == null || fragments.size() == 0 || teamCircleViewPager == null || teamCircleViewPager.getAdapter().getCount() == 0) return null;
        return (FragmentCallBack) fragments.get(teamCircleViewPager.getCurrentItem());
    }

    private void getCompanyList() {
        UserData userData = application.getUserData();
        // The list is cleared first so that reloading never duplicates entries. Without user data
        // it stays empty, and the join prompt is shown.
        organizaModels.clear();
        if (userData != null && userData.getCompanyList() != null) {
            List<OrganizaModel> organizaModels1 = userData.getCompanyList();
            // The models are copied into this fragment's own list, so the removals and placeholder
            // additions made later do not change the list object held by the user data.
            if (organizaModels1 != null && organizaModels1.size() > 0) organizaModels.addAll(organizaModels1);
        }
        setTeamCircleShowView();
    }

    private UserData getUserData() {
        // setTeamCircleContentView uses this to decide between the join prompt and the
        // organization tabs.
        return ((JpApplication) getActivity().getApplication()).getUserData();
    }

    private void init() {
        // Needs contentView and the title-bar views, so initView must already have run.
        initBroadCast();
        initCache();
        initTitleBar();
        initPopupWindow();
    }

    private void initBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Each branch changes organizaModels in place and then redraws the pages and tabs from it.
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                if ("jp.info.get.login.info".equals(action)) {
                    getCompanyList();
                } else if ("jp.info.logout.success".equals(action)) {
                    // After logout the list is emptied. setTeamCircleContentView then adds a
                    // placeholder page and shows the join prompt.
                    organizaModels.clear();
                    setTeamCircleShowView();
                } else if ("jp.my.companyJoin".equals(action)) {
                    // Like getCompanyList, this copies the user data's list into the existing list.
                    List<OrganizaModel> joinedModels = application.getUserData().getCompanyList();
                    organizaModels.clear();
                    if (joinedModels != null) organizaModels.addAll(joinedModels);
                    setTeamCircleContentView();
                } else if ("jp.my.companyExit".equals(action)) {
                    String companyId = intent.getStringExtra("companyId");
                    // An exit broadcast without a company id is ignored, and nothing is redrawn.
                    if (companyId == null) return;
                    for (OrganizaModel organizaModel : organizaModels) {
                        if (companyId.equals(organizaModel.getCompanyId())) {
                            organizaModels.remove(organizaModel);
                            // Stopping right after the removal avoids continuing a for-each loop
                            // over a list that was just changed, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    setTeamCircleContentView();
                } else if ("jp.my.companySort".equals(action)) {
                    // The list is rebuilt in the broadcast's id order. Ids with no matching model
                    // are skipped, and models whose id is not listed are dropped.
                    List<String> companyIds = intent.getStringArrayListExtra("companyIds");
                    List<OrganizaModel> newData = new ArrayList<>();
                    for (String companyId : companyIds) {
                        for (OrganizaModel organizaModel : organizaModels) {
                            if (organizaModel.getCompanyId() != null && organizaModel.getCompanyId().equals(companyId)) {
                                newData.add(organizaModel);
                                break;
                            }
                        }
                    }
                    organizaModels.clear();
                    organizaModels.addAll(newData);
                    setTeamCircleContentView();
                } else if ("jp.interact_data".equals(action)) {
                    setTabColor();
                }
            }
        });
        // The receiver is registered here and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.get.login.info");
        intentFilter.addAction("jp.info.logout.success");
        intentFilter.addAction("jp.my.companyJoin");
        intentFilter.addAction("jp.my.companyExit");
        intentFilter.addAction("jp.my.companySort");
        intentFilter.addAction("jp.interact_data");
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    private void initCache() {
        cacheManager = new FileCacheManager();
        // For example, <cacheDir>/team_circle_company_<uuid>.dat when logged in, or
        // <cacheDir>/team_circle_company.dat without user data. The path is fixed once, in init.
        cachePath = getContext().getCacheDir().getPath() + "/team_circle_company";
        if (application.getUserData() != null) cachePath += "_" + application.getUserData().getUuid();
        cachePath += ".dat";
    }

    private void initPopupWindow() {
        View contentView = View.inflate(context, R.layout.team_circle_create_popupwindow, null);
        contentView.findViewById(R.id.team_circle_create_dynamic).setOnClickListener(this);
        contentView.findViewById(R.id.team_circle_create_broke).setOnClickListener(this);
        // measure(0, 0) passes UNSPECIFIED specs, so the popup content reports its natural size.
        // That size becomes the popup's width and height.
        contentView.measure(0, 0);
        createPopupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), true);
        // The popup is focusable and outside-touchable, and has a transparent background drawable,
        // so a touch outside it can dismiss it.
        createPopupWindow.setOutsideTouchable(true);
        createPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initTitleBar() {
        ((TextView) contentView.findViewById(R.id.module_name)).setText(R.string.team_circle_title);
        ((TextView) contentView.findViewById(R.id.module_desc)).setText(R.string.team_circle_title_desc);

        createBn.setImageResource(R.mipmap.edit);
        createBn.setVisibility(View.VISIBLE);
        searchBn.setOnClickListener(this);
        createBn.setOnClickListener(this);

        // The search button keeps its click listener but is hidden, so that path is not reachable
        // from the title bar.
        searchBn.setVisibility(View.GONE);

        leftIcon = (ImageView) contentView.findViewById(R.id.icon_left);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
    }

    private void initView() {
        // Inflated without a parent. onCreateView runs this only while contentView is still null.
        this.contentView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_main_team_circle, null);
        createBn = (ImageView) contentView.findViewById(R.id.icon_right);
        searchBn = (ImageView) contentView.findViewById(R.id.icon_serach);
        teamCircleRemindView = (LinearLayout) contentView.findViewById(R.id.team_circle_remind_view);
        teamCircleRemindName = (TextView) contentView.findViewById(R.id.team_circle_remind_name);
        teamCircleRemindDetail = (TextView) contentView.findViewById(R.id.team_circle_remind_detail);
        teamCircleRemindBtn = (TextView) contentView.findViewById(R.id.team_circle_remind_btn);
        teamCirleContentView = (LinearLayout) contentView.findViewById(R.id.team_circle_data_view);
        tabView = (TabView) contentView.findViewById(R.id.tab_view);
        teamCircleViewPager = (ViewPager) contentView.findViewById(R.id.team_circle_viewpager);
        joinView = (LinearLayout) contentView.findViewById(R.id.team_circle_join_lly);
        joinBtn = (TextView) contentView.findViewById(R.id.team_circle_join_btn);
        joinBtn.setOnClickListener(this);
        teamCircleRemindBtn.setOnClickListener(this);

        // The adapter gets the still-empty fragments list, which setTeamCircleContentView fills
        // later.
        pagerAdapter = new FragmentListPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        teamCircleViewPager.setAdapter(pagerAdapter);
        tabView.setTabItems(tabNames);
        tabView.setupWithViewPager(teamCircleViewPager);
    }

    /**
     * Tab colors follow the interaction data. A page's tab turns red when an entry has its company
     * id and a positive count.
     */
    private void setTabColor() {
        InteractDataModel interactDataModel = LatestStateService.getInteractData();
        if (interactDataModel == null || interactDataModel.getList() == null || interactDataModel.getList().size() == 0) {
            // With no interaction data, only the unselected color is reset on every tab, and the
            // selected color is left as it was.
            for (int index = 0; index < tabView.getTabCount(); index++) {
                ((TabView.TabItem) tabView.getTabAt(index)).setUnselectTextColor(ContextCompat.getColor(context, R.color.tab_view_unselect_text_color));
            }
            return;
        }
        // Tab index i is assumed to belong to fragments.get(i).
        for (int index = 0; index < fragments.size(); index++) {
            TeamCircleDataShowFragment teamCircleDataShowFragment = (TeamCircleDataShowFragment) fragments.get(index);
            TabView.TabItem tabItem = (TabView.TabItem) tabView.getTabAt(index);
            for (InteractDataModel.ListBean listBean : interactDataModel.getList()) {
                // An earlier non-matching entry sets default colors, which a later match
                // overwrites before the break. For example, with entries [A:0, B:3], page B ends
                // red and page A ends with defaults.
                if (teamCircleDataShowFragment.getCompanyId() != null && teamCircleDataShowFragment.getCompanyId().equals(listBean.getCompanyId()) && listBean.getCount() > 0) {
                    tabItem.setSelectTextColor(ContextCompat.getColor(context, R.color.google_red));
                    tabItem.setUnselectTextColor(ContextCompat.getColor(context, R.color.google_red));
                    break;
                } else {
                    tabItem.setSelectTextColor(ContextCompat.getColor(context, R.color.tab_view_select_text_color));
                    tabItem.setUnselectTextColor(ContextCompat.getColor(context, R.color.tab_view_unselect_text_color));
                }
            }
        }
    }

    /**
     * Filters organizaModels, decides between the join prompt and the tabs, rebuilds the pages,
     * and reapplies any pending page to open.
     */
    private void setTeamCircleContentView() {
        UserData userData = getUserData();
        List<OrganizaModel> delModels = new ArrayList<>();
        for (OrganizaModel organizaModel : organizaModels) {
            // Companies with companyState 1 and auditStete 0 or 2 are removed before anything is
            // shown.
            if (organizaModel.getCompanyState() == 1 && (organizaModel.getAuditStete() == 0 || organizaModel.getAuditStete() == 2)) delModels.add(organizaModel);
        }
        for (OrganizaModel organizaModel : delModels) {
            organizaModels.remove(organizaModel);
        }
        // A single entry with a null company id is the placeholder page. This flag stops a second
        // placeholder from being added, so [placeholder] stays one page.
        boolean onlyPlaceholder = organizaModels.size() == 1 && organizaModels.get(0).getCompanyId() == null;
        if (userData == null || organizaModels.size() == 0 || onlyPlaceholder) {
            // When logged out, or when the list is empty, a null-id model is appended, giving the
            // pager one page to show behind the join prompt.
            if (!onlyPlaceholder) organizaModels.add(new OrganizaModel());
            tabView.setVisibility(View.GONE);
            joinView.setVisibility(View.VISIBLE);
        } else {
            // Placeholders are removed only when other entries exist; a lone null-id entry is
            // kept.
            if (organizaModels.size() > 1) {
                delModels.clear();
                for (OrganizaModel organizaModel : organizaModels) {
                    if (organizaModel.getCompanyId() == null) delModels.add(organizaModel);
                }
                for (OrganizaModel organizaModel : delModels) {
                    organizaModels.remove(organizaModel);
                }
            }
            joinView.setVisibility(View.GONE);
            // Tabs appear only when there are at least two pages.
            if (organizaModels.size() > 1) {
                tabView.setVisibility(View.VISIBLE);
            } else {
                tabView.setVisibility(View.GONE);
            }
        }

        List<Fragment> temp = new ArrayList<>();
        for (OrganizaModel model : organizaModels) {
            boolean isExist = false;
            for (Fragment fragment : fragments) {
                TeamCircleDataShowFragment showFragment = (TeamCircleDataShowFragment) fragment;
                // An existing page is reused when its company id equals the model's id, with null
                // matching null, so that page keeps its loaded state.
                if (((model.getCompanyId() == null && showFragment.getCompanyId() == null) || (model.getCompanyId() != null && model.getCompanyId().equals(showFragment.getCompanyId())))) {
                    temp.add(fragment);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) temp.add(new TeamCircleDataShowFragment().newInstance(model.getCompanyId(), model.getCompanyType(), model.getCompanyName(), model.getAuditStete(), 1, model.getScoopCover()));
        }
        // The list is refilled in place, so the adapter keeps the same list reference before
        // notifyDataSetChanged.
        fragments.clear();
        fragments.addAll(temp);
        pagerAdapter.notifyDataSetChanged();
        tabView.setOnTabItemClickListener(new TabView.TabItemClickListener() {
            @Override
            public void onTabClick(int position, int previousPosition) {

            }

            @Override
            public void onTabReclick(int position) {
                // Tapping the selected tab again refreshes the current page through getCallBack.
                if (getCallBack() != null) getCallBack().refreshData();
            }
        });

        tabNames.clear();
        for (int i = 0; i < organizaModels.size(); i++) {
            String tabName = organizaModels.get(i).getCompanyName();
            // A null name becomes "", so tabNames stays the same length as organizaModels.
            if (tabName == null) tabName = "";
            tabNames.add(tabName);
        }
        tabView.setTabItems(tabNames);
        setTabColor();

        // Selects the page asked for before the pages existed, if there is one.
        setOpenFragmentCompanyId(openFragmentCompanyId);
    }

    private void setTeamCircleShowView() {
        // Shows the content area and hides the remind view before redrawing the pages.
        createBn.setVisibility(View.VISIBLE);
        teamCircleRemindView.setVisibility(View.GONE);
        teamCirleContentView.setVisibility(View.VISIBLE);
        setTeamCircleContentView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == PUSH_DYNAMIC_CODE || requestCode == PUSH_BROKE_CODE) {
                if (getCallBack() == null) return;
                String companyId = data.getStringExtra("companyId");
                int companyType = data.getIntExtra("companyType", -1);
                // The returned company id must be non-blank, and companyType must be present,
                // since -1 means the extra is missing. Only the page with that id is refreshed.
                if (companyId != null && companyId.trim().length() != 0 && companyType != -1) {
                    for (Fragment fragment : fragments) {
                        TeamCircleDataShowFragment temp = (TeamCircleDataShowFragment) fragment;
                        if (!companyId.equals(temp.getCompanyId())) continue;
                        temp.refreshData();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_left: {
                getActivity().onBackPressed();
                break;
            }
            case R.id.team_circle_remind_btn: {
                // The view's tag is read as an int state. States 1 and 2 open the organization
                // screen, and any other state opens login.
                int state = (int) v.getTag();
                if (state == 1) {
                    startActivity(new Intent(context, OrganizeActivity.class));
                } else if (state == 2) {
                    startActivity(new Intent(context, OrganizeActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            }
            case R.id.team_circle_join_btn: {
                // Joining needs a logged-in user, so login comes first when there is none.
                if (!application.isLogin()) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, OrganizeActivity.class));
                }
                break;
            }
            // The two popup entries open the same create screen with type 1, differing only in
            // level (0 or 3) and request code, and each closes the popup.
            case R.id.team_circle_create_dynamic: {
                Intent intent = new Intent(context, TeamCircleCreateActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("level", 0);
                startActivityForResult(intent, PUSH_DYNAMIC_CODE);
                createPopupWindow.dismiss();
                break;
            }
            case R.id.team_circle_create_broke: {
                Intent intent = new Intent(context, TeamCircleCreateActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("level", 3);
                startActivityForResult(intent, PUSH_BROKE_CODE);
                createPopupWindow.dismiss();
                break;
            }
            case R.id.icon_serach: {
                SearchSimpleActivity.gotoSearch(context, 16, -1, null, false);
                break;
            }
            case R.id.icon_right: {
                Intent intent = new Intent(context, TeamCircleCreateActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("level", 1);
                OrganizaModel model;
                // Company extras come from the model at the current page index. Any exception here
                // is ignored and the finally block still opens the create screen, only without
                // those extras.
                try {
                    model = organizaModels.get(teamCircleViewPager.getCurrentItem());
                    intent.putExtra("companyId", model.getCompanyId());
                    intent.putExtra("companyType", model.getCompanyType());
                    intent.putExtra("companyName", model.getCompanyName());
                } catch (Exception e) {
                } finally {
                    startActivityForResult(intent, PUSH_DYNAMIC_CODE);
                }
                break;
            }
        }
    }

    @Override
    public void onCompleted(int code) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its state are built once. Later calls return the same contentView
        // unchanged.
        if (contentView == null) {
            this.context = getContext();
            // The lists must exist before initView, which passes fragments to the adapter and
            // tabNames to the tab view.
            tabNames = new ArrayList<>();
            organizaModels = new ArrayList<>();
            fragments = new ArrayList<>();
            initView();
            init();
            getCompanyList();
            // getCompanyList has already built the pages, so the saved index can be selected.
            // Scroll offsets are restored only for companies found in the map.
            teamCircleViewPager.setCurrentItem(pageIndex);
            for (int i = 0; i < fragments.size(); i++) {
                TeamCircleDataShowFragment fragment = (TeamCircleDataShowFragment) fragments.get(i);
                if (scrollYMap.get(fragment.getCompanyId()) != null) fragment.setScrollY(scrollYMap.get(fragment.getCompanyId()));
            }
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // The receiver registered in initBroadCast is removed before the state is saved.
        localBroadcastManager.unregisterReceiver(localBroadCast);
        // The page index and each page's scroll offset, keyed by company id, go into the statics
        // for the next instance.
        pageIndex = teamCircleViewPager.getCurrentItem();
        scrollYMap.clear();
        for (int i = 0; i < fragments.size(); i++) {
            TeamCircleDataShowFragment fragment = (TeamCircleDataShowFragment) fragments.get(i);
            scrollYMap.put(fragment.getCompanyId(), fragment.getScrollY());
        }
        super.onDestroy();
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onNext(IModel model, int code) {
        // The response's list replaces the local one. The user data gets a new ArrayList copy, so
        // later removals and placeholder additions here do not change it.
        organizaModels.clear();
        List<OrganizaModel> organizaModels1 = model.getList(OrganizaModel.class);
        if (organizaModels1 != null && organizaModels1.size() > 0) organizaModels.addAll(organizaModels1);
        UserData userData = application.getUserData();
        if (userData != null) userData.setCompanyList(new ArrayList<OrganizaModel>(organizaModels));
        setTeamCircleShowView();
    }

    @Override
    public void onStart(int code) {

    }

    /**
     * Selects the page for a company id. If the pager does not exist yet, the id is kept, and
     * setTeamCircleContentView calls this again after building the pages.
     */
    public void setOpenFragmentCompanyId(String openFragmentCompanyId) {
        this.openFragmentCompanyId = openFragmentCompanyId;
        if (teamCircleViewPager == null || openFragmentCompanyId == null) return;
        for (int i = 0; i < organizaModels.size(); i++) {
            // For example, for id "c7" at index 2, page 2 is selected and pageIndex becomes 2.
            // With no match the selection is left as it was.
            if (openFragmentCompanyId.equals(organizaModels.get(i).getCompanyId())) {
                teamCircleViewPager.setCurrentItem(i);
                pageIndex = i;
                break;
            }
        }
        // The pending id is cleared whether or not a page matched, so it is used at most once.
        this.openFragmentCompanyId = null;
    }

    public void setTitleBarVisibility(boolean isShow) {
        // Needs onCreateView to have run, because contentView is used directly.
        contentView.findViewById(R.id.top_bar).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
