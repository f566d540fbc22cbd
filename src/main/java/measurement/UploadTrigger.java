/*
 * Keeps a reference to the UploadController it was made with.
 */
package measurement;

public class UploadTrigger {
    public final UploadController controller;

    public UploadTrigger(UploadController controller) {
        this.controller = controller;
    }
}
