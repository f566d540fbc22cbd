/*
 * A unit of queued work: the intent to handle and a call that reports it done.
 */
package jobs;

import android.content.Intent;

public interface WorkItem {
    Intent getIntent();

    void complete();
}
