package com.jp.knowledge.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.fragment.TeamCircleDataShowFragment;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.adapter.TeamCircleAdapter2;

/**
 * 获取用户的评论信息
 */
public class MyCommentsFragment extends TeamCircleDataShowFragment {
    private int type; //获取类型
    private int page; //页码
    private UserData userData; //用户信息

    public MyCommentsFragment() {
        // Required empty public constructor
    }

    public static MyCommentsFragment newInstance(UserData userData, int type) {

        MyCommentsFragment fragment = new MyCommentsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("userData", userData);
        bundle.putInt("type", type);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * A refresh of 0 restarts at page 1; any other value fetches the next page. The request code
     * is refresh + 10.
     */
    @Override
    protected void getData(final int loadDate, final int refresh) {
        JsonObject jsonObject = new JsonObject();
        if (refresh == 0) {
            page = 1;
        } else {
            page++;
        }
        jsonObject.addProperty("page", page); //设置页码
        jsonObject.addProperty("type", type); //设置获取类型
        ApiClient.getInstance(context).listUserComments(jsonObject, refresh + 10, this);
    }

    @Override
    protected void initAdapter() {
        teamCircleAdapter = new TeamCircleAdapter2(context, teamCircleModels);
    }

    @Override
    protected void initCachePath() {
        // One cache file per secuCode, type and user, e.g. type 1 for user "u" ends in "_1_u.dat";
        // without userData the uuid part is left out.
        cachePath = getContext().getCacheDir().getPath() + "/my_comments" + ApiClient.secuCode + "_" + type;
        if (userData != null) {
            cachePath += "_" + userData.getUuid();
        }
        cachePath += ".dat";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // type and userData are read before super.onCreate so they are set before the base class
        // runs.
        Bundle bundle = getArguments(); //获取
        userData = (UserData) bundle.getSerializable("userData");
        type = bundle.getInt("type");
        super.onCreate(savedInstanceState);
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Load-more is off, so only the first page is fetched by the pull-down refresh.
        canRefreshLayout.setLoadMoreEnabled(false); //不可加载更多
        return contentView;
    }

    @Override
    protected void updateRemindView() {
        teamCircleHeader.setVisibility(View.GONE);
    }

}
