/*
 * Immutable result of a connection attempt: a status code, an optional PendingIntent to resolve it
 * and a message; nothing here checks the values.
 */
package connection;

import android.app.PendingIntent;

public class ConnectionStatus {
    public final int code;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionStatus(int code, PendingIntent resolution, String message) {
        this.code = code;
        this.resolution = resolution;
        this.message = message;
    }
}
