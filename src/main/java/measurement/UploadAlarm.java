/*
 * Schedules the upload broadcast with AlarmManager: initialize fetches the manager, and schedule
 * sets a one-shot alarm on elapsed realtime that sends action measurement.UPLOAD to this app's own
 * package.
 */
package measurement;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class UploadAlarm extends UploadComponent {
    private final int requestCode;
    private AlarmManager alarmManager;

    public UploadAlarm(UploadController controller, int requestCode) {
        super(controller);
        this.requestCode = requestCode;
    }

    @Override
    public void initialize() {
        // schedule uses alarmManager, so it must not be called before initialize.
        alarmManager = (AlarmManager) controller.runtime.context.getSystemService(Context.ALARM_SERVICE);
        super.initialize();
    }

    public void schedule(long delayMillis) {
        Context context = controller.runtime.context;
        Intent intent = new Intent("measurement.UPLOAD").setPackage(context.getPackageName());
        // The same request code and intent give an equal PendingIntent, so a new schedule replaces
        // the pending alarm rather than adding a second; different request codes keep separate
        // alarms.
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        // ELAPSED_REALTIME counts time asleep but does not wake the device: a delay of 3600000
        // fires once the clock passes now plus that amount, or at the next wake after it.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis, operation);
    }
}
