package com.jp.knowledge.organize;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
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

    /** Taps the nearest clickable view around the shown text. */
    static void tap(View root, String text) {
        View v = waitForText(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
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

    /** The shown dialog that holds this text. */
    static Dialog dialog(final String text) {
        return waitFor(new Callable<Dialog>() {
            @Override
            public Dialog call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && findText(d.getWindow().getDecorView(), text) != null) {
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

    static void finished(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
