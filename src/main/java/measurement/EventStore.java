/*
 * Upload component with no setup of its own; making one counts it in the controller's
 * componentCount.
 */
package measurement;

public class EventStore extends UploadComponent {
    public EventStore(UploadController controller) {
        super(controller);
    }
}
