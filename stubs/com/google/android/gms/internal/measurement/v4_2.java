// Stand-in for Play services' measurement worker queue (shrunk name v4_2): a started HandlerThread.
package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.HandlerThread;

public class v4_2 extends HandlerThread {
    private final Handler handler;

    public v4_2() {
        super("Measurement Worker");
        start();
        handler = new Handler(getLooper());
    }

    public void t(Runnable task) {
        handler.post(task);
    }

    public void checkOnWorkerThread() {
        if (Thread.currentThread() != this) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
