/*
 * Keeps a partial wake lock's acquisition count here, with PowerManager's counting turned off, so
 * one wakeLock.release() frees the OS lock however often it was taken; release() drops it only
 * when refCount reaches zero.
 */
package app.dispatch;

import android.content.Context;
import android.os.PowerManager;

/** A partial wake lock whose acquisitions are counted here, not by PowerManager. */
public final class WakeLock {
    public final Object lock = new Object();
    public final String tag;
    public int refCount;
    public final PowerManager.WakeLock wakeLock;

    public WakeLock(Context context, String tag) {
        this.tag = tag;
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // Without this, PowerManager would need one release per acquire, and a single forced
        // release would not free the lock.
        wakeLock.setReferenceCounted(false);
    }

    public boolean isHeld() {
        return wakeLock.isHeld();
    }

    public void clearAcquisitions() {
        refCount = 0;
    }

    public void release() {
        refCount -= 1;
        if (refCount == 0) {
            wakeLock.release();
        }
    }
}
