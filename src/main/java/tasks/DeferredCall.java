/*
 * Runnable that remembers a kind and two arguments and dispatches on the kind when run; only kind
 * 20 does anything, any other kind runs as a no-op.
 */
package tasks;

import android.content.Intent;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.concurrent.CountDownLatch;

/** A call posted to run later; kind 20 hands a message to the Dart side. */
public class DeferredCall implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public DeferredCall(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 20) {
            // The casts need first to be an Intent and second a CountDownLatch; other types fail
            // here with ClassCastException when run, not when built.
            FlutterFirebaseMessagingBackgroundService.Z.b((Intent) first, (CountDownLatch) second);
        }
    }
}
