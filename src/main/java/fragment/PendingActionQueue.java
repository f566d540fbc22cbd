/*
 * Queue of Runnables that runPending drains on the calling thread.
 */
package fragment;

import java.util.ArrayList;

public class PendingActionQueue {
    public final ArrayList<Runnable> actions = new ArrayList<>();

    /** Runs the queued actions, oldest first, and leaves the queue empty. */
    public void runPending(boolean force) {
        while (!actions.isEmpty()) {
            // Each action is removed before it runs, so one that throws is already gone and the
            // rest stay queued, and actions added during a run are run in the same call.
            actions.remove(0).run();
        }
    }
}
