/*
 * Drives the background messaging job (kind 25 on a CommandProcessor) against the plugin's
 * service. The job takes items from the mocked JobParameters until dequeueWork gives null, then
 * takes the service's own pending items. It hands each intent to the executor Z, or queues it, or
 * drops it, completes every item and finally stops the service. setUp sets up a started isolate, a
 * callback handle and one pending item; each test changes one of these and checks what reached
 * Dart, the queue Y and the log.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import appcontext.ContextHolder;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import java.util.List;
import java.util.stream.Collectors;
import jobs.JobEngine;
import jobs.JobWorkItemWrapper;
import measurement.CommandProcessor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    private final FlutterFirebaseMessagingBackgroundService service = Robolectric.setupService(FlutterFirebaseMessagingBackgroundService.class);
    /**
     * If a test doesn't stub dequeueWork, the mock returns null, so only the pending item is
     * processed.
     */
    private final JobParameters params = mock(JobParameters.class);
    private final JobWorkItem pending = new JobWorkItem(new Intent("pending"));

    /** A handler registered, the isolate started, a running job and one pending item. */
    @Before
    public void setUp() {
        ContextHolder.context = service;
        // Y and Z are static and outlive each test, so they are reset here.
        FlutterFirebaseMessagingBackgroundService.Y.clear();
        FlutterFirebaseMessagingBackgroundService.Z.delivered.clear();
        FlutterFirebaseMessagingBackgroundService.Z.a.set(true);
        service.a = new JobEngine(service);
        service.a.params = params;
        service.e.add(new JobWorkItemWrapper(service.a, pending));
        setHandle(7L);
    }

    private void setHandle(long handle) {
        // commit writes at once, so the processor thread sees the new handle; a handle of zero
        // counts as no handler.
        service.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().putLong("callback_handle", handle).commit();
    }

    /** Runs the default kind on a background thread, as the service does; returns what reached Dart. */
    private List<String> process() throws InterruptedException {
        // The processor gets a main-looper handler. Robolectric runs main-looper work only when
        // the test thread idles it, so the loop keeps idling while the worker lives, checking
        // again every 10 ms.
        Thread worker = new Thread(new TaskRunnable(new CommandProcessor(service, new Handler(Looper.getMainLooper())), 25));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        // A last idle runs anything posted just before the worker ended.
        shadowOf(Looper.getMainLooper()).idle();
        // The pending item is completed in every case, whether it was delivered, queued or
        // dropped.
        verify(params).completeWork(pending);
        return FlutterFirebaseMessagingBackgroundService.Z.delivered.stream().map(Intent::getAction).collect(Collectors.toList());
    }

    @Test
    public void everyMessageIsDeliveredAndCompletedThenTheServiceStops() throws Exception {
        JobWorkItem first = new JobWorkItem(new Intent("first"));
        JobWorkItem second = new JobWorkItem(new Intent("second"));
        when(params.dequeueWork()).thenReturn(first, second, null);
        // Items from dequeueWork are delivered before the service's pending list.
        assertEquals(List.of("first", "second", "pending"), process());
        verify(params).completeWork(first);
        verify(params).completeWork(second);
        // Once processing finishes, the service calls stopSelf on itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void messagesAreQueuedUntilTheIsolateStarts() throws Exception {
        FlutterFirebaseMessagingBackgroundService.Z.a.set(false);
        assertEquals(List.of(), process());
        // While the isolate isn't started, the pending intent waits in Y instead of reaching Dart.
        assertEquals("pending", FlutterFirebaseMessagingBackgroundService.Y.get(0).getAction());
    }

    @Test
    public void messagesWithoutAHandlerAreDropped() throws Exception {
        setHandle(0L);
        assertEquals(List.of(), process());
        assertTrue(FlutterFirebaseMessagingBackgroundService.Y.isEmpty());
        // Without a handle, the item is neither delivered nor queued, only logged.
        assertTrue(ShadowLog.getLogsForTag("FLTFireMsgService").get(0).msg.contains("no onBackgroundMessage handler"));
    }

    @Test
    public void securityExceptionFromDequeueCountsAsNoWork() throws Exception {
        when(params.dequeueWork()).thenThrow(new SecurityException());
        assertEquals(List.of("pending"), process());
        // The SecurityException is logged and treated as an empty queue, so processing still
        // reaches the pending item.
        assertEquals("Failed to run mParams.dequeueWork()!", ShadowLog.getLogsForTag("JobServiceEngineImpl").get(0).msg);
    }
}
