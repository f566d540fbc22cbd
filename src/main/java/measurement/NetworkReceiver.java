/*
 * Takes the controller but keeps nothing; since it is no UploadComponent, it adds nothing to the
 * controller's counts.
 */
package measurement;

public class NetworkReceiver {
    public NetworkReceiver(UploadController controller) {
    }
}
