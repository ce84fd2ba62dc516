package com.jp.knowledge.organize;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitForText;
import static com.jp.knowledge.organize.Screens.serverCompanies;
import static com.jp.knowledge.organize.Screens.start;
import static com.jp.knowledge.organize.Screens.tapDialog;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.activity.CompanyAddressBookActivity;
import com.jp.knowledge.my.activity.OrganizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H5: my organizations — the list, drag to reorder, exit, and the super administrator's exit gate. */
@RunWith(RobolectricTestRunner.class)
public class OrganizeTest {

    @Test
    public void reorderByDragThenExitOneOrganization() {
        signIn("13800000002");
        OrganizeActivity organize = start(OrganizeActivity.class, new Intent(app(), OrganizeActivity.class));
        waitForText(organize, "你的账号已经加入2个组织");
        final RecyclerView list = (RecyclerView) organize.findViewById(R.id.current_organize_rv);
        assertEquals("示例科技有限公司", name(list, 0));

        organize.findViewById(R.id.icon_serach).performClick();
        drag(list, 1, 0);
        assertEquals("示例大学", name(list, 0));
        organize.findViewById(R.id.right_bn).performClick();
        settle();
        assertEquals("示例大学", serverCompanies().get(0).getCompanyName());

        organize.findViewById(R.id.icon_serach).performClick();
        settle();
        tap(list.findViewHolderForAdapterPosition(1).itemView, "退出组织");
        tapDialog("是否退出\"示例科技\"？");
        tapDialog("确定");
        waitForText(organize, "你的账号已经加入1个组织");
        assertEquals(1, serverCompanies().size());
    }

    @Test
    public void superAdministratorMustTransferBeforeExit() {
        signIn("13800000001");
        OrganizeActivity organize = start(OrganizeActivity.class, new Intent(app(), OrganizeActivity.class));
        RecyclerView list = (RecyclerView) organize.findViewById(R.id.current_organize_rv);
        waitForText(organize, "你的账号已经加入1个组织");
        organize.findViewById(R.id.icon_serach).performClick();
        tap(list.getChildAt(0).findViewById(R.id.item_organize_operating_btn), "退出组织");
        tapDialog("去转让");
        Intent transfer = started(organize, CompanyAddressBookActivity.class);
        assertEquals("org-1", transfer.getStringExtra("companyId"));
        assertEquals(1, serverCompanies().size());
    }

    private static String name(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.item_organize_name)).getText().toString();
    }

    /** Drags the row at from by its sort handle onto the row at to, as a finger would. */
    private static void drag(RecyclerView list, int from, int to) {
        settle();
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View handle = row.findViewById(R.id.sort);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        float dy = list.findViewHolderForAdapterPosition(to).itemView.getTop() - row.getTop() + Math.signum(to - from) * 8;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }
}
