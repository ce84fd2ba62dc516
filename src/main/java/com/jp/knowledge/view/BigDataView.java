/*
 * Compound view that requests headline big-data for an id and type, then shows it as tabbed pages,
 * with one RecyclerView list per category. setData stores the id and type and starts the request,
 * passing this view as the response listener. The callbacks onStart, onNext, onError and
 * onCompleted then switch between the loading GIF, the pager, the no-data text and the reload
 * text, and report progress to an optional BigDataLoadListener. The tab strip and the pager keep
 * each other in sync, and item clicks open a search, a web page or a detail activity.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.BigDataAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.activity.SearchActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.BigDataModel;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class BigDataView extends FrameLayout implements OnItemClickListener, BaseHeaderFooterAdapter.OnItemSelectListener,ResponseHandler.ResponseListener,InfoDataDetailBigDataTab.TabItemSelectedListener {

    private InfoDataDetailBigDataTab bigDataTab;
    private GifImageView bigDataLoading;
    private TextView bigDataNoData;
    private TextView bigDataReload;
    private ViewPager bigDataPager;


    /**
     * Last successful response; itemSelect reads its data lists, so page and row indexes must
     * match the pages built from it.
     */
    private BigDataModel bigDataModel;
    /**
     * Kept from setData so the reload text can repeat the same request.
     */
    private String id;
    private int type;
    private BigDataLoadListener bigDataLoadListener;

    public BigDataView(Context context) {
        super(context);
        init();
    }

    public BigDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BigDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the JSON body with id and type and issues the request with request code 1; the
     * callbacks below ignore the code.
     */
    private void getData(String id, int type) {
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        object.addProperty("type", type);
        ApiClient.getInstance(getContext()).getHeadlineBigdata(object, 1, this);
    }

    private void init(){
        // Inflates into this FrameLayout itself, so the layout's children become this view's
        // children.
        View rootView = View.inflate(getContext(),R.layout.activity_info_data_detail_bigdata,this);
        bigDataTab = (InfoDataDetailBigDataTab) rootView.findViewById(R.id.bigdata_tab);
        bigDataTab.setOnTabItemClickListener(this);
        bigDataPager = (ViewPager) rootView.findViewById(R.id.big_data_pager);
        bigDataPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip on the page the user swiped to; onTabItemSelected does the
                // reverse.
                bigDataTab.setSelectedItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bigDataLoading = (GifImageView) rootView.findViewById(R.id.big_data_loading);
        bigDataNoData = (TextView) rootView.findViewById(R.id.big_data_nodata);

        bigDataReload = (TextView) rootView.findViewById(R.id.big_data_reload);
        bigDataReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the last request using the id and type saved by setData.
                getData(id,type);
            }
        });

    }
    /**
     * Builds one page per category list, in the same order as the data, so pager index i maps to
     * bigDataModel.getDataList().get(i) in itemSelect. A null or empty category still gets a page
     * that shows only the no-content text, which keeps the indexes aligned. A null or empty outer
     * list gives an adapter with zero pages.
     */
    private void setBigDataPagerAdapter(List<List<HeadLineData>> bigDataList){
        List<View> list = new ArrayList<>();
        if(bigDataList != null && bigDataList.size() > 0){
            for(List<HeadLineData> headLineData : bigDataList){
                View showView = View.inflate(getContext(),R.layout.activity_info_data_detail_bigdata_showview,null);
                if(headLineData != null && headLineData.size() !=0){
                    BigDataAdapter bigDataAdapter = new BigDataAdapter(getContext(),headLineData);
                    RecyclerView bigDataRv = (RecyclerView) showView.findViewById(R.id.big_data_rv);
                    bigDataRv.setHasFixedSize(true);
                    bigDataRv.setLayoutManager(new LinearLayoutManager(getContext()));
                    bigDataRv.setAdapter(bigDataAdapter);
                    showView.findViewById(R.id.big_data_nocontent).setVisibility(GONE);
                    bigDataRv.setVisibility(VISIBLE);
                    // Row clicks go to itemSelect with the row position within this page.
                    bigDataAdapter.setItemSelectListener(this);
                }else{
                    showView.findViewById(R.id.big_data_rv).setVisibility(GONE);
                    showView.findViewById(R.id.big_data_nocontent).setVisibility(VISIBLE);
                }
                list.add(showView);
            }
        }
        BigDataPagerAdapter adapter = new BigDataPagerAdapter(list);
        bigDataPager.setAdapter(adapter);
    }

    // Touches starting in the leftmost tenth of the screen are not handled here
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false on ACTION_DOWN means this view also gets none of that gesture's later
        // events; on a 1080-pixel-wide screen, touches with x below 108 are ignored.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if(ev.getX() < getResources().getDisplayMetrics().widthPixels / 10)
                return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void itemSelect(int position) {
        // The current pager page picks the category list and position picks the row, e.g. page 2,
        // row 0 reads getDataList().get(2).get(0).
        HeadLineData headLineData = bigDataModel.getDataList().get(bigDataPager.getCurrentItem()).get(position);
        if(headLineData != null){
            // Entries without a usable id (null, empty or only spaces) fall back to a search by
            // title and type.
            if(headLineData.getId() == null || headLineData.getId().trim().length() <= 0)
                SearchActivity.gotoSearch(getContext(),headLineData.getTitle(),headLineData.getType());
            else{
                // Types 11, 3, 4 and 8 open in-app web pages whose relative path carries id and
                // type as query parameters; every other type opens the native detail screen.
                switch (headLineData.getType()){
                    case 11:
                        JpApplicationWebActivity.gotoWebActivity(getContext(),"details/recommendDetail?id="+headLineData.getId()+"&type="+headLineData.getType());
                        break;
                    case 3:
                        JpApplicationWebActivity.gotoWebActivity(getContext(),"details/companyDetails?id="+headLineData.getId()+"&type="+headLineData.getType());
                        break;
                    case 4:
                        JpApplicationWebActivity.gotoWebActivity(getContext(),"details/figureDetails?id="+headLineData.getId()+"&type="+headLineData.getType());
                        break;
                    case 8:
                        JpApplicationWebActivity.gotoWebActivity(getContext(),"details/productDetails?id="+headLineData.getId()+"&type="+headLineData.getType());
                        break;
                    default:
                        Intent intent = new Intent(getContext(), InfoDataDetailActivity.class);
                        intent.putExtra("id", headLineData.getId());
                        intent.putExtra("type", headLineData.getType());
                        intent.putExtra("linkTitle", headLineData.getTitle());
                        // The icon is optional: a null or empty image list throws here, and the
                        // exception is swallowed so the detail screen still opens without it.
                        try {
                            intent.putExtra("linkIcon", headLineData.getImglist().get(0).getSrc());
                        } catch (Exception e) {
                        }
                        getContext().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onCompleted(int requestCode) {
        bigDataLoading.setVisibility(GONE);
    }

    @Override
    public void onError(int requestCode) {
        // The listener is told first, then the reload text replaces the content; calling
        // onCompleted also hides the loading GIF when onError is reached from onNext.
        if(bigDataLoadListener != null)
            bigDataLoadListener.loadError();
        bigDataPager.setVisibility(GONE);
        bigDataNoData.setVisibility(GONE);
        bigDataReload.setVisibility(VISIBLE);
        onCompleted(requestCode);
    }

    @Override
    public void onItemClick(View v, int position) {
        itemSelect(position);
    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // A non-zero errcode counts as a failed request and takes the error path.
        if (model.getErrcode() != 0) {
            onError(requestCode);
        } else {
            bigDataModel = model.getEntity(BigDataModel.class);
            // A missing entity or a count of zero shows the no-data text instead of tabs and
            // pages.
            if(bigDataModel != null && bigDataModel.getCount() != 0){
                bigDataTab.initItem(bigDataModel.getCateList());
                // The tab is reset to the first item to match the new adapter, which starts on
                // page 0.
                bigDataTab.setSelectedItem(0);
                setBigDataPagerAdapter(bigDataModel.getDataList());
                bigDataReload.setVisibility(GONE);
                bigDataNoData.setVisibility(GONE);
                bigDataPager.setVisibility(VISIBLE);
            } else {
                bigDataReload.setVisibility(GONE);
                bigDataPager.setVisibility(GONE);
                bigDataNoData.setVisibility(VISIBLE);
            }
            // The listener gets the model even when it is null or empty.
            if(bigDataLoadListener != null)
                bigDataLoadListener.loadFinish(bigDataModel);
        }
    }

    @Override
    public void onStart(int requestCode) {
        // Everything except the loading GIF is hidden while a request runs.
        bigDataPager.setVisibility(GONE);
        bigDataNoData.setVisibility(GONE);
        bigDataReload.setVisibility(GONE);
        bigDataLoading.setVisibility(VISIBLE);
        if(bigDataLoadListener != null)
            bigDataLoadListener.loadStart();
    }

    @Override
    public void onTabItemSelected(int position) {
        // Tab taps move the pager; the pager's page-change callback then selects the same tab
        // again.
        bigDataPager.setCurrentItem(position);
    }

    public void setBigDataLoadListener(BigDataLoadListener bigDataLoadListener) {
        this.bigDataLoadListener = bigDataLoadListener;
    }

    /**
     * Entry point for callers; id and type are saved before the request so a later reload repeats
     * it.
     */
    public void setData(String id,int type){
        this.id = id;
        this.type = type;
        getData(id, type);
    }
    /**
     * Serves the pre-built page views unchanged. instantiateItem adds the stored view to the
     * container and returns it as the key, isViewFromObject compares by identity, and destroyItem
     * detaches that same view, so each view is reused whenever its page is shown again.
     */
    private class BigDataPagerAdapter extends PagerAdapter {

        private List<View> pagerViews;

        public BigDataPagerAdapter(List<View> pagerViews) {
            this.pagerViews = pagerViews;
        }

        @Override
        public void destroyItem( ViewGroup container, int position, Object object) {
            container.removeView(pagerViews.get(position));
        }

        @Override
        public int getCount() {
            return pagerViews.size();
        }

        /**
         * Returns null instead of throwing when position is out of range.
         */
        public View getItemView(int position) {
            View v = null;
            try {
                v = pagerViews.get(position);
            } catch (Exception e) {

            }
            return v;
        }

        @Override
        public Object instantiateItem( ViewGroup container, int position) {
            container.addView(pagerViews.get(position));
            return pagerViews.get(position);
        }

        @Override
        public boolean isViewFromObject( View view, Object object) {
            return view == object;
        }
    }

    /**
     * Callbacks for a host that tracks load progress: loadStart comes from onStart, loadError from
     * onError, and loadFinish from a successful onNext.
     */
    public interface BigDataLoadListener{
        void loadStart();
        void loadError();
        void loadFinish(BigDataModel bigDataModel);
    }
}
