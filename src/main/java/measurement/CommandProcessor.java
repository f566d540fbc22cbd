/*
 * Keeps a service object and a Handler together so both travel to their users as one value.
 */
package measurement;

import android.os.Handler;

import io.flutter.plugins.firebase.messaging.a_2;

public class CommandProcessor {
    public final a_2 service;
    public final Handler handler;

    public CommandProcessor(a_2 service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }
}
