// Stand-in for the Flutter messaging plugin's job-intent service base (shrunk name a_2).
package io.flutter.plugins.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import jobs.JobEngine;
import jobs.WorkItem;

public abstract class a_2 extends Service {
    public JobEngine a;
    /** Pending work items. */
    public final ArrayList<WorkItem> e = new ArrayList<>();

    /** The processor finished. */
    public void c() {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
