/*
 * Holds one AnalyticsRuntime reference for code that shares it.
 */
package sync;

import measurement.AnalyticsRuntime;

public class RuntimeRef {
    public final AnalyticsRuntime runtime;

    public RuntimeRef(AnalyticsRuntime runtime) {
        this.runtime = runtime;
    }
}
