/*
 * ListView that can hold back drawable state refreshes, used by the auto-scroll helper and
 * TaskRunnable kind 16.
 */
package widget;

import android.content.Context;
import android.widget.ListView;

public class DropDownList extends ListView {
    /** While set, drawable state changes wait for it. */
    public Runnable pendingRunnable;

    public DropDownList(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        // Skipped changes are not replayed here; the tests show TaskRunnable kind 16 bringing the
        // state up to date later.
        if (pendingRunnable == null) {
            super.drawableStateChanged();
        }
    }
}
