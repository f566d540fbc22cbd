// Stand-in for the Flutter messaging plugin's background executor (shrunk name b_2); b() plays the Dart side.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class b_2 {
    /** Whether the background isolate started. */
    public final AtomicBoolean a = new AtomicBoolean();
    public final List<Intent> delivered = new ArrayList<>();

    /**
     * Here the latch is released at once, whereas the plugin releases it only after the Dart
     * callback replies.
     */
    public void b(Intent intent, CountDownLatch latch) {
        delivered.add(intent);
        latch.countDown();
    }
}
