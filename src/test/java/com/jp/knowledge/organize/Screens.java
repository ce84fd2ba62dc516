package com.jp.knowledge.organize;

import static com.jp.knowledge.TestSupport.answer;
import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.finished;
import static com.jp.knowledge.TestSupport.giveResult;
import static com.jp.knowledge.TestSupport.started;
import static com.jp.knowledge.TestSupport.tap;
import static com.jp.knowledge.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.TestSupport;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ResponseHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/** Steps of the organization tests: follow the screens the app starts, hand results back, tap texts. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Types the text into the edit screen that the caller started, confirms it and hands its result back. */
    static void typeInto(Activity caller, Class<? extends Activity> screen, String text) {
        Intent request = started(caller, screen);
        Activity editor = start(screen, request);
        ((EditText) editor.findViewById(R.id.position_edit_tv)).setText(text);
        editor.findViewById(R.id.right_bn).performClick();
        finished(editor);
        giveResult(caller, request, editor);
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
    }

    /** Clicks a view bound by xUtils' @Event, which drops a click within 300 ms (real time) of the one before. */
    static void press(View view) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** The shown dialog that holds this text (or hint). */
    static Dialog dialog(final String text) {
        return waitFor(new Callable<Dialog>() {
            @Override
            public Dialog call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && holds(d.getWindow().getDecorView(), text)) {
                        return d;
                    }
                }
                return null;
            }
        });
    }

    /** Taps a text in the dialog that shows it. */
    static void tapDialog(String text) {
        tap(dialog(text).getWindow().getDecorView(), text);
    }

    private static boolean holds(View root, String text) {
        if (root instanceof TextView && root.isShown()) {
            TextView tv = (TextView) root;
            if (tv.getText().toString().contains(text) || tv.getHint() != null && tv.getHint().toString().contains(text)) {
                return true;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (holds(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The signed-in user as the server holds it now. */
    static UserData serverUser() {
        return answer(new TestSupport.Request() {
            @Override
            public void send(ResponseHandler.ResponseListener listener) {
                ApiClient.getInstance(app()).getUserDetail(new JsonObject(), 1, listener);
            }
        }).getEntity(UserData.class);
    }

    static List<OrganizaModel> serverCompanies() {
        return serverUser().getCompanyList();
    }
}
