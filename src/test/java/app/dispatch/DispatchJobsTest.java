/*
 * Robolectric tests that build each TaskRunnable kind's target, run it directly or through the
 * main looper, and check the effect: wake lock timeout, auto-scroll frames, timer cancel, serial
 * draining, future and task completion, listener and dialog callbacks, pending actions, drawable
 * refresh and the overflow menu. seen collects whatever callbacks record, and ShadowLog and the
 * Robolectric shadows supply the platform side.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.C_2;
import callbacks.SignOutCallback;
import com.google.android.gms.common.api.internal.p;
import com.google.android.gms.common.api.internal.y_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.SettableFuture;
import common.ApiClient;
import concurrent.SerialExecutor;
import concurrent.WorkerState;
import connection.ConnectionStatus;
import fragment.ManagedDialogFragment;
import fragment.PendingActionQueue;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import ref.Binding;
import scroll.ScrollHelper;
import timer.TimerImpl;
import widget.DropDownList;
import widget.OverflowPresenter;

@RunWith(RobolectricTestRunner.class)
public class DispatchJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test method, so seen starts empty in every test.
     */
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void wakeLockIsForceReleasedOnlyWhenHeld() {
        WakeLock held = new WakeLock(context, "sync");
        // The OS lock is really held while refCount claims three acquisitions, so a force-release
        // must ignore the count and zero it.
        held.wakeLock.acquire();
        held.refCount = 3;
        new TaskRunnable(held, 0).run();
        assertFalse(held.wakeLock.isHeld());
        assertEquals(0, held.refCount);
        // The log entry goes to tag WakeLock and starts with the lock's own tag.
        assertEquals("sync ** IS FORCE-RELEASED ON TIMEOUT **", ShadowLog.getLogsForTag("WakeLock").get(0).msg);

        WakeLock idle = new WakeLock(context, "idle");
        // A lock that is not held keeps its count and adds no log line, so the log still has only
        // the entry from above.
        idle.refCount = 2;
        new TaskRunnable(idle, 0).run();
        assertEquals(2, idle.refCount);
        assertEquals(1, ShadowLog.getLogsForTag("WakeLock").size());
    }

    /** A list of 100-pixel rows in an activity, its frames stepped by hand from a clock past 1 s. */
    private static DropDownList attachedList() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DropDownList list = new DropDownList(activity);
        // 100 null items are enough because getView ignores them and returns a fresh 100-pixel
        // row, giving the list far more content than its height so canScrollList(1) holds.
        list.setAdapter(new ArrayAdapter<Integer>(activity, 0, new Integer[100]) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(activity);
                row.setLayoutParams(new AbsListView.LayoutParams(-1, 100));
                return row;
            }
        });
        activity.setContentView(list);
        // Lets layout and the first frames run, moving the clock past 1 s, before frames are
        // paused.
        frame(1000);
        // With the choreographer paused and a 16 ms frame delay, frames come only as frame()
        // advances the main looper, so each frame(16) is one animation frame.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        return list;
    }

    private static void frame(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void autoScrollFramesScrollByVelocityTimesElapsedTimesRamp() {
        DropDownList list = attachedList();
        ScrollHelper helper = new ScrollHelper(list);
        helper.animation.velocity = 2f;
        helper.animating = helper.needsReset = true;
        // One post drives every later frame here, so the task keeps reposting itself while it
        // animates.
        list.postOnAnimation(new TaskRunnable(helper, 2));
        frame(16);
        // The first frame after a reset only starts the clock, so nothing scrolls yet.
        assertEquals(0, list.getChildAt(0).getTop());
        frame(16);
        // A full frame at the 0.5 plateau scrolls 16 ms x 2 px/ms = 32 px, moving the first row's
        // top to -32.
        assertEquals(-32, list.getChildAt(0).getTop());
        // Halfway down the ramp from 0.5, v is 0.75 and the factor 0.75: 16 x 0.75 x 2 = 24.
        helper.animation.stopValue = 0.5f;
        // The next frame lands 16 ms after lastTime, which puts it 250 ms, half the 500 ms ramp,
        // past stopTime.
        helper.animation.stopTime = helper.animation.lastTime + 16 - helper.animation.rampDownDuration / 2;
        frame(16);
        // -32 - 24 = -56.
        assertEquals(-56, list.getChildAt(0).getTop());
        // Moving stopTime back a whole ramp puts the next frame more than 500 ms past it, where
        // valueAt is 1 and the auto-scroll ends without moving the list.
        helper.animation.stopTime -= helper.animation.rampDownDuration;
        frame(32);
        assertFalse(helper.animating);
        assertEquals(-56, list.getChildAt(0).getTop());

        // A reset restarts the clock: the second that passed scrolls nothing.
        frame(1000);
        helper.animating = helper.needsReset = true;
        list.postOnAnimation(new TaskRunnable(helper, 2));
        frame(16);
        assertEquals(-56, list.getChildAt(0).getTop());
    }

    @Test
    public void autoScrollStopsWhenItShouldNotAnimateAndThrowsWhenNeverStarted() {
        ScrollHelper helper = new ScrollHelper(attachedList());
        helper.animating = true;
        // Velocity is still 0, so shouldAnimate is false and one run clears animating.
        new TaskRunnable(helper, 2).run();
        assertFalse(helper.animating);

        helper.animating = true;
        helper.animation.velocity = 1f;
        // With velocity 1 the list can scroll down, but this animation was never started, and the
        // run fails with a message that names start().
        assertTrue(assertThrows(RuntimeException.class, () -> new TaskRunnable(helper, 2).run()).getMessage().contains("start()"));
    }

    @Test
    public void timerCancelKeepsTheActionFromRunning() {
        TimerImpl timer = new TimerImpl(new Handler(Looper.getMainLooper()), () -> seen.add("ran"), 1000);
        // Cancelling twice must not throw, and after twice the 1000 ms delay the action still has
        // not run.
        new TaskRunnable(timer, 3).run();
        new TaskRunnable(timer, 3).run();
        frame(2000);
        assertTrue(seen.isEmpty());
    }

    @Test
    public void serialExecutorDrainRunsInOrderAndLogsRuntimeExceptions() {
        SerialExecutor executor = new SerialExecutor();
        executor.queue.add(() -> seen.add("first"));
        // The middle task throws a RuntimeException, which the drain logs under tag
        // SequentialExecutor before carrying on with the third task.
        executor.queue.add(() -> { throw new IllegalStateException("broken"); });
        executor.queue.add(() -> seen.add("third"));
        new TaskRunnable(executor, 4).run();
        assertEquals(List.of("first", "third"), seen);
        // One drain ran three tasks but counts once, and the state is back to IDLE when the queue
        // runs dry.
        assertEquals(1L, executor.runCount);
        assertSame(WorkerState.IDLE, executor.state);
        assertEquals("broken", ShadowLog.getLogsForTag("SequentialExecutor").get(0).throwable.getMessage());
    }

    @Test
    public void serialExecutorResetsOnErrorAndLeavesWhenAlreadyRunning() {
        SerialExecutor executor = new SerialExecutor();
        executor.queue.add(() -> { throw new AssertionError("fatal"); });
        // An Error is not caught like the RuntimeException above: it leaves the drain, yet the
        // state still returns to IDLE, so a later drain can start.
        assertThrows(AssertionError.class, () -> new TaskRunnable(executor, 4).run());
        assertSame(WorkerState.IDLE, executor.state);

        executor.state = WorkerState.RUNNING;
        executor.queue.add(() -> { });
        // A drain that finds RUNNING returns at once: the new task stays queued and runCount stays
        // at the 1 from the failed drain, so that drain was counted though an Error ended it.
        new TaskRunnable(executor, 4).run();
        assertEquals(1, executor.queue.size());
        assertEquals(1L, executor.runCount);
    }

    @Test
    public void futureIsCancelled() {
        SettableFuture<String> future = SettableFuture.create();
        // Kind 5 cancels a future that had no result yet.
        new TaskRunnable(future, 5).run();
        assertTrue(future.isCancelled());
    }

    @Test
    public void bindingIsCleared() {
        Binding binding = new Binding();
        binding.listener = binding.source = "set";
        // Kind 6 clears both references.
        new TaskRunnable(binding, 6).run();
        assertNull(binding.listener);
        assertNull(binding.source);
    }

    @Test
    public void rpcTimeoutLogsOnlyWhenItDecided() {
        // Kind 7 on a source with no result logs "No response" under tag Rpc.
        new TaskRunnable(new TaskCompletionSource(), 7).run();
        assertEquals("No response", ShadowLog.getLogsForTag("Rpc").get(0).msg);
        TaskCompletionSource done = new TaskCompletionSource();
        done.trySetException(new IllegalStateException());
        // A source that has already failed gets no second log line.
        new TaskRunnable(done, 7).run();
        assertEquals(1, ShadowLog.getLogsForTag("Rpc").size());
    }

    @Test
    public void pendingValueIsDelivered() {
        C_2 data = new C_2();
        data.f = "value";
        // Kind 8 delivers the pending value into value and leaves f the same as C_2.k.
        new TaskRunnable(data, 8).run();
        assertEquals("value", data.value);
        assertSame(C_2.k, data.f);
    }

    @Test
    public void managerIsMarkedConnected() {
        p manager = new p(null);
        // Kind 9 sets connected on the object it was given.
        new TaskRunnable(manager, 9).run();
        assertTrue(manager.connected);
    }

    @Test
    public void signedOutClientIsDisconnectedWithItsReason() {
        ApiClient client = new ApiClient();
        new TaskRunnable(new SignOutCallback(new p(client)), 10).run();
        // The reason starts with the client's class name, common.ApiClient here.
        assertEquals("common.ApiClient disconnecting because it was signed out.", client.disconnectReason);
    }

    @Test
    public void signInRequiredReachesTheConnector() {
        // The one-argument constructor takes the object alone; its run hands the listener a
        // ConnectionStatus with code 4.
        new TaskRunnable(new y_2(seen::add)).run();
        assertEquals(4, ((ConnectionStatus) seen.get(0)).code);
    }

    @Test
    public void dismissListenerGetsTheDialog() {
        ManagedDialogFragment fragment = new ManagedDialogFragment();
        fragment.dialog = new Dialog(context);
        fragment.dismissListener = seen::add;
        // Kind 13 calls the dismiss listener with the fragment's dialog as the DialogInterface.
        new TaskRunnable(fragment, 13).run();
        assertSame(fragment.dialog, seen.get(0));
    }

    @Test
    public void pendingActionsRunInOrder() {
        PendingActionQueue queue = new PendingActionQueue();
        queue.actions.add(() -> seen.add("first"));
        queue.actions.add(() -> seen.add("second"));
        // Kind 15 runs the queue, oldest first, and leaves it empty.
        new TaskRunnable(queue, 15).run();
        assertEquals(List.of("first", "second"), seen);
        assertTrue(queue.actions.isEmpty());
    }

    @Test
    public void drawableStateIsRefreshedOnceHoverIsResolved() {
        DropDownList list = new DropDownList(context);
        StateListDrawable background = new StateListDrawable();
        ColorDrawable pressed = new ColorDrawable(0xFFFF0000);
        background.addState(new int[] {android.R.attr.state_pressed}, pressed);
        background.addState(new int[0], new ColorDrawable(0xFF0000FF));
        list.setBackground(background);
        // A non-null pendingRunnable makes setPressed skip the drawable refresh, so the background
        // still shows its default state.
        list.pendingRunnable = () -> { };
        list.setPressed(true);
        assertNotSame(pressed, background.getCurrent());
        // Kind 16 brings the drawable state up to date, and the pressed drawable becomes current.
        new TaskRunnable(list, 16).run();
        assertSame(pressed, background.getCurrent());
    }

    @Test
    public void overflowMenuIsShownWhenThereIsAMenuView() {
        // A Toolbar without a menu view shows nothing and throws nothing.
        new TaskRunnable(new Toolbar(), 17).run();
        assertNull(ShadowPopupMenu.getLatestPopupMenu());

        Toolbar toolbar = new Toolbar();
        toolbar.a = new ActionMenuView();
        // The presenter needs an anchor view, which the attached list provides, and one item makes
        // the menu showable.
        toolbar.a.I0 = new OverflowPresenter(context, attachedList());
        toolbar.a.I0.popupMenu.getMenu().add("Settings");
        new TaskRunnable(toolbar, 17).run();
        // The presenter's own PopupMenu instance is the one shown.
        assertSame(toolbar.a.I0.popupMenu, ShadowPopupMenu.getLatestPopupMenu());
        assertTrue(shadowOf(toolbar.a.I0.popupMenu).isShowing());
    }
}
