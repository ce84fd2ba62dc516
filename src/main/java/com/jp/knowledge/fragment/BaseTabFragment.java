/*
 * Base for screens made of a tab strip over a view pager whose pages are fragments. onCreateView
 * inflates the shared layout, injects the views and runs init. init calls the subclass's initView,
 * builds the pager adapter from getFragments, links the tabs to the pager, and finally shows or
 * hides the top bar according to showTopLayout.
 */
package com.jp.knowledge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.NewsPagerAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.view.CustomerViewpager;
import com.jp.knowledge.view.TabView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述关于tab可以继承
 */
public abstract class BaseTabFragment extends BaseFragment {

    @ViewInject(R.id.tab_view)
    protected TabView tabView;

    @ViewInject(R.id.view_page)
    protected CustomerViewpager viewPager;

    @ViewInject(R.id.top)
    protected RelativeLayout topLayout;

    @ViewInject(R.id.sort_btn)
    protected ImageView sortBtn;

    protected NewsPagerAdapter adapter;

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_base_tab, container, false);
        x.view().inject(this, mView);
        init();
        return mView;
    }
    
    /**
     * initView runs before the tabs are set up, so a subclass can prepare what setTabNames or
     * getFragments need; initHead runs only when the top bar is shown.
     */
    private void init(){
        initView();
        initTabLayout();
        if(showTopLayout()){
            topLayout.setVisibility(View.VISIBLE);
            initHead(mView);
        }else{
            topLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 是否显示顶部头部
     */
    public boolean showTopLayout(){
    	// Subclasses override this to hide the top bar, which also skips initHead.
    	return true;
    }

    public abstract void initView();

    /**
     * 初始化导航标题
     */
    public abstract void setTabNames();

    /**
     * 获得各导航页的fragment
     */
    protected abstract List<Fragment> getFragments();

    /**
     * 初始化导航栏
     */
    public void initTabLayout(){
        // setTabNames is called before the adapter exists, and the pages use the child fragment
        // manager so they are nested inside this fragment.
        setTabNames();
        adapter = new NewsPagerAdapter(getChildFragmentManager(), getFragments());
        viewPager.setAdapter(adapter);
        tabView.setupWithViewPager(viewPager);
    }
}
