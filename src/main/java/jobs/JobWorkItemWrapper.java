/*
 * Adapts a JobWorkItem to WorkItem, returning its intent and reporting its completion to the job
 * that JobEngine currently holds.
 */
package jobs;

import android.app.job.JobWorkItem;
import android.content.Intent;

public class JobWorkItemWrapper implements WorkItem {
    private final JobEngine engine;
    private final JobWorkItem item;

    public JobWorkItemWrapper(JobEngine engine, JobWorkItem item) {
        this.engine = engine;
        this.item = item;
    }

    @Override
    public Intent getIntent() {
        return item.getIntent();
    }

    @Override
    public void complete() {
        // Holding engine.lock keeps params from changing between the null check and completeWork,
        // for any code that also changes params under this lock; while no job runs, the completion
        // is dropped.
        synchronized (engine.lock) {
            if (engine.params != null) {
                engine.params.completeWork(item);
            }
        }
    }
}
