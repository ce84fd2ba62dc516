package com.jp.knowledge.discover;

import static com.jp.knowledge.TestSupport.answer;
import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.signIn;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitFor;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.SearchSimpleActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.fragment.ExperienceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The legacy 体验 grid (a fragment no screen hosts yet): apps added from its product search, and the edited order. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

    @Test
    public void addedAppsShowOnceAndKeepTheEditedOrder() {
        signIn("13800000001");
        FragmentActivity host = openExperience();
        add(host, "示例App");
        add(host, "示例看板");
        final RecyclerView grid = grid(host);
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && tile(grid, 0, "示例看板"));
        assertTrue(tile(grid, 1, "示例App"));

        final boolean[] saved = {false};
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                saved[0] = true;
            }
        }, new IntentFilter("jp.my.get_my_experience_code"));
        tap(host, "编辑");
        tap(host, "完成");
        waitFor(() -> saved[0]);
        List mine = (List) answer(listener -> ApiClient.getInstance(app()).listMyExperience(new JsonObject(), 0, listener)).getData();
        assertEquals(2, mine.size());
        assertEquals("示例看板", ((Map) mine.get(0)).get("pName"));
    }

    private static FragmentActivity openExperience() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExperienceFragment()).commitNow();
        return host;
    }

    /** Adds the app through the product search that the 体验 add button opens. */
    private static void add(FragmentActivity host, final String app) {
        host.findViewById(R.id.icon_serach).performClick();
        final SearchSimpleActivity search = Robolectric.buildActivity(SearchSimpleActivity.class,
                started(host, SearchSimpleActivity.class)).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.search);
        edit.setText(app);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = waitFor(() -> (RecyclerView) search.findViewById(R.id.can_content_view));
        waitFor(() -> results.getAdapter().getItemCount() == 1 && tile(results, 0, app));
        results.getLayoutManager().findViewByPosition(0).findViewById(R.id.operating_btn).performClick();
        waitForText(search, "已加入");
    }

    private static RecyclerView grid(FragmentActivity host) {
        return (RecyclerView) ((ViewGroup) host.findViewById(R.id.can_content_view)).getChildAt(0);
    }

    private static boolean tile(RecyclerView grid, int index, String name) {
        View tile = grid.getLayoutManager().findViewByPosition(index);
        return tile != null && findText(tile, name) != null;
    }
}
