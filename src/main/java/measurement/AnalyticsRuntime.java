/*
 * Root object of the measurement code: built from a Context, it eagerly creates the clock, logger,
 * worker queue and event recorder that other components reach through it, and offers null checks
 * for its components.
 */
package measurement;

import android.content.Context;

import com.google.android.gms.internal.measurement.v4_2;

import java.time.Clock;

/** Holds the measurement components that TaskRunnable's measurement jobs reach. */
public class AnalyticsRuntime {
    public final Context context;
    public final Clock clock = Clock.systemUTC();
    public final Logger logger = new Logger();
    public final v4_2 workerQueue = new v4_2();
    /**
     * Field initializers run before the constructor body, so the recorder receives this while
     * context is still null; EventRecorder only stores the reference.
     */
    public final EventRecorder eventRecorder = new EventRecorder(this);
    private final Config settings = new Config();

    public AnalyticsRuntime(Context context) {
        this.context = context;
    }

    public Config getSettings() {
        return settings;
    }

    public static void ensureInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * Checks only that the recorder exists, adding nothing beyond ensureInitialized.
     */
    public static void ensureActive(EventRecorder recorder) {
        ensureInitialized(recorder);
    }
}
