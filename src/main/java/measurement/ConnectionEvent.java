/*
 * Wraps the ConnectionCallback that an event is delivered for.
 */
package measurement;

public class ConnectionEvent {
    public final ConnectionCallback callback;

    public ConnectionEvent(ConnectionCallback callback) {
        this.callback = callback;
    }
}
