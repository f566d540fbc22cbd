/*
 * Ties upload components to an AnalyticsRuntime: the constructor makes and initializes only the
 * ConfigStore, leaving the other component fields null until the startup job fills them. Accessors
 * hand out the runtime's scheduler, settings, logger and clock, and the counters and the
 * initialized flag tell how far startup got.
 */
package measurement;

import com.google.android.gms.internal.measurement.O4_2;
import com.google.android.gms.internal.measurement.n4_2;
import com.google.android.gms.internal.measurement.v4_2;

import java.time.Clock;
import java.util.concurrent.atomic.AtomicBoolean;

/** Its components are made and started by TaskRunnable kind 21 on the worker thread. */
public class UploadController {
    public final AnalyticsRuntime runtime;
    public NetworkReceiver receiver;
    public n4_2 storage;
    public final ConfigStore configStore;
    public PersistedState persistedState;
    public EventStore eventStore;
    public UploadAlarm uploadAlarm;
    public O4_2 sampler;
    public UploadTrigger uploadTrigger;
    /**
     * Raised by each UploadComponent constructor; after this constructor it is 1, for the
     * ConfigStore.
     */
    public int componentCount;
    /**
     * Equals componentCount once every component made so far has been initialized once.
     */
    public int initializedCount;
    /**
     * Atomic so threads other than the worker can read it; scheduleUploads acts only once it is
     * true.
     */
    public final AtomicBoolean initialized = new AtomicBoolean();

    public UploadController(AnalyticsRuntime runtime) {
        this.runtime = runtime;
        configStore = new ConfigStore(this);
        // Made and initialized here, so both counters start at 1.
        configStore.initialize();
    }

    public v4_2 getScheduler() {
        return runtime.workerQueue;
    }

    public Config getConfig() {
        return runtime.getSettings();
    }

    public Logger getLogger() {
        return runtime.logger;
    }

    public Clock getClock() {
        return runtime.clock;
    }

    public static void checkInitialized(UploadComponent component) {
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }

    /**
     * Must run on the worker thread; before initialized is set it does nothing, keeping away from
     * uploadAlarm, which the constructor leaves null. With the default interval of 3600000 ms the
     * alarm is one hour out.
     */
    public void scheduleUploads() {
        getScheduler().checkOnWorkerThread();
        if (initialized.get()) {
            uploadAlarm.schedule(getConfig().interval);
        }
    }
}
