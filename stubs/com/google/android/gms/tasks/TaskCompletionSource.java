// Stand-in for Play services' TaskCompletionSource: completes once.
package com.google.android.gms.tasks;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Unlike the Play services class, this one is not generic and has no getTask, so the stored
 * exception is never observable.
 */
public class TaskCompletionSource {
    private final AtomicReference<Exception> exception = new AtomicReference<>();

    /** Completes with the exception; true the first time, false after. */
    public boolean trySetException(Exception e) {
        return exception.compareAndSet(null, e);
    }
}
