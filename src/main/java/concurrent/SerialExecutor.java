/*
 * Shares a TaskRunnable drain's state with the code that posts it: pending tasks, whether a drain
 * is active, and how many drains have run.
 */
package concurrent;

import java.util.ArrayDeque;

/** Tasks drained one at a time by TaskRunnable kind 4; queue is also the lock. */
public class SerialExecutor {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public WorkerState state = WorkerState.IDLE;
    /**
     * Counts drains, not tasks: the tests see 1 after one drain that ran three tasks.
     */
    public long runCount;
}
