/*
 * Lists the other topics of the info item shown by the host TopicActivity. onCreateView inflates
 * the layout and injects the annotated views with xUtils before initView runs. initView binds the
 * adapter to an empty list and requests topics for the host's infoId. onNext converts the
 * map-shaped reply into OtherTopic objects and hands them to the adapter.
 */
package com.jp.knowledge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.OtherTopicAdapter;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.TopicActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.OtherTopic;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopicOtherFragment extends BaseFragment implements CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener,
        ResponseHandler.ResponseListener {

    private View contentView;
    /**
     * Set by x.view().inject in onCreateView, so it is null before that call.
     */
    @ViewInject(R.id.m_refresh)
    private CanRefreshLayout mRefresh;
    @ViewInject(R.id.can_content_view)
    private ListView listView;
    private OtherTopicAdapter adapter;
    private List<OtherTopic> list;
    public boolean refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.framgent_topic_other, null);
        mContext = getActivity();
        x.view().inject(TopicOtherFragment.this, contentView);
        initView();
        return contentView;
    }

    private void initView() {
        // Starts with an empty list so the adapter has a list before the reply arrives.
        if (list == null) {
            list = new ArrayList<OtherTopic>();
        }
        adapter = new OtherTopicAdapter(mContext, list);
        listView.setAdapter(adapter);
        getOtherTopicList();
    }

    private void getOtherTopicList() {
        // The host must be a TopicActivity, which supplies the info id.
        String id = ((TopicActivity) mContext).getInfoId();
        JsonObject object = new JsonObject();
        object.addProperty("infoId", id);
        // 0x01 is the only action this fragment sends, so onNext does not check the action.
        ApiClient.getInstance(mContext).listOtherTopics(object, 0x01, TopicOtherFragment.this);
    }

    @Override
    public void onStart(int action) {

    }

    @Override
    public void onCompleted(int action) {

    }

    @Override
    public void onError(int action) {

    }

    @Override
    public void onNext(IModel model, int action) {
        // A non-zero errcode leaves the current list untouched. On success the data is cast to a
        // list of Gson maps and replaces list.
        if (model.getErrcode() == 0) {
            Object obj = model.getData();
            ArrayList<LinkedTreeMap<String, Object>> lists = (ArrayList<LinkedTreeMap<String, Object>>) obj;
            list = JsonUtils.getInstance().mapListToObjects(lists, OtherTopic.class);
            adapter.setItems(list);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
