/*
 * Tracks the service bound for the measurement runtime and logs through its logger when the
 * service goes away.
 */
package measurement;

import android.content.ComponentName;

public class ServiceClient {
    public final AnalyticsRuntime runtime;
    /** The bound service, null when none. */
    public Object service;

    public ServiceClient(AnalyticsRuntime runtime) {
        this.runtime = runtime;
    }

    public void handleDisconnect(ComponentName name) {
        service = null;
        runtime.logger.verbose.logWithValue(name, "Service disconnected");
    }
}
