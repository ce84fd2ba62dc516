package com.jp.knowledge.organize;

import static com.jp.knowledge.TestSupport.answer;
import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jp.knowledge.TestSupport;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ResponseHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps of the organization tests: follow the screens the app starts, hand results back, tap texts. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the activity (or the app) starts the given screen, after the app's short delays, and returns its intent. */
    static Intent started(final Activity from, final Class<?> cls) {
        return waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null
                        || (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                        return i;
                    }
                }
                return null;
            }
        });
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
    }

    /** Hands the result the callee set back to the caller that started it with this intent. */
    static void giveResult(Activity caller, Intent request, Activity callee) {
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Taps the nearest clickable view around the shown text (a view showing just that text first). */
    static void tap(final View root, final String text) {
        View v = waitFor(new Callable<View>() {
            @Override
            public View call() {
                View exact = exact(root, text);
                return exact != null ? exact : findText(root, text);
            }
        });
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View exact(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = exact(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static TextView waitForText(Activity activity, String text) {
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    static TextView waitForText(final View root, final String text) {
        return waitFor(new Callable<TextView>() {
            @Override
            public TextView call() {
                return findText(root, text);
            }
        });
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
