// Stand-in for the Flutter messaging plugin's background service.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class FlutterFirebaseMessagingBackgroundService extends a_2 {
    /** Intents queued until the background isolate starts. */
    public static final List<Intent> Y = new ArrayList<>();
    public static final b_2 Z = new b_2();
}
