/*
 * Two log channels, verbose and error, that write to android Log under the tag "Measurement"; the
 * helpers join message and values with a colon.
 */
package measurement;

import android.util.Log;

public class Logger {
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel error = new Channel(Log.ERROR);

    /** Writes to android Log under one tag at one priority. */
    public static class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "Measurement", message);
        }

        /**
         * The value comes first but prints last: logWithValue(name, "Logging event") gives
         * "Logging event: name", and a null value prints as null.
         */
        public void logWithValue(Object value, String message) {
            log(message + ": " + value);
        }

        /**
         * logWithValues("Sizes", 1, 2) prints "Sizes: 1, 2".
         */
        public void logWithValues(String message, Object first, Object second) {
            log(message + ": " + first + ", " + second);
        }
    }
}
