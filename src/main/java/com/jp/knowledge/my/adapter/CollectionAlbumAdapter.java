/*
 * Shows collected album packages, each with a title, a formatted creation time, a cover and a
 * close icon that reports its row position to a CloseClickListener. The title size comes from the
 * textSize field, which stays 0 until refresh calls applyTextSize to read the saved level from the
 * "NewsDetail" preferences. While textSize is 0, binding falls back to the middle font dimension.
 */
package com.jp.knowledge.my.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.listener.CommonViewHolder;
import com.jp.knowledge.my.model.CollectionAlbumModel;
import com.jp.knowledge.util.PreferenceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CollectionAlbumAdapter extends BaseHeaderFooterAdapter<CollectionAlbumModel> implements View.OnClickListener {
    /**
     * HH is the 24-hour hour, so 14:05 prints as 14:05.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
    private CloseClickListener listener;
    /**
     * Read again on each refresh; the level defaults to 1 when it is missing.
     */
    private SharedPreferences prefs;
    /**
     * Title size in pixels; 0 means it has not been computed yet.
     */
    private int textSize;

    public CollectionAlbumAdapter(Context context, List<CollectionAlbumModel> dataList) {
        super(context, dataList);
        prefs = context.getSharedPreferences("NewsDetail", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_collection_album;
    }

    /**
     * Recomputes the size before notifying, so every row that is bound again picks up the new
     * level.
     */
    public void refresh() {
        applyTextSize();
        notifyDataSetChanged();
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        CollectionAlbumModel model = getItem(position);

        TextView tv = holder.getTextView(R.id.packageTitle);
        tv.setText(model.getPackageTitle());
        if (textSize != 0)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        else
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.middle_font));
        holder.setText4(R.id.createTime, dateFormat.format(model.getCreatetime()));
        holder.setImageUrl(R.id.packageCover, model.getPackageCover());

        // Tagging the close icon with its position lets the one shared listener know which row was
        // closed.
        View view = holder.getView(R.id.iconClose);
        view.setTag(position);
        view.setOnClickListener(this);
    }

    private void applyTextSize() {
        int level = prefs.getInt("textSizeLevel", 1);
        textSize = PreferenceHelper.getInstance(context).getFontSize();
        // Levels 0 to 3 map to the min, middle, big and large fonts, and any other level falls
        // back to middle. Adding 0.5 before truncating rounds to the nearest pixel, e.g. 15.6
        // becomes 16.
        switch (level) {
            case 0:
                textSize = (int) (context.getResources().getDimension(R.dimen.min_font) + 0.5);
                break;
            case 1:
                textSize = (int) (context.getResources().getDimension(R.dimen.middle_font) + 0.5);
                break;
            case 2:
                textSize = (int) (context.getResources().getDimension(R.dimen.big_font) + 0.5);
                break;
            case 3:
                textSize = (int) (context.getResources().getDimension(R.dimen.large_font) + 0.5);
                break;
            default:
                textSize = (int) (context.getResources().getDimension(R.dimen.middle_font) + 0.5);
                break;
        }
    }

    public void setItemSelectListener(CloseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int position = (Integer) v.getTag();
            listener.onItemCloseClick(position);
        }
    }

    public interface CloseClickListener {
        void onItemCloseClick(int position);
    }
}
