/*
 * Upload component that holds a long preference under the key first_seen_time in the private
 * "measurement" preferences.
 */
package measurement;

import android.content.Context;

public class PersistedState extends UploadComponent {
    public LongPreference firstSeenTime;

    public PersistedState(UploadController controller) {
        super(controller);
    }

    @Override
    public void initialize() {
        firstSeenTime = new LongPreference(controller.runtime.context.getSharedPreferences("measurement", Context.MODE_PRIVATE), "first_seen_time");
        super.initialize();
    }
}
