/*
 * Keeps the ServiceClient that connection events refer to.
 */
package measurement;

public class ConnectionCallback {
    public final ServiceClient client;

    public ConnectionCallback(ServiceClient client) {
        this.client = client;
    }
}
