/*
 * Inflates the kengpong_fragment layout and returns it, with no behavior of its own.
 */
package com.jp.knowledge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;

public class KengpongFragment extends BaseFragment {
    private View mView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent leaves the layout root without parent layout parameters.
        mView = inflater.inflate(R.layout.kengpong_fragment, null);
        return mView;
    }

}
