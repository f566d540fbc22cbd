/*
 * Exercises the measurement jobs that TaskRunnable runs, each built from a target and a kind (a
 * StartupToken, a boolean or a number), against a fresh AnalyticsRuntime. Start-up and trigger
 * jobs must run on the runtime's worker queue, so they go through onWorker; the numbered kinds run
 * straight on the test thread. Results are read back from the alarm shadow, the trigger_uris
 * table, the runtime settings and the log under the Measurement tag.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import measurement.AnalyticsRuntime;
import measurement.ConnectionCallback;
import measurement.ConnectionEvent;
import measurement.ServiceClient;
import measurement.UploadController;
import measurement.UploadTrigger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import startup.StartupToken;
import sync.RuntimeRef;

@RunWith(RobolectricTestRunner.class)
public class MeasurementJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so every test gets its own runtime, and the alarm
     * shadow is where scheduled uploads show up.
     */
    private final AnalyticsRuntime runtime = new AnalyticsRuntime(context);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /** Runs the job on the worker queue, as the app posts it, and waits for it. */
    private void onWorker(Runnable job) throws Exception {
        // The null result only gives the FutureTask its type. get rethrows whatever the job threw
        // as an ExecutionException and gives up with a TimeoutException after ten seconds, so a
        // failing or hung job fails the test.
        FutureTask<Void> task = new FutureTask<>(job, null);
        runtime.workerQueue.t(task);
        task.get(10, TimeUnit.SECONDS);
    }

    private UploadController startUp(UploadController controller) throws Exception {
        onWorker(new TaskRunnable(controller, new StartupToken()));
        return controller;
    }

    private static boolean logged(int priority, String message) {
        return ShadowLog.getLogsForTag("Measurement").stream().anyMatch(item -> item.type == priority && item.msg.contains(message));
    }

    @Test
    public void startUpMakesEveryComponentAndSchedulesUploads() throws Exception {
        UploadController first = new UploadController(runtime);
        // Thirty entries force start-up to trim the cache: afterwards 20 remain, and key 29, the
        // last one put, is still there.
        for (int i = 0; i < 30; i++) {
            first.configStore.cache.put(i, i);
        }
        startUp(first);
        assertTrue(first.initialized.get());
        // All six components must be both created and initialized.
        assertEquals(6, first.componentCount);
        assertEquals(6, first.initializedCount);
        assertEquals(20, first.configStore.cache.size());
        assertTrue(first.configStore.cache.containsKey(29));
        long firstSeen = first.persistedState.firstSeenTime.get();
        assertTrue(firstSeen > 0);
        // With no interval set, the first upload alarm is due one hour (3600000 ms) after the
        // current elapsed time.
        assertEquals(SystemClock.elapsedRealtime() + 3600000L, alarms.getNextScheduledAlarm().triggerAtTime);

        // On the next start the database exists: the row two days old goes, the fresh one stays.
        SQLiteDatabase database = first.storage.c0();
        long now = System.currentTimeMillis();
        // One row is stamped now and one 2 × 86400000 ms earlier, that is two days back.
        for (long stamp : new long[] {now, now - 2 * 86400000L}) {
            ContentValues row = new ContentValues();
            row.put("timestamp_millis", stamp);
            database.insert("trigger_uris", null, row);
        }
        // Moving the clock on by a minute means that a rewritten first-seen time would differ from
        // firstSeen.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        startUp(new UploadController(runtime));
        assertEquals(1L, DatabaseUtils.queryNumEntries(database, "trigger_uris"));
        assertTrue(logged(Log.VERBOSE, "Deleted stale trigger uris. rowsDeleted: 1"));
        // Start-up keeps an existing first-seen time instead of stamping a new one.
        assertEquals(firstSeen, first.persistedState.firstSeenTime.get());
    }

    @Test
    public void startUpOffTheWorkerThreadThrows() {
        // Run directly on the test thread, start-up fails the worker-thread check with an
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new TaskRunnable(new UploadController(runtime), new StartupToken()).run());
    }

    @Test
    public void uploadTriggerSchedulesOnlyAfterStartUp() throws Exception {
        // On a controller that never started, the trigger schedules nothing, even when it runs on
        // the worker.
        onWorker(new TaskRunnable(new UploadTrigger(new UploadController(runtime)), true));
        assertNull(alarms.getNextScheduledAlarm());

        UploadController started = startUp(new UploadController(runtime));
        runtime.getSettings().setInterval(60000L);
        onWorker(new TaskRunnable(new UploadTrigger(started), true));
        // The alarm must use the configured 60000 ms interval, not the one-hour default.
        assertEquals(SystemClock.elapsedRealtime() + 60000L, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void serviceDisconnectDropsTheService() {
        ServiceClient client = new ServiceClient(runtime);
        client.service = "bound";
        // Kind 19 runs on the test thread, drops the bound service and logs the service class name
        // at verbose level.
        new TaskRunnable(new ConnectionCallback(client), 19).run();
        assertNull(client.service);
        assertTrue(logged(Log.VERBOSE, "com.google.android.gms.measurement.AppMeasurementService"));
    }

    @Test
    public void connectionLossDropsTheServiceOnTheWorker() throws Exception {
        ServiceClient client = new ServiceClient(runtime);
        client.service = "bound";
        new TaskRunnable(new ConnectionEvent(new ConnectionCallback(client)), 20).run();
        // The queue runs its tasks in order on one thread, so waiting for this empty job also
        // waits for the work that kind 20 posted just before.
        onWorker(() -> { });
        assertNull(client.service);
    }

    @Test
    public void legacyLogEventIsLoggedVerbose() {
        // Kind 22 on the runtime writes a verbose legacy_log_event line.
        new TaskRunnable(runtime, 22).run();
        assertTrue(logged(Log.VERBOSE, "legacy_log_event"));
    }

    @Test
    public void uploadIntervalIsReset() {
        runtime.getSettings().setInterval(5L);
        // Kind 23 sets the interval back to the one-hour default, whatever its value was.
        new TaskRunnable(new RuntimeRef(runtime), 23).run();
        assertEquals(3600000L, runtime.getSettings().interval);
    }
}
