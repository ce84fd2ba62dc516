/*
 * A centred dialog that shows headline items in a three-column grid. A tap reports the item and
 * its position, then closes the dialog. The list constructor creates the adapter and stores the
 * context. The view tree is built only in onCreate, at the first show, and setItems updates the
 * adapter before or after that. The theme-only constructor leaves the adapter and context unset.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineDialogAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.model.HeadLine;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class HeadLineDialog extends Dialog {

    private android.content.Context context;
    private java.util.List<HeadLine> items;
    private View rootView;
    private RecyclerView recyclerView;
    private HeadLineDialogAdapter adapter;
    private OnHeadLineDoneListener listener;

    public HeadLineDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    public HeadLineDialog(Context context, List<HeadLine> items) {
        this(context, R.style.custom_idalgo);
        this.items = items;
        adapter = new HeadLineDialogAdapter(context, items);
        this.context = context;
    }

    public void showDialog(){
        show();
    }

    public void setOnHeadLineDoneListener(OnHeadLineDoneListener listener) {
        this.listener = listener;
    }

    /**
     * The field and the adapter are both updated, so the click lookup below indexes the same list
     * the grid shows.
     */
    public void setItems(List<HeadLine> items) {
        this.items = items;
        adapter.setItems(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView a few lines down, since a window feature has to be
        // requested before its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(context).inflate(R.layout.head_line_dialog, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        GridLayoutManager lm = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // 30 px narrower than the screen, for example 1050 px on a 1080 px display. The height
        // follows the content.
        params.width = DensityUtil.getScreenWidth()-30;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null){
                    // Reads the items field at click time, so a list passed later through setItems
                    // is the one indexed.
                    listener.done(items.get(position),position);
                }
                // The dialog closes after every tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

    public interface OnHeadLineDoneListener{
        void done(HeadLine item, int position);
    }
}
