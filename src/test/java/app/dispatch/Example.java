/*
 * Runnable demo that posts a serial drain and a wake lock timeout to the main looper, advances its
 * clock one second and prints the results, then runs the upload startup on the runtime's worker
 * queue and waits for it.
 */
package app.dispatch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import concurrent.SerialExecutor;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import measurement.AnalyticsRuntime;
import measurement.UploadController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import startup.StartupToken;

/** A caller posting TaskRunnables the way the app does: mvn -B test -Dtest=Example. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void postJobs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        SerialExecutor executor = new SerialExecutor();
        executor.queue.add(() -> System.out.println("serial task ran"));
        // Posted with no delay, the drain runs as soon as the looper is advanced.
        main.post(new TaskRunnable(executor, 4));
        WakeLock wakeLock = new WakeLock(context, "example");
        wakeLock.wakeLock.acquire();
        // The wake lock task is due at 1000 ms and idleFor of one second reaches exactly that
        // time, so both posted tasks run in that call.
        main.postDelayed(new TaskRunnable(wakeLock, 0), 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Prints drains 1 and held false, since kind 0 force-released the lock.
        System.out.println("drains: " + executor.runCount + ", wake lock held after timeout: " + wakeLock.isHeld());

        AnalyticsRuntime runtime = new AnalyticsRuntime(context);
        UploadController controller = new UploadController(runtime);
        // FutureTask wraps the TaskRunnable so the caller can wait on it; the null passed here is
        // what get() returns on success.
        FutureTask<Void> startUp = new FutureTask<>(new TaskRunnable(controller, new StartupToken()), null);
        runtime.workerQueue.t(startUp);
        // get() blocks until the worker has run the startup, and rethrows any failure wrapped in
        // ExecutionException.
        startUp.get();
        // The counts include the ConfigStore that the constructor already made and initialized.
        System.out.println("uploads initialized: " + controller.initialized.get() + ", components: " + controller.initializedCount);
    }
}
