/*
 * Shows skill articles under three tabs for one navigation entry picked from a two-level list
 * passed in the intent. The entry is addressed by mainPosition and subPosition. The filter popup
 * updates both, renames the title and makes the current tab's fragment reload. getData builds a
 * paged listSkillNavTools request for that entry; onNext replaces headLineDatas on refresh and
 * appends to it on load-more, and onError and onCompleted end the matching refresh or load-more
 * animation. Without the data extra the screen backs out at once.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.BaseHeadLineAdapter;
import com.jp.knowledge.adapter.NewsPagerAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.dialog.SkillPopupWindow;
import com.jp.knowledge.fragment.SkillDetailFragment;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SkillDetailActivity extends SlidingActivity implements View.OnClickListener, CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener {

    @ViewInject(R.id.filter_icon)
    private ImageView filterIcon;
    @ViewInject(R.id.view_page)
    private ViewPager viewPager;
    @ViewInject(R.id.can_content_view)
    private RecyclerView recyclerView;

    @ViewInject(R.id.top_bar)
    private RelativeLayout topBar;
    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;

    @ViewInject(R.id.shade_view)
    private View shadeView;

    @ViewInject(R.id.tab_view)
    private TabView tabView;


    private NewsPagerAdapter fragMentAdapter;
    private BaseHeadLineAdapter adapter;
    private SkillPopupWindow popuWindow;
    /**
     * Two-level navigation list from the intent. Every title and request reads
     * data[mainPosition].list[subPosition], so both indices must stay within range.
     */
    private List<PositionKnowlegeMode.ListBeanX> data;
    private List<HeadLineData> headLineDatas;

    /**
     * Forwarded to the search screen opened from the right icon.
     */
    private String id;


    /**
     * Indices into data, read from the intent with a default of 0 and replaced by popup
     * selections.
     */
    private int mainPosition;
    private int subPosition;

    /**
     * Request codes given to the API and passed back to onNext, onError and onCompleted, so a
     * refresh can be told apart from a load-more.
     */
    private final static int REFRESH_CODE = 1;
    private final static int LOAD_MORE_CODE = 2;
    /**
     * Last requested page: reset to 1 on refresh and incremented on load-more.
     */
    private int page;

    @Override
    protected int getResourceId() {
        return R.layout.activity_skill_detail;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        data = (List<PositionKnowlegeMode.ListBeanX>) intent.getSerializableExtra("data");
        mainPosition = intent.getIntExtra("mainPosition", 0);
        subPosition = intent.getIntExtra("subPosition", 0);
        // With no data there is nothing to index, so the screen backs out and the rest of the
        // setup is skipped.
        if (data == null) {
            onBackPressed();
        } else {
            //数据源
            final List<Fragment> framents = new ArrayList<>();
            // The three fragments, types 1 to 3, line up in order with the tab names 最新, 最热 and 精选
            // set in setTabNames.
            framents.add(new SkillDetailFragment().settype(1));
            framents.add(new SkillDetailFragment().settype(2));
            framents.add(new SkillDetailFragment().settype(3));
            page = 1;
            headLineDatas = new ArrayList<>();

            popuWindow = new SkillPopupWindow(mContext, topBar, data, mainPosition, subPosition);
            popuWindow.setListener(new SkillPopupWindow.SkillSelectListener() {
                @Override
                public void onItemSelect(int ch, int child) {
                    // A popup choice affects only the fragment of the tab now showing. It updates
                    // the title and the stored positions, passes the new indices to that fragment
                    // and makes it refresh.
                    SkillDetailFragment cuFragment = (SkillDetailFragment) framents.get(viewPager.getCurrentItem());
                    topName.setText(data.get(ch).getList().get(child).getName());
                    mainPosition = ch;
                    subPosition = child;
                    cuFragment.setValue(ch, child);
                    cuFragment.refresh();
                }
            });

            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the shade that the filter icon showed when it opened the popup.
                    shadeView.setVisibility(View.GONE);
                }
            });

            initTitleBar();
            setTabNames();


            fragMentAdapter = new NewsPagerAdapter(getSupportFragmentManager(), framents);
            viewPager.setAdapter(fragMentAdapter);
            tabView.setupWithViewPager(viewPager);
            // Opens on the tab given by the tabIndex extra, or the first tab when it is absent.
            int tabIndex = intent.getIntExtra("tabIndex", 0);
            viewPager.setCurrentItem(tabIndex);
        }
    }

    protected void setTabNames() {
        tabView.setTabItems(new String[]{"最新", "最热", "精选"});
    }

    private void initTitleBar() {
        filterIcon.setOnClickListener(this);
        // The title comes from the selected entry; positions outside data make List.get throw.
        PositionKnowlegeMode.ListBeanX.ListBean title = data.get(mainPosition).getList().get(subPosition);
        topName.setText(title.getName());
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
    }


    private void getData(boolean isRefresh) {
        JsonObject params = new JsonObject();
        // Example: after pages 1 and 2, a load-more sends page 3, and a refresh sends 1 again.
        if (isRefresh) {
            page = 1;
            params.addProperty("page", page);
        } else {
            page++;
            params.addProperty("page", page);
        }
        params.addProperty("type", 1);
        int childIndex = subPosition;
        int parentIndex = mainPosition;
        // Only the selected entry's id chooses the content; type is always 1 here.
        params.addProperty("navTypeId", data.get(parentIndex).getList().get(childIndex).getId());
        // The request code sent decides, in onNext, whether results replace the list or are
        // appended to it.
        ApiClient.getInstance(mContext).listSkillNavTools(params, isRefresh ? REFRESH_CODE : LOAD_MORE_CODE, this);
    }


    private void initView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        // Creates a new list shared by the adapter and onNext, so both work on the same items.
        headLineDatas = new ArrayList<>();
        adapter = new BaseHeadLineAdapter(mContext, headLineDatas);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                adapter.onRequestFinished(position);
                Intent intent = new Intent(mContext, InfoDataDetailActivity.class);
                intent.putExtra("id", headLineDatas.get(position).getId());
                intent.putExtra("type", headLineDatas.get(position).getType());
                intent.putExtra("linkTitle", headLineDatas.get(position).getTitle());
                // If the first image cannot be read, the exception is swallowed and linkIcon is
                // left out. The finally block still starts the detail screen.
                try {
                    intent.putExtra("linkIcon", headLineDatas.get(position).getImglist().get(0).getSrc());
                } catch (Exception e) {
                    return;
                } finally {
                    startActivity(intent);
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == leftIcon) {
            onBackPressed();
        } else if (v == rightIcon) {
            // Opens the general search screen with this screen's id.
            SearchSimpleActivity.gotoSearch(mContext, id, 1, 2, 2);
        } else if (v == filterIcon) {
            // The shade stays visible until the popup's dismiss listener hides it.
            shadeView.setVisibility(View.VISIBLE);
            popuWindow.refresh();
        }
    }


    //刷新回调
    @Override
    public void onRefresh() {
        getData(true);
    }

    //加载更多回调
    @Override
    public void onLoadMore() {
        getData(false);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onNext(IModel response, int requestCode) {
        // A nonzero errcode shows the server message, and onError ends the pending refresh or
        // load-more animation.
        if (response.getErrcode() != 0) {
            ToasUtil.toast(mContext, response.getMessage());
            onError(requestCode);
        } else if (requestCode == REFRESH_CODE || requestCode == LOAD_MORE_CODE) {
            List<HeadLineData> list = response.getList(HeadLineData.class);
            if (requestCode == REFRESH_CODE) {
                // Only a refresh clears old items, so a load-more adds its results after the
                // existing ones.
                headLineDatas.clear();
            }
            if (list != null && list.size() > 0) {
                headLineDatas.addAll(list);
            }
            adapter.setItems(headLineDatas);
        }
    }

    @Override
    public void onError(int requestCode) {
        onCompleted(requestCode);
    }

    @Override
    public void onCompleted(int requestCode) {
        // The request code picks which of the two animations to stop.
        if (requestCode == REFRESH_CODE) {
            refreshLayout.refreshComplete();
        } else if (requestCode == LOAD_MORE_CODE) {
            refreshLayout.loadMoreComplete();
        }
    }
}
