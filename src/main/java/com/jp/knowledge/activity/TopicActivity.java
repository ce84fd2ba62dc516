/*
 * Screen for choosing a topic. It reads the topic and info extras into fields that its getters
 * expose, and it hosts a TopicFragment in the content container. A touch that reaches the activity
 * closes the soft keyboard.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.TopicFragment;
import com.jp.knowledge.model.InfoData;
import com.jp.knowledge.model.TopicInfo;

import org.xutils.view.annotation.ViewInject;

/**
 * 话题选择
 */
public class TopicActivity extends SlidingActivity implements View.OnClickListener{

    @ViewInject(R.id.top_return)
    private ImageView returnView;
    private TopicInfo topicInfo;
    private TextView company;
    private TextView topic;
    private InfoData infoData;
    private String infoId;
    private String topicId;
    private String infoPic;
    private String infoTitle;
    @ViewInject(R.id.content)
    private FrameLayout contetnLayout;
    private InputMethodManager manager;

    public InfoData getInfoData() {
        return infoData;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getInfoPic() {
        return infoPic;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_topic;
    }

    @Override
    protected void init() {
        // Any extra that is missing leaves its field null, and the getters then return null.
        topicInfo = (TopicInfo) getIntent().getParcelableExtra("topicInfo");
        infoData=(InfoData)getIntent().getParcelableExtra("info_bean");
        infoId=getIntent().getStringExtra("infoId");
        topicId=getIntent().getStringExtra("topicId");
        infoPic=getIntent().getStringExtra("info_icon");
        infoTitle=getIntent().getStringExtra("info_title");
        company=(TextView)findViewById(R.id.company);
        topic=(TextView)findViewById(R.id.topic);
        returnView.setOnClickListener(this);
        // Kept for onTouchEvent, which hides the keyboard with it.
        manager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();// 打开事务
        // Uses add rather than replace, so each run of init places a new TopicFragment over
        // anything already in the container.
        ft.add(R.id.content,new TopicFragment());
        ft.commit();// 提交事务
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.top_return){
            finish();
        }else if(v.getId()==R.id.shade_view){

        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
