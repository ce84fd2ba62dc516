package com.jp.knowledge.my.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.my.adapter.ReeceAdapter;
import com.jp.knowledge.my.business.MyReceiveDataSource;
import com.jp.knowledge.view.RecycleViewDiver;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_reece)
public class MyReeceFragment extends BaseFragment {
    public static final int REECE_GET = 0;//我收到的
    public static final int REECE_SEND = 1;//我发出的

    @ViewInject(R.id.reece_tv_hind)
    private TextView mHindTv;
    @ViewInject(R.id.reece_rv)
    private RecyclerView mReeceRv;
    @ViewInject(R.id.reece_lly_hind)
    private View mHindLly;
    private ReeceAdapter mReeceAdapter;

    private int mReeceType = REECE_GET;
    private MyReceiveDataSource mBusiness = new MyReceiveDataSource();

    private void initOthers() {
        // Picks the hint for the list type. The hint layout shows while the adapter has no data.
        if (mReeceType == REECE_GET) {
            mHindTv.setText(getString(R.string.my_reece_tv_get_hind));
        } else if (mReeceType == REECE_SEND) {
            mHindTv.setText(getString(R.string.my_reece_tv_send_hind));
        }
        mHindLly.setVisibility(mReeceAdapter == null || mReeceAdapter.dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void initReeceRv() {
        mReeceRv.setHasFixedSize(true);
        mReeceRv.addItemDecoration(new RecycleViewDiver(getActivity(), LinearLayoutManager.HORIZONTAL));
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mReeceRv.setLayoutManager(llm);
        // Only REECE_GET loads items from mBusiness; REECE_SEND starts with an empty list.
        mReeceAdapter = new ReeceAdapter(getActivity(), mReeceType == REECE_GET ? mBusiness.getReceiveItems() : new ArrayList());
        mReeceRv.setAdapter(mReeceAdapter);
    }

    public MyReeceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mReeceType = getArguments().getInt("reeceType");
        return org.xutils.x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initReeceRv();
        initOthers();
    }

    /**
     * Must be called before the view is created; the value is also kept in the arguments, which a
     * fragment the system recreates keeps.
     */
    public void setReeceType(int reeceType) {
        mReeceType = reeceType;
        Bundle bundle = new Bundle();
        bundle.putInt("reeceType", reeceType);
        setArguments(bundle);

    }
}
