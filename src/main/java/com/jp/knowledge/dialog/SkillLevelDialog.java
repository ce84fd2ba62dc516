/*
 * A centered dialog with a draggable grid of headlines and three skill-level buttons. Views are
 * built in onCreate, so the select listener and app must be set before the first show:
 * setupRecycler hands the current headLines and select listener to the adapter once. Each show
 * highlights the stored user's skill level. A level button highlights itself and sends the level
 * through ApiClient. On a zero error code, the level is stored in the app's user data and a
 * user-data change is broadcast.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineSortAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.drag.DragCallback;
import com.jp.knowledge.model.HeadLine;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class SkillLevelDialog extends Dialog implements View.OnClickListener {


    private Context context;
    private View rootView;

    private TextView primaryLevelView;
    private TextView intermediateLevelView;
    private TextView advancedLevelView;

    private List<HeadLine> headLines;
    private RecyclerView headView;
    private TextView sureButton;
    private HeadLineSortAdapter adapter;
    private OnItemClickListener itemClickListener;

    /**
     * Handed to the adapter as its drag-state listener when the grid is built, so it must be set
     * before the first show.
     */
    private SortPopupWindow.DragListener selectListener;
    /**
     * Read in show and in the update callback, so it must be set before show.
     */
    private JpApplication app;

    public SkillLevelDialog(Context context) {
        this(context, R.style.custom_idalgo);
    }

    public SkillLevelDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }

    /**
     * rootView comes from onCreate, so this runs only from there.
     */
    private void initViews() {
        sureButton = ((TextView) rootView.findViewById(R.id.sure));
        headView = ((RecyclerView) rootView.findViewById(R.id.activity_sort_head));


        sureButton.setOnClickListener(this);

        primaryLevelView = ((TextView) rootView.findViewById(R.id.level_primary));
        intermediateLevelView = ((TextView) rootView.findViewById(R.id.level_intermediate));
        advancedLevelView = ((TextView) rootView.findViewById(R.id.level_advanced));
        // The tags hold levels 1-3, which onClick reads back both for the highlight and for the
        // request.
        primaryLevelView.setTag(1);
        intermediateLevelView.setTag(2);
        advancedLevelView.setTag(3);

        primaryLevelView.setOnClickListener(this);
        intermediateLevelView.setOnClickListener(this);
        advancedLevelView.setOnClickListener(this);

        setupRecycler();
    }

    private void updateLevelButtons(int level) {
        primaryLevelView.setBackground(context.getResources().getDrawable(R.drawable.btn_rbg_gray));
        primaryLevelView.setTextColor(context.getResources().getColor(R.color.gray_deep));
        intermediateLevelView.setBackground(context.getResources().getDrawable(R.drawable.btn_rbg_gray));
        intermediateLevelView.setTextColor(context.getResources().getColor(R.color.gray_deep));
        advancedLevelView.setBackground(context.getResources().getDrawable(R.drawable.btn_rbg_gray));
        advancedLevelView.setTextColor(context.getResources().getColor(R.color.gray_deep));


        TextView textView = null;
        if (level == 1) {
            textView = primaryLevelView;
        } else if (level == 2) {
            textView = intermediateLevelView;
        } else if (level == 3) {
            textView = advancedLevelView;
        }
        if (textView != null) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.btn_blue));
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }


    /**
     * Builds a three-column grid from whatever headLines holds at the time; this is null if
     * setHeadLines was not called before the first show.
     */
    private void setupRecycler() {
        adapter = new HeadLineSortAdapter(context, headLines);
        adapter.setSortListener(itemClickListener);
        adapter.setDragStateListener(selectListener);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        headView.setLayoutManager(layoutManager);
        headView.setItemAnimator(new DefaultItemAnimator());
        headView.setAdapter(adapter);
        setupDragHelper();
    }

    private void setupDragHelper() {
        // Attaches an ItemTouchHelper driven by a DragCallback to the grid, and gives the adapter
        // both the helper and the callback.
        DragCallback callback = new DragCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(headView);
        adapter.setItemTouchHelper(helper);
        adapter.setDragCallback(callback);
    }


    public void setApp(JpApplication app) {
        this.app = app;
    }

    public void setSelectListener(SortPopupWindow.DragListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * A null argument becomes an empty list. Before the dialog is created only the field is
     * updated; afterwards the adapter also receives the list.
     */
    public void setHeadLines(List<HeadLine> headLines) {
        if (headLines == null) {
            headLines = new ArrayList<>();
        }
        this.headLines = headLines;
        if (adapter != null) {
            adapter.setHeadLines(headLines);
        }
    }


    @Override
    public void onClick(View v) {

        if (v == sureButton) {
            dismiss();
        } else if (v == primaryLevelView || v == intermediateLevelView || v == advancedLevelView) {
            // The highlight changes at once, before the server answers.
            updateLevelButtons((int) v.getTag());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("skillLevel", (int) v.getTag());
            // The level is also passed as the integer argument, and the x received in onNext is
            // what gets stored as the new skill level.
            ApiClient.getInstance(context).updateSkillLevel(jsonObject, (int) v.getTag(),
                    new ResponseHandler.ResponseListener() {
                        @Override
                        public void onCompleted(int x) {

                        }

                        @Override
                        public void onError(int x) {

                        }

                        @Override
                        public void onNext(IModel model, int x) {
                            // Only an error code of 0 updates the cached user data. If there is no
                            // user data, the broadcast is still sent.
                            if (model.getErrcode() == 0) {
                                UserData userData = app.getUserData();
                                if (userData != null) {
                                    userData.setSkillLevel(x);
                                }
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("jp.info.userDatChange"));
                            }
                        }

                        @Override
                        public void onStart(int y) {

                        }
                    });

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.drag_headline_sort, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width less 30 pixels, so 1080 becomes 1050.
        lp.width = DensityUtil.getScreenWidth() - 30;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initViews();
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {

        super.setOnDismissListener(listener);
    }


    /**
     * On the first call, super.show creates the dialog, so the level buttons exist by the time
     * they are highlighted. Level 1 is shown when there is no user data.
     */
    @Override
    public void show() {
        super.show();
        UserData userData = app.getUserData();
        updateLevelButtons((userData == null) ? 1 : userData.getSkillLevel());
    }
}
