/*
 * Robolectric tests of the two timer views, run on the main looper's clock so that idleFor stands
 * for elapsed time. One test drives the top bar's countdown through start, pause and resume until
 * it finishes, checking the displayed text, the frozen remainder and a single finish callback. The
 * other checks that the note timer stops counting while paused and that start(true) starts again
 * from zero.
 */
package com.elrelix.pianonotetrainer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// the views' clocks are instrumented to follow the looper's
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.elrelix.pianonotetrainer.views")
public class TimerViewTest {
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void countDownPausesOnItsRemainderAndFinishesOnce() {
        TopBar bar = new TopBar(RuntimeEnvironment.getApplication(), null);
        CountDownClockView clock = bar.countDownClockView;
        AtomicInteger finished = new AtomicInteger();
        bar.setOnFinish(finished::incrementAndGet);
        clock.durationSeconds = 2;
        // The duration is set on the clock directly, and reset() shows it before start() is
        // called.
        bar.reset();
        assertEquals("00:02", clock.getText().toString());
        bar.start();
        idle(1100);
        // whole seconds are rounded up: 1000 ms left still shows one second
        assertEquals("00:01", clock.getText().toString());
        bar.pause();
        // 2000 ms minus the 1100 ms already run leaves 900 ms.
        assertEquals(900, clock.remainingMillis);
        idle(5000);
        // Five paused seconds do not reduce the remainder.
        assertEquals(900, clock.remainingMillis);
        bar.start();
        // 2000 ms covers the 900 ms left; the finish callback runs only once, and the bar stops.
        idle(2000);
        assertEquals("00:00", clock.getText().toString());
        assertEquals(1, finished.get());
        assertFalse(bar.isRunning());
    }

    @Test
    public void noteTimerBanksTimeWhilePaused() {
        TimerView timer = new TimerView(RuntimeEnvironment.getApplication(), null);
        timer.start(true);
        idle(1200);
        timer.pause();
        assertEquals(1200, timer.getValue());
        idle(1000);
        // start(false) continues from the banked 1200 ms, ignoring the 1000 ms paused, so 300 ms
        // more gives 1500.
        timer.start(false);
        idle(300);
        timer.stop();
        assertEquals(1500, timer.getValue());
        // start(true) restarts from zero, as the next note's timer does
        timer.start(true);
        idle(400);
        timer.stop();
        assertEquals(400, timer.getValue());
    }
}
