/*
 * Runnable that acts on a ServiceClient according to kind; kind 0 marks the connection lost by
 * clearing service and logging, and every other kind does nothing.
 */
package measurement;

public class ServiceConnectionTask implements Runnable {
    private final ServiceClient client;
    private final int kind;

    public ServiceConnectionTask(ServiceClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            client.service = null;
            client.runtime.logger.verbose.log("Connection to service lost");
        }
    }
}
