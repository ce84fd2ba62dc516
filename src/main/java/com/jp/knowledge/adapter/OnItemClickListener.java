/*
 * Callback receiving the tapped row view and its adapter position.
 */
package com.jp.knowledge.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int pos);
}
