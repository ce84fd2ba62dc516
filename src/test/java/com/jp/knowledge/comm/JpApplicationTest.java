package com.jp.knowledge.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JpApplicationTest {
    private final JpApplication application = (JpApplication) RuntimeEnvironment.getApplication();

    @Test
    public void smsCountdownTicksEverySecondDownToZeroAndStops() {
        final List<Integer> ticks = new ArrayList<>();
        application.setTimerListener(new JpApplication.TimerListener() {
            @Override
            public void timerCallBack(int interval) {
                ticks.add(interval);
            }
        });
        application.setTimerCount(3);
        application.resetTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, application.getTimerCount());
        // a new code restarts the count instead of running two timers
        application.setTimerCount(3);
        application.resetTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, application.getTimerCount());
        assertEquals("[2, 2, 1, 0]", ticks.toString());
    }

    @Test
    public void finishActivitiesClosesOnlyTheLoginFlow() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Activity phone = Robolectric.buildActivity(Activity.class).setup().get();
        Activity code = Robolectric.buildActivity(Activity.class).setup().get();
        application.addActivity(phone);
        application.addActivity(code);
        application.finishActivities();
        assertTrue(phone.isFinishing());
        assertTrue(code.isFinishing());
        assertFalse(home.isFinishing());
    }
}
