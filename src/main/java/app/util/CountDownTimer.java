/*
 * Runs a count-down by posting one Runnable to a main-looper Handler. The Runnable reschedules
 * itself until the stop time. start computes the stop time from millisInFuture, and cancel stops
 * the chain. The two setters change the timer between starts without a new object.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down on the main thread like android.os.CountDownTimer, whose length and tick interval
 * can be set again before each start.
 */
public abstract class CountDownTimer {

    private long millisInFuture;
    private long countDownInterval;
    private long stopTime;
    private boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Needed as well as removeCallbacks: a cancel made inside onTick comes before that run
            // posts itself again, and the next run returns here.
            if (cancelled) {
                return;
            }
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
                return;
            }
            long tickStart = SystemClock.elapsedRealtime();
            onTick(left);
            // Subtracting onTick's own running time keeps ticks from drifting, and the min makes
            // the last post land at the stop time. With 2500 ms left, a 1000 ms interval and 30 ms
            // spent in onTick, the delay is 970. With 400 ms left it is at most 400, and the next
            // run finishes.
            long delay = Math.min(left, countDownInterval) - (SystemClock.elapsedRealtime() - tickStart);
            handler.postDelayed(this, Math.max(delay, 0));
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public void setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
    }

    /** Starts the count-down again from its full length; a running one is replaced. */
    public synchronized void start() {
        // Removing any pending tick first means a restart never leaves two chains running.
        handler.removeCallbacks(tick);
        cancelled = false;
        if (millisInFuture <= 0) {
            // This onFinish runs at once on the caller's thread, not through the main-looper
            // handler.
            onFinish();
            return;
        }
        // Read only here, so a setMillisInFuture call takes effect at the next start. The interval
        // is read on every tick, so a new one applies to the next delay.
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
