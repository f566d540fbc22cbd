/*
 * Carries out many small deferred actions through a single Runnable, chosen by an integer kind and
 * applied to one target object that are both fixed at construction. The actions include
 * force-releasing a timed-out wake lock, stepping a list auto-scroll, failing an RPC on timeout,
 * draining a serial executor, building an upload controller's components in order, and handing
 * queued background messages to a Dart callback. Each case casts the target to the type it
 * expects, so a kind paired with the wrong target fails with ClassCastException. Some cases
 * schedule more work: the scroll case reposts itself each animation frame, and the default loop
 * posts a kind 24 runnable wrapping itself once no work is left.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.C_2;

import appcontext.ContextHolder;

import cache.BoundedCache;

import callbacks.SignOutCallback;

import check.Failures;

import com.google.android.gms.common.api.internal.n_2;
import com.google.android.gms.common.api.internal.p;
import com.google.android.gms.common.api.internal.y_2;
import com.google.android.gms.internal.measurement.O4_2;
import com.google.android.gms.internal.measurement.n4_2;
import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;

import common.ApiClient;
import common.Checks;

import concurrent.SerialExecutor;
import concurrent.TimerTask;
import concurrent.WorkerState;

import connection.ConnectionStatus;

import fragment.HostedFragment;
import fragment.ManagedDialogFragment;
import fragment.PendingActionQueue;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.firebase.messaging.a_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import jobs.JobEngine;
import jobs.JobWorkItemWrapper;
import jobs.WorkItem;

import listeners.ResultListener;

import logging.Logs;

import measurement.AnalyticsRuntime;
import measurement.CommandProcessor;
import measurement.Config;
import measurement.ConfigStore;
import measurement.ConnectionCallback;
import measurement.ConnectionEvent;
import measurement.EventRecorder;
import measurement.EventStore;
import measurement.Flag;
import measurement.Flags;
import measurement.Logger;
import measurement.LongPreference;
import measurement.NetworkReceiver;
import measurement.PersistedState;
import measurement.ServiceClient;
import measurement.ServiceConnectionTask;
import measurement.UploadAlarm;
import measurement.UploadController;
import measurement.UploadTrigger;

import ref.Binding;

import result.ResultHolder;

import scroll.ScrollAnimation;
import scroll.ScrollHelper;

import startup.StartupToken;

import sync.RuntimeRef;

import tasks.DeferredCall;

import timer.TimerImpl;

import widget.DropDownList;
import widget.OverflowPresenter;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); every value from 0 to 24 has its own case, and any other value
     * runs the default message-dispatch loop.
     */
    public final int kind;
    /**
     * The object the chosen branch works on; its runtime type must match the cast in that kind's
     * case, or run() throws ClassCastException.
     */
    public final Object target;

    /**
     * General constructor; nothing here checks that the target's type suits the kind, so the
     * caller must pair them correctly.
     */
    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Runs under the wake lock's own lock so the held check, the clearing and the
                // release cannot interleave with acquire or release calls on other threads.
                WakeLock wakeLock = (WakeLock) target;
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", wakeLock.tag + " ** IS FORCE-RELEASED ON TIMEOUT **");
                        wakeLock.clearAcquisitions();
                        // Clearing the recorded acquisitions may still leave the lock held;
                        // setting refCount to 1 makes the single release() below drop it
                        // completely rather than just decrement a larger count.
                        if (wakeLock.isHeld()) {
                            wakeLock.refCount = 1;
                            wakeLock.release();
                        }
                    }
                }
                break;
            }
            case 1: {
                ResultHolder task = (ResultHolder) target;
                Object exception = task.value;
                break;
            }
            case 2: {
                ScrollHelper scroller = (ScrollHelper) target;
                DropDownList listView = scroller.view;
                ScrollAnimation animation = scroller.animation;
                // Work happens only while animating is set; once a branch clears it, nothing is
                // reposted and the per-frame loop ends.
                if (scroller.animating) {
                    // A reset restarts the animation clock at the current time; stopTime of -1
                    // marks it as not stopping, and lastTime is set so the delta below starts from
                    // zero.
                    if (scroller.needsReset) {
                        scroller.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        animation.startTime = currentAnimationTimeMillis;
                        animation.stopTime = -1L;
                        animation.lastTime = currentAnimationTimeMillis;
                        animation.stopValue = 0.5f;
                    }
                    // Stops after the ramp-down ends (stopTime set and now past stopTime plus
                    // rampDownDuration) or when shouldAnimate() refuses; breaking here skips the
                    // repost.
                    if ((animation.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > animation.stopTime + animation.rampDownDuration) || !scroller.shouldAnimate()) {
                        scroller.animating = false;
                        break;
                    }
                    // An ACTION_CANCEL event is sent once, so the list drops any touch in progress
                    // before it is scrolled by code.
                    if (scroller.needsCancel) {
                        scroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        listView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    // lastTime of 0 means the animation clock was never started, so no elapsed
                    // time can be measured.
                    if (animation.lastTime == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    float value = animation.valueAt(currentAnimationTimeMillis);
                    // Elapsed time is measured from the previous frame, and lastTime moves forward
                    // so the next frame measures only its own interval.
                    long elapsed = currentAnimationTimeMillis - animation.lastTime;
                    animation.lastTime = currentAnimationTimeMillis;
                    // The factor 4v - 4v² peaks at 1.0 when v is 0.5 and is 0 at v of 0 or 1; with
                    // elapsed 16 ms, v 0.5 and velocity 2.0 the delta is 16 * 1.0 * 2.0 = 32, and
                    // the int cast truncates toward zero.
                    int scrollDelta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * animation.velocity);
                    scroller.scrollTarget.scrollListBy(scrollDelta);
                    // Reposting the same runnable runs this case again on the next animation
                    // frame.
                    listView.postOnAnimation(this);
                }
                break;
            }
            case 6: {
                Binding binding = (Binding) target;
                // Drops both references held by the binding so neither the listener nor the source
                // is kept reachable through it.
                binding.listener = null;
                binding.source = null;
                break;
            }
            case 9: {
                ((p) target).d();
                break;
            }
            case 7: {
                TaskCompletionSource taskCompletion = (TaskCompletionSource) target;
                // trySetException succeeds only if the task is not already complete, so when a
                // response has arrived first the timeout does nothing and logs nothing.
                if (taskCompletion.trySetException(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                }
                break;
            }
            case 11: {
                ConnectionStatus connectionResult = new ConnectionStatus(4, null, null);
                ((y_2) this.target).l.a(connectionResult);
                break;
            }
            case 12:
                throw null;
            case 13: {
                ManagedDialogFragment dialogFragment = (ManagedDialogFragment) target;
                // Passes the fragment's dialog to its dismiss listener.
                dialogFragment.dismissListener.onDismiss(dialogFragment.dialog);
                break;
            }
            case 14: {
                HostedFragment fragment = (HostedFragment) target;
                if (fragment.pendingState != null) {
                    fragment.getState().getClass();
                }
                break;
            }
            case 15: {
                PendingActionQueue pendingActions = (PendingActionQueue) target;
                // Runs the queued pending actions, passing true to runPending.
                pendingActions.runPending(true);
                break;
            }
            case 17: {
                Toolbar toolbar = (Toolbar) target;
                ActionMenuView menuView = toolbar.a;
                // The menu view and its presenter may both be absent; if either is null the
                // overflow request is a no-op.
                if (menuView != null) {
                    OverflowPresenter menuPresenter = menuView.I0;
                    if (menuPresenter != null) {
                        menuPresenter.showOverflowMenu();
                    }
                }
                break;
            }
            case 19: {
                ServiceClient client = ((ConnectionCallback) target).client;
                // Reports a disconnect for the measurement service component, named against the
                // runtime's own context.
                Context context = client.runtime.context;
                client.handleDisconnect(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                break;
            }
            case 20: {
                ConnectionEvent event = (ConnectionEvent) target;
                ServiceClient client = event.callback.client;
                v4_2 workerQueue = client.runtime.workerQueue;
                // The worker queue is checked as initialized before a connection task (variant 0)
                // is queued on it for the client.
                AnalyticsRuntime.ensureInitialized(workerQueue);
                workerQueue.t(new ServiceConnectionTask(client, 0));
                break;
            }
            case 22: {
                AnalyticsRuntime runtime = (AnalyticsRuntime) target;
                EventRecorder recorder = runtime.eventRecorder;
                // The recorder must be active before the legacy event is logged.
                AnalyticsRuntime.ensureActive(recorder);
                recorder.logEvent("legacy_log_event");
                break;
            }
            case 23: {
                RuntimeRef runtimeRef = (RuntimeRef) target;
                AnalyticsRuntime runtime = runtimeRef.runtime;
                // Resets the settings interval to the current default-interval flag value.
                runtime.getSettings().setInterval((Long) Flags.defaultInterval.get(null));
                break;
            }
            case 5: {
                ListenableFuture future = (ListenableFuture) target;
                // cancel(true) allows a running computation to be interrupted as well as stopping
                // one not yet started.
                future.cancel(true);
                break;
            }
            case 8: {
                dispatchPendingData();
                break;
            }
            case 16: {
                DropDownList list = (DropDownList) target;
                // Clears the list's pending runnable reference before refreshing its drawable
                // state.
                list.pendingRunnable = null;
                list.drawableStateChanged();
                break;
            }
            case 18: {
                UploadTrigger trigger = (UploadTrigger) target;
                trigger.controller.scheduleUploads();
                break;
            }
            case 21: {
                initializeUploadController();
                break;
            }
            case 24: {
                // Here the target is the default-loop TaskRunnable itself, so the service is
                // reached through that runnable's CommandProcessor target.
                TaskRunnable processorTask = (TaskRunnable) this.target;
                a_2 service = ((CommandProcessor) processorTask.target).service;
                service.c();
                break;
            }
            case 3: {
                TimerImpl timerImpl = (TimerImpl) target;
                TimerTask current = timerImpl.task;
                // getAndSet(null) is atomic, so only the first caller that still sees a task
                // removes its callbacks; later calls find null and do nothing.
                if (current.reference.getAndSet(null) != null) {
                    timerImpl.handler.removeCallbacks(timerImpl.task);
                }
                break;
            }
            case 10: {
                SignOutCallback callback = (SignOutCallback) target;
                p apiManager = callback.manager;
                // The message is the runtime class name of the manager's client followed by "
                // disconnecting because it was signed out.".
                String name = apiManager.b.getClass().getName();
                String message = name.concat(" disconnecting because it was signed out.");
                ((ApiClient) apiManager.b).disconnect(message);
                break;
            }
            case 4: {
                runQueue();
                break;
            }
            default:
                // Takes queued work items one by one and hands each message to the Dart callback.
                while (true) {
                    // The service is read again on every pass, so each item is taken from whatever
                    // engine and fallback list the service holds at that moment.
                    a_2 jobService = ((CommandProcessor) target).service;
                    JobEngine engine = jobService.a;
                    WorkItem workItem;
                    // Dequeue order is fixed: the job engine's parameters are asked first, and the
                    // service's own pending list is consulted only when the engine yields nothing.
                    dequeue: {
                        if (engine != null) {
                            fromEngine: {
                                noWork: {
                                    JobWorkItem item;
                                    synchronized (engine.lock) {
                                        JobParameters params = engine.params;
                                        // Without job parameters there is no running job, so the
                                        // code falls through to the pending list.
                                        if (params == null) {
                                            break noWork;
                                        }
                                        try {
                                            // A SecurityException from dequeueWork is logged and
                                            // treated like an empty queue rather than ending the
                                            // loop.
                                            item = params.dequeueWork();
                                        } catch (SecurityException e) {
                                            Log.e("JobServiceEngineImpl", "Failed to run mParams.dequeueWork()!", e);
                                            break noWork;
                                        }
                                    }
                                    if (item != null) {
                                        // Setting the service's class loader lets the intent's
                                        // extras be unpacked with the app's own classes.
                                        item.getIntent().setExtrasClassLoader(engine.service.getClassLoader());
                                        workItem = new JobWorkItemWrapper(engine, item);
                                        break fromEngine;
                                    }
                                }
                                workItem = null;
                            }
                            if (workItem != null) {
                                break dequeue;
                            }
                        }
                        ArrayList<WorkItem> pendingItems = jobService.e;
                        // The pending list is guarded by its own monitor and taken from the head,
                        // so items leave in the order they were added.
                        synchronized (pendingItems) {
                            if (jobService.e.size() > 0) {
                                workItem = jobService.e.remove(0);
                            } else {
                                workItem = null;
                            }
                        }
                    }
                    // With no work left the loop ends, and a kind 24 runnable wrapping this one is
                    // posted to the processor's handler.
                    if (workItem == null) {
                        ((CommandProcessor) target).handler.post(new TaskRunnable(this, 24));
                        return;
                    }
                    a_2 messagingService = ((CommandProcessor) target).service;
                    Intent intent = workItem.getIntent();
                    Context context = (FlutterFirebaseMessagingBackgroundService) messagingService;
                    FlutterFirebaseMessagingBackgroundService.Z.getClass();
                    handle: {
                        // A stored callback handle of 0 means no background handler has been
                        // registered; the message is then only logged, but its work item is still
                        // completed.
                        if (ContextHolder.context.getSharedPreferences("io.flutter.firebase.messaging.callback", Context.MODE_PRIVATE)
                                .getLong("callback_handle", 0L) != 0L) {
                            List<Intent> list = FlutterFirebaseMessagingBackgroundService.Y;
                            synchronized (list) {
                                // Until the service reports it has started, intents go into the
                                // shared static list instead of being delivered now.
                                if (!FlutterFirebaseMessagingBackgroundService.Z.a.get()) {
                                    Log.i("FLTFireMsgService", "Service has not yet started, messages will be queued.");
                                    list.add(intent);
                                    break handle;
                                }
                            }
                            // The Dart call must run on the main looper; the latch blocks this
                            // worker until that posted call counts down, so messages are handled
                            // one at a time.
                            CountDownLatch latch = new CountDownLatch(1);
                            new Handler(context.getMainLooper()).post(new DeferredCall(20, intent, latch));
                            try {
                                latch.await();
                            } catch (InterruptedException e) {
                                Log.i("FLTFireMsgService", "Exception waiting to execute Dart callback", e);
                            }
                        } else {
                            Log.w("FLTFireMsgService",
                                    "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
                        }
                    }
                    // Reached on every path through the handle block, so each dequeued item is
                    // completed exactly once whether it was delivered, queued or dropped.
                    workItem.complete();
                }
        }
    }

    private void runQueue() {
        // drainQueue catches RuntimeException itself, so only an Error reaches here; the state is
        // reset to IDLE under the queue lock so a later submission can start a new worker, then
        // the Error is rethrown.
        try {
            drainQueue();
        } catch (Error e) {
            synchronized (((SerialExecutor) target).queue) {
                ((SerialExecutor) target).state = WorkerState.IDLE;
            }
            throw e;
        }
    }

    // Runs queued tasks until the queue is empty; only one worker may run at a time.
    public void drainQueue() {
        // hasRunBefore makes the worker-claim check happen only on the first pass; later passes
        // just poll.
        boolean hasRunBefore = false;
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                Runnable task;
                synchronized (((SerialExecutor) target).queue) {
                    if (!hasRunBefore) {
                        SerialExecutor executor = (SerialExecutor) target;
                        // Another worker already holds the RUNNING state, so this call returns
                        // without touching the queue and that worker will run the tasks.
                        if (executor.state == WorkerState.RUNNING) {
                            return;
                        }
                        // runCount rises once per successful claim of the worker role, not once
                        // per task.
                        executor.runCount += 1L;
                        executor.state = WorkerState.RUNNING;
                        hasRunBefore = true;
                    }
                    task = ((SerialExecutor) target).queue.poll();
                    // Setting IDLE inside the same lock as the empty poll means a producer that
                    // enqueues afterward sees IDLE and can start a fresh worker, so no task is
                    // left stranded.
                    if (task == null) {
                        ((SerialExecutor) target).state = WorkerState.IDLE;
                        return;
                    }
                }
                // Thread.interrupted() clears the flag before each task so no task sees an
                // interrupt left by an earlier one; any interrupt seen is remembered and restored
                // in the finally block.
                interruptedDuringTask |= Thread.interrupted();
                try {
                    // The task runs outside the queue lock so producers can keep enqueuing while
                    // it executes.
                    task.run();
                } catch (RuntimeException e) {
                    // A RuntimeException from one task is logged and the loop continues with the
                    // next task.
                    Logs.error("SequentialExecutor", "Exception while executing runnable " + task, e);
                }
            }
        } finally {
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void dispatchPendingData() {
        Object value;
        // The value is swapped out under the lock and passed on after releasing it, so the lock is
        // not held during the call.
        synchronized (((C_2) target).a) {
            value = ((C_2) target).f;
            ((C_2) target).f = C_2.k;
        }
        ((C_2) target).l(value);
    }

    /**
     * Builds the controller's components in a fixed order, each initialized before it is stored,
     * then marks the controller initialized, applies cache and storage housekeeping, and finally
     * schedules uploads.
     */
    private void initializeUploadController() {
        final UploadController controller = (UploadController) target;

        // Must run on the worker thread; the same check is repeated after initialization
        // completes.
        controller.getScheduler().checkOnWorkerThread();
        controller.receiver = new NetworkReceiver(controller);
        n4_2 storage = new n4_2(controller);
        storage.m();
        controller.storage = storage;

        ConfigStore configStore = controller.configStore;
        Config config = controller.getConfig();
        // The config store must be non-null before the config is given a reference to it.
        Checks.checkNotNull(configStore);
        config.configStore = configStore;

        PersistedState persistedState = new PersistedState(controller);
        persistedState.initialize();
        controller.persistedState = persistedState;

        EventStore eventStore = new EventStore(controller);
        eventStore.initialize();
        controller.eventStore = eventStore;

        UploadAlarm uploadAlarm = new UploadAlarm(controller, 1);
        uploadAlarm.initialize();
        controller.uploadAlarm = uploadAlarm;

        O4_2 sampler = new O4_2(controller);
        sampler.m();
        controller.sampler = sampler;

        controller.uploadTrigger = new UploadTrigger(controller);
        // A mismatch between expected and initialized component counts is only logged;
        // initialization still completes and the flag below is still set.
        if (controller.componentCount != controller.initializedCount)
        {
            controller.getLogger().error.logWithValues("Not all upload components initialized", controller.componentCount, controller.initializedCount);
        }

        controller.initialized.set(true);

        controller.getLogger().verbose.log("UploadController is now fully initialized");

        controller.getScheduler().checkOnWorkerThread();

        // A cache-size flag of 0 or less leaves the config cache untouched.
        int maxEvents = controller.getConfig().getInt(null, Flags.configCacheSize);
        if (maxEvents > 0) {
            ConfigStore store = controller.configStore;
            UploadController.checkInitialized(store);
            store.checkOnWorkerThread();
            BoundedCache cache = store.cache;
            cache.getClass();
            if (maxEvents > 0) {
                // The new maximum is set under the cache lock, then trimToSize applies it; for
                // example, maxEvents of 100 trims the cache to 100 entries.
                synchronized (cache.lock) {
                    cache.maxSize = maxEvents;
                }
                cache.trimToSize(maxEvents);
            } else {
                Failures.illegalArgument("maxSize <= 0");
                throw null;
            }
        }
        n4_2 database = controller.storage;

        UploadController.checkInitialized(database);

        // The storage must pass the initialized check both before and after this call.
        database.x();
        database = controller.storage;

        UploadController.checkInitialized(database);

        database.j();
        database.l();
        if (database.Y()) {
            Flag maxAge = Flags.triggerUriMaxAge;
            // A maximum age of 0 turns off pruning of stored trigger URIs.
            if (((Long) maxAge.get(null)).longValue() != 0L) {
                SQLiteDatabase writableDatabase = database.c0();
                AnalyticsRuntime runtime = database.a;
                runtime.clock.getClass();
                // Deletes rows whose timestamp is more than the max age from now in either
                // direction; with now 1,000,000,000,000 and max age 86,400,000, rows below
                // 999,913,600,000 or above 1,000,086,400,000 are removed.
                int rowsDeleted = writableDatabase.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.get(null))});
                if (rowsDeleted > 0) {
                    Logger logger = runtime.logger;
                    AnalyticsRuntime.ensureInitialized(logger);
                    logger.verbose.logWithValue(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                }
            }
        }

        // A stored first-seen time of 0 means none was recorded, so it is set only once and later
        // runs keep the first value.
        if (controller.persistedState.firstSeenTime.get() == 0L) {
            LongPreference firstSeen = controller.persistedState.firstSeenTime;

            controller.getClock().getClass();

            firstSeen.set(System.currentTimeMillis());
        }

        // Runs last, after every component and the stored state are ready.
        controller.scheduleUploads();

    }

    /**
     * Produces kind 12 with the connector as target; the task argument is only null-checked.
     */
    public TaskRunnable(n_2 task, ResultListener connector) {
        super();
        this.kind = 12;
        Objects.requireNonNull(task);
        this.target = connector;
    }

    /**
     * Produces kind 11; the connector is null-checked and becomes the target.
     */
    public TaskRunnable(y_2 connector) {
        super();
        this.kind = 11;
        Objects.requireNonNull(connector);
        this.target = connector;
    }

    /**
     * Produces kind 18, which calls scheduleUploads on the trigger's controller.
     */
    public TaskRunnable(UploadTrigger job, boolean flag) {
        super();
        this.kind = 18;
        this.target = job;
    }

    /**
     * Produces kind 21, which runs the full upload controller initialization on this controller.
     */
    public TaskRunnable(UploadController controller, StartupToken token) {
        super();
        this.kind = 21;
        this.target = controller;
    }

    /**
     * Produces kind 1 with the given holder as target.
     */
    public TaskRunnable(ResultHolder task, int dummy) {
        super();
        this.kind = 1;
        this.target = task;
    }
}
