/*
 * Starts its timer in the constructor, so the delay counts from when the TimerImpl is made;
 * Handler delays use uptime, so time the device sleeps is not counted.
 */
package timer;

import android.os.Handler;

import concurrent.TimerTask;

/** Posts an action with a delay; TaskRunnable kind 3 cancels it. */
public class TimerImpl {
    public final Handler handler;
    public final TimerTask task;

    public TimerImpl(Handler handler, Runnable action, long delayMillis) {
        this.handler = handler;
        task = new TimerTask(action);
        handler.postDelayed(task, delayMillis);
    }
}
