/*
 * Forwards to android.util.Log.e with a tag, a message and a throwable.
 */
package logging;

import android.util.Log;

public final class Logs {
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
