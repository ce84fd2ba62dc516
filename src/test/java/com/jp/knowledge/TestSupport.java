package com.jp.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jp.knowledge.activity.LoginSecondActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ResponseHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/** Shared steps of the job tests: the app's requests go to the in-process stub server on io threads. */
public final class TestSupport {
    private TestSupport() {
    }

    public static JpApplication app() {
        return (JpApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition gives a value (not null, not false), for at most 10 s. */
    public static <T> T waitFor(Callable<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met within 10 s");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending responses arrive and be handled. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as the seeded user with this phone the way the app does: SMS code, then LoginSecondActivity. */
    public static void signIn(final String phone) {
        JsonObject params = new JsonObject();
        params.addProperty("phone", phone);
        assertEquals(0, answer(listener -> ApiClient.getInstance(app()).getVerifyCode(params, 0, listener)).getErrcode());
        Intent intent = new Intent(app(), LoginSecondActivity.class).putExtra("phone", phone);
        LoginSecondActivity second = Robolectric.buildActivity(LoginSecondActivity.class, intent).setup().get();
        ViewGroup codeView = (ViewGroup) second.findViewById(R.id.phone_code);
        ((EditText) codeView.getChildAt(0)).setText(ApiServer.sentCode(phone));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app().isLogin() && app().getUserData() != null && phone.equals(app().getUserData().getPhone());
            }
        });
    }

    public interface Request {
        void send(ResponseHandler.ResponseListener listener);
    }

    /** Sends a request through the app's API client and waits for its answer. */
    public static IModel answer(Request request) {
        final IModel[] answer = {null};
        request.send(new ResponseHandler.ResponseListener() {
            @Override
            public void onStart(int requestType) {
            }

            @Override
            public void onNext(IModel model, int requestType) {
                answer[0] = model;
            }

            @Override
            public void onError(int requestType) {
            }

            @Override
            public void onCompleted(int requestType) {
            }
        });
        return waitFor(new Callable<IModel>() {
            @Override
            public IModel call() {
                return answer[0];
            }
        });
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or else its nearest parent with a click listener (a list row holding the text). */
    public static void clickRow(View view) {
        row(view).performClick();
    }

    /** The view, or else its nearest parent with a click listener. */
    public static View row(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Waits until the activity (or the app) starts the given screen, after the app's short delays, and returns its intent. */
    public static Intent started(final Activity from, final Class<?> cls) {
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

    /** Hands the result the callee set back to the caller that started it with this intent. */
    public static void giveResult(Activity caller, Intent request, Activity callee) {
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Taps the nearest clickable view around the shown text (a view showing just that text first). */
    public static void tap(final View root, final String text) {
        View v = waitFor(new Callable<View>() {
            @Override
            public View call() {
                View exact = exactText(root, text);
                return exact != null ? exact : findText(root, text);
            }
        });
        clickRow(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The first shown TextView under root whose text is exactly this, or null. */
    public static TextView exactText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = exactText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity finishes itself, letting the clock run (screens close a moment after their work). */
    public static void finished(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return activity.isFinishing();
            }
        });
    }

    /** Answers the photo picker that the activity started with one new PNG image, as the picker does. */
    public static void pickPhoto(Activity activity, Intent picker) throws IOException {
        File photo = new File(app().getCacheDir(), "photo" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    }

    /** Waits until the activity shows a view with this text, and returns it. */
    public static TextView waitForText(Activity activity, String text) {
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    /** Waits until a view with this text shows under root, and returns it. */
    public static TextView waitForText(final View root, final String text) {
        return waitFor(new Callable<TextView>() {
            @Override
            public TextView call() {
                return findText(root, text);
            }
        });
    }
}
