/*
 * Drives CountDownTimer on Robolectric's main looper clock, recording each tick as whole seconds
 * left and the finish as "done". The timer is built for 15 seconds, but setMillisInFuture changes
 * the length before a start.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    private final List<String> events = new ArrayList<>();
    private final CountDownTimer timer = new CountDownTimer(15000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            events.add(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            events.add("done");
        }
    };

    @Test
    public void resetLengthTicksEachIntervalThenFinishes() {
        timer.setMillisInFuture(3000L);
        timer.start();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // 3000 ms in 1000 ms steps ticks with 3, 2 and 1 seconds left and then finishes, all
        // within the five seconds of looper time.
        assertEquals(List.of("3", "2", "1", "done"), events);
    }

    @Test
    public void cancelStopsAndZeroLengthFinishesAtOnce() {
        timer.start();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        timer.cancel();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        // The tick at start reads 15 and the one a second later 14; the cancel at 1.5 s stops
        // every further tick and the finish across 20 more seconds.
        assertEquals(List.of("15", "14"), events);

        events.clear();
        timer.setMillisInFuture(0L);
        timer.start();
        // A zero length finishes inside start itself, with no tick and no looper time.
        assertEquals(List.of("done"), events);
    }
}
