/*
 * Shows the position-knowledge home screen: a four-column grid of categories on top and, below it,
 * one SkillContentView for each entry of the current model's lists. Each category's model is read
 * from its own cache file on an I/O thread and shown. When there is no cached model, or it is over
 * 10 minutes old, listSkillNav is called, and the result is shown, stamped and saved. Selecting a
 * category clears the content and repeats this for its id, and tapping an item opens
 * SkillDetailActivity with the lists and positions. The view is built once and returned again on
 * later onCreateView calls.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.skill.SkillHeadAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.SearchActivity;
import com.jp.knowledge.activity.SkillDetailActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.SkillModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpRecycleView;
import com.jp.knowledge.view.SkillContentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SkillFragment extends BaseFragment implements BaseHeaderFooterAdapter.OnItemSelectListener,
        SkillContentView.OnItemClickListener {
    private static final int GET_SKILL_CODE = 1;
    /**
     * Index of the selected category within skillModel's categories. It also picks the id sent to
     * the search and detail screens.
     */
    private int currentPosition;
    private SkillHeadAdapter skillHeadAdapter;
    private JpRecycleView skillHeadView;
    private LinearLayout skillContentView;
    private View contentView;
    private SkillModel skillModel;
    private Context mContext;
    private FileCacheManager fileCacheManager;

    /**
     * A null cid yields the file name "skillCache_null.dat", which is where the default model,
     * requested without an id, is kept.
     */
    private String getCachePath(String cid) {
        return mContext.getCacheDir() + "/skillCache_" + cid + ".dat";
    }

    private void getData(final String id) {
        JsonObject jsonObject = new JsonObject();
        // Without an id, no "id" property is sent; the first load relies on this.
        if (id != null) {
            jsonObject.addProperty("id", id);
        }
        ApiClient.getInstance(mContext).listSkillNav(jsonObject, GET_SKILL_CODE,
                new ResponseHandler.ResponseListener() {
                    @Override
                    public void onCompleted(int requestCode) {

                    }

                    @Override
                    public void onError(int requestCode) {
                        onCompleted(requestCode);
                    }

                    @Override
                    public void onNext(IModel iModel, int requestCode) {
                        int errCode = iModel.getErrcode();
                        if (errCode == 0) {
                            if (requestCode == GET_SKILL_CODE) {
                                // The new model is shown first, then stamped with the current time
                                // and saved under the same path readCache uses. A later selection
                                // within 10 minutes therefore reads it from disk instead of the
                                // network.
                                skillModel = iModel.getEntity(SkillModel.class);
                                setView(skillModel);
                                skillModel.setCacheTime(System.currentTimeMillis());
                                saveCache(skillModel, getCachePath(id));
                            }
                        } else {
                            // On a nonzero errcode the message is shown and onError runs, which
                            // here ends in the empty onCompleted.
                            ToasUtil.toast(mContext, iModel.getMessage());
                            onError(requestCode);
                        }
                    }

                    @Override
                    public void onStart(int requestCode) {

                    }
                });
    }

    private void readCache(final String id) {
        // This source emits once and then completes.
        Observable.create(new Observable.OnSubscribe<SkillModel>() {
            @Override
            public void call(Subscriber<? super SkillModel> subscriber) {
                subscriber.onNext((SkillModel) fileCacheManager.readObject(getCachePath(id)));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SkillModel>() {
                    @Override
                    public void onCompleted() {
                        // 无缓存或缓存超过10分钟时重新请求
                        if (skillModel == null
                                || System.currentTimeMillis() - skillModel.getCacheTime() > 600000L) {
                            getData(id);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(SkillModel skillModel1) {
                        skillModel = skillModel1;
                        setView(skillModel);
                    }
                });
    }

    private void saveCache(final Object o, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fileCacheManager.wirteObject(o, path);
            }
        }).start();
    }

    private void setView(SkillModel model) {
        // The whole content column is rebuilt: old views are removed, and each list entry gets a
        // new SkillContentView with its index and this fragment as click listener.
        skillHeadAdapter.setData(model.getCategory());
        List<SkillModel.ListsBean> lists = model.getLists();
        skillContentView.removeAllViews();
        SkillContentView contentView;
        int count = lists.size();
        for (int i = 0; i < count; ++i) {
            contentView = new SkillContentView(mContext);
            contentView.setOnItemClickListener(this);
            contentView.setData(lists.get(i), i);
            skillContentView.addView(contentView);
        }
    }

    @Override
    protected void initHead(View view) {
        super.initHead(view);
        topName.setText("岗位知识");
        // Search opens for the current category's id; taps are ignored until a model has loaded.
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skillModel == null) {
                    return;
                }
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("id", skillModel.getCategory().get(currentPosition).getId());
                intent.putExtra("action", 2);
                intent.putExtra("level", 1);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void itemSelect(int position) {
        // Selecting the tab that is already current, or any tab before data is loaded, does nothing.
        if (currentPosition == position || skillModel == null) {
            return;
        }

        try {
            // readCache is asynchronous, so currentPosition changes before the new category's data
            // arrives. The finally block updates the selection even if the category lookup throws.
            skillContentView.removeAllViews();
            readCache(skillModel.getCategory().get(position).getId());
        } catch (Exception e) {

        } finally {
            currentPosition = position;
            skillHeadAdapter.headerOffset(currentPosition);
            skillHeadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are built only on the first call. Later calls return the same view,
        // so the selected category survives.
        if (contentView == null) {
            mContext = getContext();
            fileCacheManager = new FileCacheManager();
            currentPosition = 0;
            contentView = View.inflate(mContext, R.layout.fragment_skill, null);
            skillHeadView = (JpRecycleView) contentView.findViewById(R.id.skill_head_view);
            skillContentView = (LinearLayout) contentView.findViewById(R.id.skill_content_view);
            skillHeadView.setHasFixedSize(true);
            // Vertical scrolling is turned off so the four-column category grid does not scroll by
            // itself.
            skillHeadView.setLayoutManager(new GridLayoutManager(mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            skillHeadAdapter = new SkillHeadAdapter(mContext, new ArrayList<SkillModel.CategoryBean>());
            skillHeadAdapter.setItemSelectListener(this);
            skillHeadView.setAdapter(skillHeadAdapter);
            initHead(contentView);
            // The first load passes no id, which requests the default model.
            readCache(null);
        }
        return contentView;
    }

    @Override
    public void onItemClick(int mainPosition, int subPosition) {
        // The extra names "data", "mainPosition" and "subPosition" match those SkillDetailFragment
        // reads from its activity's intent. "isPositionTool" is not sent, so that fragment falls
        // back to false.
        List<SkillModel.ListsBean> lists = skillModel.getLists();
        startActivity(new Intent(mContext, SkillDetailActivity.class)
                .putExtra("data", (Serializable) lists)
                .putExtra("mainPosition", mainPosition)
                .putExtra("subPosition", subPosition)
                .putExtra("id", skillModel.getCategory().get(currentPosition).getId()));
    }
}
