package com.jp.knowledge.pay;

import static com.jp.knowledge.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Test
    public void explore() {
        signIn("13800000001");
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        waitForText(a, "升级");
        settle();
        dump(a.getWindow().getDecorView(), "");
        ToBeVipOrganize b = Robolectric.buildActivity(ToBeVipOrganize.class).setup().get();
        settle(); settle(); settle();
        dump(b.getWindow().getDecorView(), "");
    }

    static void dump(View v, String ind) {
        if (!v.isShown()) return;
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + t);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }
}
