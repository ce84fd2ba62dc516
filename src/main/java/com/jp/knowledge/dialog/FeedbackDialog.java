/*
 * A pop-up menu of feedback reasons placed relative to a screen point. showAt builds the content
 * on the first use. It then picks a background and animation from two tests: whether the menu fits
 * below the point, and whether it would start on screen if placed left of the point. Finally it
 * centres the menu horizontally. Each button delivers one of the FEEDBACK_ codes to the listener.
 * Selecting one does not close the dialog.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jiayen.util.DisplayUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.util.LogUtils;

import org.xutils.common.util.DensityUtil;

public class FeedbackDialog extends Dialog implements View.OnClickListener {
    /**
     * These codes reach FeedbackListener and are not contiguous: 3 and 4 are skipped, so compare
     * against the constants by name.
     */
    public static final int FEEDBACK_NOT_LIKE = 0, FEEDBACK_SEE_MANY = 1, FEEDBACK_BAD = 2, FEEDBACK_LOOKED = 5, FEEDBACK_CONTENT_NOT_ACCURATE = 6,FEEDBACK_CONTENT_ERROR = 7;

    private Context context;
    private FeedbackListener listener;
    private View contentView;
    /**
     * Fixed in the constructor. The menu is 92% of the screen width and 160 dp tall. bottomGap is
     * the 60 dp of space that must remain under it for it to open downward.
     */
    private int screenWidth,screenHeight, menuHeight, menuWidth, bottomGap;
    private Window window;

    public FeedbackDialog(Context context) {
        super(context);
        this.context = context;
        this.screenWidth = DensityUtil.getScreenWidth();
        this.screenHeight = DensityUtil.getScreenHeight();
        this.menuHeight = DisplayUtil.dip2px(context,160);
        this.menuWidth =(int) (screenWidth * 0.92);
        this.bottomGap = DisplayUtil.dip2px(context,60);
    }

    private void bindButtons() {
        findViewById(R.id.old_btn).setOnClickListener(this);
        findViewById(R.id.bad_btn).setOnClickListener(this);
        findViewById(R.id.looked_btn).setOnClickListener(this);
        findViewById(R.id.not_like_btn).setOnClickListener(this);
        findViewById(R.id.content_not_accurate_btn).setOnClickListener(this);
        findViewById(R.id.content_error_btn).setOnClickListener(this);
    }

    private void notifySelected(int type) {
        if (listener != null) {
            listener.onFeedbackSelected(type);
        }
    }
    private void layoutAt(int x,int y){
        // Runs on the first layout only, because requestWindowFeature must precede setContentView.
        // Later calls reuse the same contentView and button bindings.
        if (contentView == null){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            contentView = LayoutInflater.from(context).inflate(R.layout.toutiao_select_dialog,null);
            setContentView(contentView);
            bindButtons();
        }
        window = getWindow();
        window.setGravity(Gravity.TOP|Gravity.LEFT);
        window.setBackgroundDrawableResource(R.color.translate);
        WindowManager.LayoutParams params = window.getAttributes();
        int childHeight = this.menuHeight;
        // This x only chooses the background variant and is replaced by a centred value further
        // down. With 1080 px and menuWidth 993, x = 1000 gives 1000 - 993 - 20 = -13. So only x
        // above 1013 picks the positive-side styles.
        params.x = x-menuWidth-20;
        // The menu opens below the point when the space under y exceeds gap plus height. On a 1920
        // px screen at density 3 (480 px menu, 180 px gap), any y below 1260 opens downward.
        if (screenHeight - y > bottomGap + childHeight) {
            if(params.x>0){
                contentView.setBackgroundResource(R.mipmap.toutiaoyuanjiaojuxing);
                window.setWindowAnimations(R.style.dialog_anim);
            }else{
                contentView.setBackgroundResource(R.drawable.headline_list_three);
                window.setWindowAnimations(R.style.dialog_anim_1);
            }
            params.y = y;
        } else {
            if(params.x>0){
                contentView.setBackgroundResource(R.drawable.top_dialog);
                window.setWindowAnimations(R.style.dialog_anim_top);
            }else{
                contentView.setBackgroundResource(R.drawable.headline_list_three_fan);
                window.setWindowAnimations(R.style.dialog_anim_top_1);
            }

            // Above the point, the top edge moves up by the full menu height plus 35 px, so the
            // menu ends just above y.
            params.y = y - childHeight - 35;
        }
        // Centred horizontally: (1080 - 993) / 2 = 43 px from the left edge.
        params.x = (screenWidth - menuWidth) / 2;
        params.width = menuWidth;
        params.height = menuHeight;
        window.setAttributes(params);
    }

    public void showAt(int x, int y) {
        LogUtils.logTagMessage("show", "======x="+x+"=======y="+y);
        layoutAt(x, y);
        setCanceledOnTouchOutside(true);
        show();
    }


    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_like_btn:
                notifySelected(FEEDBACK_NOT_LIKE);
                break;
            case R.id.old_btn:
                notifySelected(FEEDBACK_SEE_MANY);
                break;
            case R.id.bad_btn:
                notifySelected(FEEDBACK_BAD);
                break;
            case R.id.looked_btn:
                notifySelected(FEEDBACK_LOOKED);
                break;
            case R.id.content_not_accurate_btn:
                notifySelected(FEEDBACK_CONTENT_NOT_ACCURATE);
                break;
            case R.id.content_error_btn:
                notifySelected(FEEDBACK_CONTENT_ERROR);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface FeedbackListener {
        void onFeedbackSelected(int type);
    }

}
