/*
 * Shares a lock and the running job's parameters with JobWorkItemWrapper, whose completions read
 * params under that lock.
 */
package jobs;

import android.app.Service;
import android.app.job.JobParameters;

public class JobEngine {
    public final Object lock = new Object();
    /** The running job's parameters, null while no job runs. */
    public JobParameters params;
    public final Service service;

    public JobEngine(Service service) {
        this.service = service;
    }
}
