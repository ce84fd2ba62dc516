/*
 * Shows a coin balance screen. init sets the title bar, then fills a vertical list with the
 * history from CoinHistoryLoader. It next sets a fixed coin count and today's date, and finally
 * routes the back icon and three other views to onClick. onClick only acts on the back icon; every
 * other registered view reaches default and does nothing.
 */
package com.jp.knowledge.my.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.my.adapter.VieCoinHistoryAdapter;
import com.jp.knowledge.my.business.CoinHistoryLoader;
import com.jp.knowledge.my.model.VieCoinHistoryModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MyVieCoinActivity extends SlidingActivity implements View.OnClickListener {

    private CoinHistoryLoader mBusiness = new CoinHistoryLoader();

    @ViewInject(R.id.vie_coin_tv_number)
    private TextView mNumberTv;
    @ViewInject(R.id.vie_coin_tv_date)
    private TextView mDateTv;
    @ViewInject(R.id.vie_coin_rv_data)
    private RecyclerView mDataRv;

    private void initClickListener() {
        leftIcon.setOnClickListener(this);

        // These two views are looked up directly rather than injected; their clicks, like the date
        // view's, end in the default branch of onClick.
        findViewById(R.id.vie_coin_tv_how).setOnClickListener(this);
        findViewById(R.id.vie_coin_tv_shop).setOnClickListener(this);
        mDateTv.setOnClickListener(this);
    }

    private void initDataRv(List<VieCoinHistoryModel> data) {
        // Fixed size tells the RecyclerView that adapter changes do not resize it.
        mDataRv.setHasFixedSize(true);
        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        VieCoinHistoryAdapter adapter = new VieCoinHistoryAdapter(this, data);
        mDataRv.setAdapter(adapter);
    }

    private void initOthers() {
        // 金币
        mNumberTv.setText(String.valueOf(1024));

        // Uses the default locale's default date style. The date is taken once during init and
        // stays unchanged while the screen is open.
        mDateTv.setText(SimpleDateFormat.getDateInstance().format(new Date()));
    }

    private void initTitle() {
        topName.setText(R.string.my_vie_coin_tv_main);

        topDesc.setVisibility(View.GONE);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_vie_coin;
    }

    @Override
    protected void init() {
        initTitle();
        initDataRv(mBusiness.getCoinHistory());
        initOthers();
        initClickListener();
    }


}
