/*
 * Shows a company's team circle interaction messages in a list with a "read more" button. The
 * first request sends mode 0 and time 0 to get the latest messages. Each later tap sends mode 1
 * with the createTime of the last loaded message, and the results are appended to messageModels.
 * An empty page turns the button grey, shows "无更多消息" and makes it unclickable. Tapping a message
 * opens TeamCircleShowDetailActivity with that message's scoop id.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.teamcircle.TeamCircleMessageAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.TeamCircleMessageModel;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.JpDiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class TeamCircleMessageActivity extends SlidingActivity implements View.OnClickListener, BaseHeaderFooterAdapter.OnItemSelectListener, ResponseHandler.ResponseListener {

    @ViewInject(R.id.list_rv)
    private RecyclerView contentRv;
    @ViewInject(R.id.read_more_btn)
    private TextView readMoreBtn;

    private String companyId;
    private int companyType;

    private List<TeamCircleMessageModel> messageModels;
    private TeamCircleMessageAdapter adapter;

    @Override
    protected int getResourceId() {
        return R.layout.activity_team_circle_message;
    }

    @Override
    protected void init() {
        companyId = getIntent().getStringExtra("companyId");
        // The company type defaults to 1 when the extra is missing.
        companyType = getIntent().getIntExtra("companyType", 1);

        messageModels = new ArrayList<>();
        adapter = new TeamCircleMessageAdapter(mContext, messageModels);

        topName.setText("消息");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setOnClickListener(this);

        contentRv.setHasFixedSize(true);
        contentRv.addItemDecoration(new JpDiver(mContext));
        // The list itself never scrolls vertically.
        contentRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        contentRv.setAdapter(adapter);
        readMoreBtn.setOnClickListener(this);
        adapter.setItemSelectListener(this);
        getData();
    }

    private void getData() {
        JsonObject json = new JsonObject();
        json.addProperty("companyId", companyId);
        json.addProperty("companyType", companyType);
        // mode 为0时请求最新消息，为1时请求历史消息
        json.addProperty("mode", messageModels.size() == 0 ? 0 : 1);
        // Paging is keyed on the createTime of the last message currently in the list.
        json.addProperty("time", messageModels.size() == 0 ? 0 : messageModels.get(messageModels.size() - 1).getCreateTime());
        ApiClient.getInstance(mContext).listScoopInteractions(json, 1, this);
    }

    @Override
    public void itemSelect(int position) {
        startActivity(new Intent(mContext, TeamCircleShowDetailActivity.class).putExtra("id", messageModels.get(position).getScoopId()));
    }

    @Override
    public void onClick(View v) {
        if (v == leftIcon) {
            onBackPressed();
        } else if (v == readMoreBtn) {
            getData();
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // A non-zero errcode is ignored, so the button stays active and can be tapped to retry.
        if (model.getErrcode() == 0) {
            List<TeamCircleMessageModel> models = model.getList(TeamCircleMessageModel.class);
            if (models != null && models.size() > 0) {
                messageModels.addAll(models);
                adapter.setData(messageModels);
            } else {
                readMoreBtn.setText("无更多消息");
                readMoreBtn.setTextColor(mContext.getResources().getColor(R.color.font_gray_think));
                readMoreBtn.setClickable(false);
            }
        }
    }

    @Override
    public void onError(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

}
