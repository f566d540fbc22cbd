/*
 * Writes event names to the runtime's verbose log channel; logEvent("open") prints "Logging event:
 * open".
 */
package measurement;

public class EventRecorder {
    private final AnalyticsRuntime runtime;

    public EventRecorder(AnalyticsRuntime runtime) {
        this.runtime = runtime;
    }

    public void logEvent(String name) {
        runtime.logger.verbose.logWithValue(name, "Logging event");
    }
}
