/*
 * Search overlay that shows recent keywords as tappable chips in a FlowLayout and popular searches
 * in a RecyclerView, each kept in a per-type cache file. Calling init(int) sets the type and cache
 * paths, then reads both caches on an IO thread and applies them on the main thread. When the
 * hot-search cache read ends, successfully or not, the list is requested from the API; the
 * response replaces the list and is written back to cache. Recent keywords change only through
 * addSearchKeyWord and the clear button, and reach disk only when the owner calls
 * saveSearchHistoryToCache. Tapping a chip passes its text to the OnSearchClickListener.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.PopularSearchAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PopularSearchModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索背景蒙板
 */
public class SearchBgView extends FrameLayout implements

View.OnClickListener, ResponseHandler.ResponseListener {

    private ImageView clearHistory;
    private FlowLayout searchHistoryView;
    private RecyclerView hotSearchView;
    private Context context;
    private View contentView;
    private List<PopularSearchModel> hotSearchModels;
    private OnSearchClickListener searchClickListener;
    private FileCacheManager cacheManager;
    private String searchHistoryCachePath;
    private String hotSearchCachePath;
    private PopularSearchAdapter hotSearchAdapter;
    /**
     * The request type. It is also part of both cache file names, so each type keeps its own
     * history and hot list.
     */
    private int type;

    private View.OnClickListener searchHistoryItemClickListener;

    public SearchBgView(Context context) {
        super(context);
        init(context);
    }

    public SearchBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root adds the layout as a child and returns this view, so
        // contentView is the view itself.
        contentView = inflate(context, R.layout.search_bg_view, this);
        clearHistory = (ImageView) contentView.findViewById(R.id.search_history_clean);
        searchHistoryView = (FlowLayout) contentView.findViewById(R.id.search_history_flowview);
        hotSearchView = (RecyclerView) contentView.findViewById(R.id.search_popular_view);
        type = 0;
        hotSearchModels = new ArrayList<>();

        //hidden
        clearHistory.setVisibility(View.GONE);

        cacheManager = new FileCacheManager();
        // These are type-0 paths until init(int) recomputes them. Saving history before init(int)
        // writes to these files.
        searchHistoryCachePath = context.getCacheDir() + "/searchHistory_" + type + ".dat";
        hotSearchCachePath = context.getCacheDir() + "/hotSearch_" + type + ".dat";

        clearHistory.setOnClickListener(this);

        hotSearchView.setHasFixedSize(true);
        hotSearchAdapter = new PopularSearchAdapter(context, hotSearchModels);
        hotSearchView.setAdapter(hotSearchAdapter);

        //热门搜索条目单选监听器
        hotSearchAdapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                PopularSearchModel model = hotSearchModels.get(position);
            }
        });

        //热门搜索RecyclerVie布局
        hotSearchView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Shared by every chip: the clicked view is a TextView, and its text is the keyword passed
        // on.
        searchHistoryItemClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchBgView.this.searchClickListener != null) {
                    SearchBgView.this.searchClickListener.onSearchClick(((TextView) v).getText().toString());
                }
            }
        };

    }

    private void getHotSearch(int type, int pageStart) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", type);
        obj.addProperty("page", pageStart);
        // recommendAction is 1 for type 0 and 2 for any other type. The reply arrives in onNext or
        // onError with request code 1.
        obj.addProperty("recommendAction", type == 0 ? 1 : 2);
        obj.addProperty("action", 2);
        ApiClient.getInstance(context).listHotSearch(obj, 1, this);
    }


    private void readHotSearchCache()
    {
        // Cached hot searches are read off the main thread and shown first, so the list has
        // content before the network reply.
        Observable.create(new Observable.OnSubscribe<List<PopularSearchModel>>(){
            @Override
            public void call(Subscriber<? super List<PopularSearchModel>> subscriber) {
                Object obj = cacheManager.readObject(hotSearchCachePath);
                subscriber.onNext((List<PopularSearchModel>) obj);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<PopularSearchModel>>() {
            @Override
            public void onCompleted() {
                // The network fetch is chained to completion. Because onError calls onCompleted, a
                // failed cache read still triggers the request.
                getHotSearch(type, 1);
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }

            @Override
            public void onNext(List<PopularSearchModel> o) {
                // A null or empty result still clears the list, so entries shown earlier are
                // dropped.
                hotSearchModels.clear();
                if (o != null && o.size() > 0) {
                    hotSearchModels.addAll(o);
                }
                hotSearchAdapter.setData(hotSearchModels);
            }
        });
    }

    private void readSearchHistroyCache()
    {
        Observable.create(new Observable.OnSubscribe<List<String>>(){
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                Object obj = cacheManager.readObject(searchHistoryCachePath);
                subscriber.onNext((List<String>) obj);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<String> o) {
                if (o != null) {
                    // Walks the saved list backwards because addSearchKeyWord inserts at the
                    // front. A saved [a, b, c] is added as c, b, a and is shown as a, b, c.
                    for (int i = o.size() - 1; i >= 0; i--) {
                        addSearchKeyWord(o.get(i));
                    }
                }
            }
        });
    }

    private void saveDataToCache(Object o, String path) {
        final String file = path;
        final Object object = o;
        // Each save runs on a new thread. Locking on cacheManager keeps two overlapping writes
        // from running at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (cacheManager) {
                    cacheManager.wirteObject(object, file);
                }
            }
        }).start();
    }

    public void addSearchKeyWord(String keyword) {
        // A null keyword is ignored. A keyword whose text exactly matches an existing chip moves
        // that chip to the front instead of adding a duplicate.
        if (keyword != null) {
            int count = searchHistoryView.getChildCount();
            for (int i = 0; i < count; i++) {
                TextView tmp = (TextView) searchHistoryView.getChildAt(i);
                if (keyword.equals(tmp.getText().toString())) {
                    searchHistoryView.removeView(tmp);
                    searchHistoryView.addView(tmp, 0);
                    return;
                }
            }

            // A new keyword becomes a styled chip inserted at index 0, so the newest keyword is
            // always first.
            TextView text = new TextView(context);
            text.setTextColor(getResources().getColor(R.color.font_black_think));
            text.setPadding((int) getResources().getDimension(R.dimen.space_min), (int) getResources().getDimension(R.dimen.space_min_more)
                    , (int) getResources().getDimension(R.dimen.space_min), (int) getResources().getDimension(R.dimen.space_min_more));
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.min_font));
            text.setGravity(Gravity.CENTER);
            text.setBackground(getResources().getDrawable(R.drawable.search_history_item_bg));
            text.setText(keyword);
            text.setOnClickListener(searchHistoryItemClickListener);
            searchHistoryView.addView(text, 0);

            // The clear button is shown once at least one chip exists.
            clearHistory.setVisibility(View.VISIBLE);

            count = searchHistoryView.getChildCount();
            // Caps the history at ten: an eleventh insertion removes the chip at index 10, which
            // is the oldest.
            if (count == 11) {
                searchHistoryView.removeViewAt(10);
            } else if (count > 11) {
                searchHistoryView.removeViews(10, count - 1);
            }
        }
    }

    public void init(int type) {
        this.type = type;
        // Recomputes both cache paths for the new type before reading, so every later read and
        // save uses this type's files.
        searchHistoryCachePath = context.getCacheDir() + "/searchHistory_" + type + ".dat";
        hotSearchCachePath = context.getCacheDir() + "/hotSearch_" + type + ".dat";
        readSearchHistroyCache();
        readHotSearchCache();
    }

    @Override
    public void onClick(View v) {
        if (v == clearHistory) {
            // Clearing only empties the chips. The cache file keeps the old history until
            // saveSearchHistoryToCache overwrites it.
            searchHistoryView.removeAllViews();
            clearHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart(int requestCode)
    {

    }

    @Override
    public void onNext(IModel model, int requestCode)
    {
        // A non-zero errcode is handled like a failed request, which leaves the shown list
        // unchanged.
        if (model.getErrcode() != 0) {
            onError(requestCode);
        } else {
            //callback
            hotSearchModels.clear();
            List<PopularSearchModel> list = model.getList(PopularSearchModel.class);
            if (list != null && list.size() > 0) {
                hotSearchModels.addAll(list);
            }
            // After the adapter is updated, a copy of the list is saved. The background write then
            // works on a snapshot that later clear() calls on hotSearchModels cannot change.
            hotSearchAdapter.setData(hotSearchModels);
            //保存热门搜索记录
            saveDataToCache(new ArrayList<>(hotSearchModels), hotSearchCachePath);
        }
    }

    @Override
    public void onError(int requestCode)
    {
        onCompleted(requestCode);
    }

    @Override
    public void onCompleted(int requestCode)
    {
    }

    public void saveSearchHistoryToCache() {
        List<String> searchHistory = new ArrayList<>();
        int count = searchHistoryView.getChildCount();
        for (int i = 0; i < count; i++) {
            // Chips are saved front to back, newest first, which is the order
            // readSearchHistroyCache restores.
            searchHistory.add(((TextView) searchHistoryView.getChildAt(i)).getText().toString());
        }
        saveDataToCache(searchHistory, searchHistoryCachePath);
    }

    public interface OnSearchClickListener {
        void onSearchClick(String keyword);
    }

    /**
     * Only history chips report to this listener.
     */
    public void setHistoryItemClickListener(OnSearchClickListener listener) {
        this.searchClickListener = listener;
    }

}
