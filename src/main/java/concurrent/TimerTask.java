/*
 * Wraps an action so it runs at most once: run() swaps the reference to null and runs only what it
 * took out.
 */
package concurrent;

import java.util.concurrent.atomic.AtomicReference;

/** Runs its action at most once, unless the action is taken out first. */
public class TimerTask implements Runnable {
    public final AtomicReference<Runnable> reference;

    public TimerTask(Runnable action) {
        reference = new AtomicReference<>(action);
    }

    @Override
    public void run() {
        // Because getAndSet is atomic, two concurrent run() calls, or a run racing code that
        // clears reference, never both get the action; the later one sees null and does nothing.
        Runnable action = reference.getAndSet(null);
        if (action != null) {
            action.run();
        }
    }
}
