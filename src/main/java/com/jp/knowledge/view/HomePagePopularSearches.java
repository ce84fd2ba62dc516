/*
 * Shows the home page's hot search words as rows that a ViewFlipper cycles through, and a button
 * fetches the next page of words. At construction the view reads the last cached word list from a
 * file on an IO thread and shows it. It then requests page 1 from the server, whether or not the
 * cache read worked. Each successful reply replaces the shared popularSearchModels list, rebuilds
 * the rows and writes a copy back to the cache. The request callbacks also spin the button icon
 * for at least one rotation period.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PopularSearchModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页热门搜索词
 */
public class HomePagePopularSearches extends FrameLayout implements View.OnClickListener, ResponseHandler.ResponseListener {
	// 热搜词切换时间
	private long WORD_SWITCH_TIME = 5000;

	/**
	 * Length of one full icon rotation, and also the shortest time the icon keeps spinning after a
	 * request starts.
	 */
	private long ANIMATION_DURATION_TIME = 800;

	// 上下文
	private Context context;
	// 流式布局
	private FlowLayout flowLayout;
	// 换词显示View
	private ViewFlipper popularSearchWordShowView;
	// 切换按钮
	private LinearLayout switchWordBtn;
	// 切换按钮小图标
	private ImageView switchWordBtnIcon;

	/**
	 * Every request increments this first, so the first request after the cache read asks for page
	 * 1 and each button press asks for the next page.
	 */
	private int page;

	// 热搜词Model
	private List<PopularSearchModel> popularSearchModels;

	// 点击监听
	private View.OnClickListener popularSearchListener;

	// 缓存管理器
	private FileCacheManager cacheManager;
	// 热搜词缓存文件路径
	private String popularWordCachePath;
	// 读取热搜词缓存
	private Observable.OnSubscribe<List<PopularSearchModel>> readCacheOnSubscribe;
	private Subscriber<List<PopularSearchModel>> readCacheSubscribe;
	

	// 图标动画
	private Animation animation;

	private long startTime;
	private long endTime;

	public HomePagePopularSearches(Context context) {
		super(context);
		init();
	}

