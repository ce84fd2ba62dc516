package com.jp.knowledge.comm;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.PreferenceHelper;
import com.jp.knowledge.util.PushManager;
import com.jp.knowledge.view.JpApplicationWebView;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the current user, the SMS countdown shared by the login screens, the open
 * activities (all of them, and the login flow's own) and the shared H5 web view.
 */
public class JpApplication extends Application {
    public static String sessionToken;
    public static String deviceId;
    public static boolean debugMode;

    private UserData userData;

    private int timerCount;
    private TimerListener timerListener;
    private Handler timerHandler;
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            if (timerCount > 0) {
                timerCount--;
                if (timerListener != null) {
                    timerListener.timerCallBack(timerCount);
                }
            }
            if (timerCount > 0) {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    private final List<Activity> activities = new ArrayList<>();
    private final List<Activity> loginActivities = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        timerHandler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                loginActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // The API client keeps the first context it gets, so it gets this one.
        ApiClient.getInstance(this);
        PushManager.getInstance(this);
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Logged in means the server said so for the current user; an anonymous session also has
     * user data.
     */
    public boolean isLogin() {
        return userData != null && userData.getIsLogin() == 1;
    }

    /**
     * Drops the session: the next request fetches an anonymous token.
     */
    public void clearLoginState() {
        userData = null;
        ApiClient.token = null;
        ApiClient.secuCode = null;
        PreferenceHelper.getInstance(this).clearLoginInfo();
    }

    public int getTimerCount() {
        return timerCount;
    }

    public void setTimerCount(int timerCount) {
        this.timerCount = timerCount;
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    /**
     * Restarts the one-second countdown from the current count; the listener gets each new
     * count down to 0.
     */
    public void resetTimer() {
        timerHandler.removeCallbacks(timerTick);
        timerHandler.postDelayed(timerTick, 1000);
    }

    /**
     * Keeps a screen of the login flow, so that finishActivities closes the whole flow.
     */
    public void addActivity(Activity activity) {
        if (!loginActivities.contains(activity)) {
            loginActivities.add(activity);
        }
    }

    public void finishActivities() {
        for (Activity activity : new ArrayList<>(loginActivities)) {
            activity.finish();
        }
        loginActivities.clear();
    }

    public void addService(Service service) {
        services.add(service);
    }

    /**
     * Exits the app: every open screen and the web services.
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        for (Service service : services) {
            service.stopSelf();
        }
        services.clear();
    }

    public JpApplicationWebView getWebView() {
        return JpApplicationWebView.getInstance(this);
    }

    public interface TimerListener {
        void timerCallBack(int interval);
    }
}
