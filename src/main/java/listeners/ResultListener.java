/*
 * One-method interface, so a lambda or method reference can serve as the listener.
 */
package listeners;

import connection.ConnectionStatus;

/** A connector's result callback. */
public interface ResultListener {
    void a(ConnectionStatus status);
}