	public HomePagePopularSearches(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomePagePopularSearches(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Sends the current token and page with fixed type and action flags, with this view as the
	 * listener. The reply therefore arrives in onStart, onNext, onError and onCompleted below.
	 */
	private void getPopularSearch(int page) {
		JsonObject object = new JsonObject();
		object.addProperty("token", ApiClient.token);
		object.addProperty("page", page);
		object.addProperty("type", 0);
		object.addProperty("recommendAction", 1);
		object.addProperty("action", 1);
		ApiClient.getInstance(context).listHotSearch(object, page, this);
	}

	/**
	 * 初始化
	 */
	private void init() {
		context = getContext();

		page = 0;

		popularSearchModels = new ArrayList<PopularSearchModel>();

		initCache();
		View view = View.inflate(context, R.layout.home_page_popular_searches_view, this);
		flowLayout = (FlowLayout) view.findViewById(R.id.flowLayout);
		popularSearchWordShowView = (ViewFlipper) view.findViewById(R.id.popular_search_word_show_view);
		switchWordBtn = (LinearLayout) view.findViewById(R.id.popular_search_switch_btn);
		switchWordBtnIcon = (ImageView) view.findViewById(R.id.popular_search_switch_iocn);

		switchWordBtn.setOnClickListener(this);

		// Flips every WORD_SWITCH_TIME ms, 5000, sliding the new row in from the bottom and the
		// old one out at the top.
		popularSearchWordShowView.setAutoStart(true);
		popularSearchWordShowView.setFlipInterval((int) WORD_SWITCH_TIME);
		popularSearchWordShowView.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in));
		popularSearchWordShowView.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_top_out));

		popularSearchListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopularSearchModel popularSearchModel = (PopularSearchModel) v.getTag();
			}

		};

		// Runs last because the cached list is shown through flowLayout and the flipper, which
		// must already be looked up.
		readPopularSearchWords();
	}

	private void initCache() {
		cacheManager = new FileCacheManager();
		popularWordCachePath = context.getCacheDir() + "/popularSearch_" + ApiClient.secuCode + ".dat";
		
		readCacheOnSubscribe = new Observable.OnSubscribe<List<PopularSearchModel>>() {

			@Override
			public void call(Subscriber<? super List<PopularSearchModel>> subscriber) {
				// Calls onCompleted right after onNext.
				subscriber.onNext((List<PopularSearchModel>) cacheManager.readObject(popularWordCachePath));
				subscriber.onCompleted();
			}
		};
		
		readCacheSubscribe = new Subscriber<List<PopularSearchModel>>() {
			@Override
			public void onCompleted() {
				getPopularSearch(++page);
			}

			@Override
			public void onError(Throwable e) {
				// A failed cache read still falls through to the network request, so a missing or
				// unreadable file does not hold back the first fetch.
				onCompleted();
			}

			@Override
			public void onNext(List<PopularSearchModel> popularModels) {
				setFlowLayout(popularModels);
			}
		};
	}

	private void readPopularSearchWords() {
		Observable.create(readCacheOnSubscribe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(readCacheSubscribe);
	}

	/**
	 * onNext passes in a copy, so clearing popularSearchModels on a later reply does not change
	 * the list this background write is saving.
	 */
	private void savePopularSearchWords(final List<PopularSearchModel> popularSearchModels) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				cacheManager.wirteObject(popularSearchModels, popularWordCachePath);
			}
		}).start();
	}

	/**
	 * Works in two passes. First the words go into flowLayout as TextViews sized and padded like
	 * the final ones, so that it can wrap them into lines. After that layout pass, each line is
	 * rebuilt as one flipper page.
	 */
	private void setFlowLayout(final List<PopularSearchModel> popularSearchModels) {
		flowLayout.removeAllViews();
		for (PopularSearchModel popularSearchModel : popularSearchModels) {
			TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.min_font_12));
			textView.setText(popularSearchModel.getTagName());
			textView.setPadding((int) getResources().getDimension(R.dimen.space_min_super), 0, (int) getResources().getDimension(R.dimen.space_min_super), 0);
			flowLayout.addView(textView);
		}
		// 按流式布局的分行结果，把每一行的热搜词放进 ViewFlipper 轮播
		flowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removed straight away so the rebuild runs only for this layout pass, not for the
				// later passes that clearing the views below causes.
				flowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				List<List<View>> viewLayout = new ArrayList<List<View>>();
				for (int i = 0; i < flowLayout.getLineNums(); i++) {
					viewLayout.add(flowLayout.getLineView(i));
				}
				if (flowLayout.getLineNums() != 0) {
					popularSearchWordShowView.stopFlipping();
					flowLayout.removeAllViews();
					popularSearchWordShowView.removeAllViews();

					// Walks popularSearchModels in the order the words were added, so each new
					// TextView gets the matching word and model tag. For example, 5 words wrapped
					// as 3 and 2 give page one indices 0 to 2 and page two indices 3 and 4.
					int popularSearchModelIndex = 0;
					try {
						for (int i = 0; i < viewLayout.size(); i++) {
							LinearLayout ll = new LinearLayout(context);
							ll.setOrientation(LinearLayout.HORIZONTAL);
							ll.setGravity(Gravity.CENTER_VERTICAL);
							for (int j = 0; j < viewLayout.get(i).size(); j++) {
								TextView textView = new TextView(context);
								textView.setTextColor(context.getResources().getColor(R.color.font_gray_deep));
								textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.min_font_12));
								textView.setText(popularSearchModels.get(popularSearchModelIndex).getTagName());
								textView.setTag(popularSearchModels.get(popularSearchModelIndex));
								textView.setPadding((int) getResources().getDimension(R.dimen.space_min_super), 0, (int) getResources().getDimension(R.dimen.space_min_super), 0);
								textView.setOnClickListener(popularSearchListener);
								ll.addView(textView);
								popularSearchModelIndex++;
							}
							popularSearchWordShowView.addView(ll);
						}
					} catch (Exception e) {
					} finally {
						// Sits in finally so that flipping resumes even if building the pages
						// stops partway.
						popularSearchWordShowView.startFlipping();
					}

				}
			}
		});

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popular_search_switch_btn:
			getPopularSearch(++page);
			break;

		}
	}

	/**
	 * Keeps the icon spinning for at least ANIMATION_DURATION_TIME after onStart. A reply after
	 * 300 ms clears the animation 500 ms later, and one after 900 ms clears it at once.
	 */
	@Override
	public void onCompleted(int index) {
		endTime = System.currentTimeMillis();

		if (endTime - startTime >= ANIMATION_DURATION_TIME) {
			switchWordBtnIcon.clearAnimation();
		} else {
			switchWordBtnIcon.postDelayed(new Runnable() {

				@Override
				public void run() {
					switchWordBtnIcon.clearAnimation();
				}
			}, ANIMATION_DURATION_TIME - (endTime - startTime));
		}

	}

	@Override
	public void onError(int index) {
		onCompleted(index);
	}

	@Override
	public void onNext(IModel iModel, int index) {
		// A non-zero errcode is handled like a failed request: the list and the cache stay as they
		// are, and only the icon spin is stopped.
		if (iModel.getErrcode() != 0) {
			onError(index);
		} else {
			List<PopularSearchModel> list = iModel.getList(PopularSearchModel.class);
			
			// A null or empty reply list leaves popularSearchModels empty, and that empty list is
			// what gets shown and cached.
			popularSearchModels.clear();
			if (list != null && list.size() > 0) {
				popularSearchModels.addAll(list);
			}
			setFlowLayout(popularSearchModels);
			
			savePopularSearchWords(new ArrayList<PopularSearchModel>(popularSearchModels));
		}
	}

	@Override
	public void onStart(int index) {
		startTime = System.currentTimeMillis();

		if (animation == null) {
			// Built once, pivoting on the icon centre measured at the first request, and reused
			// afterwards. clearAnimation restarts each spin from 0 degrees.
			animation = new RotateAnimation(0.0f, 360.0f, switchWordBtnIcon.getWidth() / 2, switchWordBtnIcon.getHeight() / 2);
			animation.setDuration(ANIMATION_DURATION_TIME); // animation time
			animation.setRepeatMode(Animation.RESTART); // animation mode
			animation.setRepeatCount(Animation.INFINITE);
		}
		switchWordBtnIcon.clearAnimation();
		switchWordBtnIcon.startAnimation(animation);
	}

	public void refreshPopularSearch() {
		getPopularSearch(++page);
	}
}
