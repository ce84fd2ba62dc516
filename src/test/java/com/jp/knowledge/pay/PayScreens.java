package com.jp.knowledge.pay;

import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.waitFor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jp.knowledge.download.LoginLogic;
import com.jp.knowledge.model.UserData;

import java.util.concurrent.Callable;

/** Steps the pay-area tests share. */
final class PayScreens {
    private PayScreens() {
    }

    /** The view of the activity's fragment whose argument has this value (a tab page). */
    static View tab(FragmentActivity activity, String argument, int value) {
        settle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt(argument, -1) == value) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab with " + argument + " " + value);
    }

    /** The list row that shows this text, once it is there. */
    static View row(final View list, final String text) {
        View view = waitFor(new Callable<View>() {
            @Override
            public View call() {
                return findText(list, text);
            }
        });
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The user data as the app fetches it anew from the server. */
    static UserData freshUserData(Activity activity) {
        final UserData[] fetched = {null};
        new LoginLogic(activity, new LoginLogic.LoginCallback() {
            @Override
            public void done(UserData data) {
                fetched[0] = data;
            }
        }).fetchUserData();
        return waitFor(new Callable<UserData>() {
            @Override
            public UserData call() {
                return fetched[0];
            }
        });
    }
}
