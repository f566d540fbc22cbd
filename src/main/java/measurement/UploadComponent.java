/*
 * Base of the UploadController's parts: constructing one raises componentCount, and initialize
 * sets initialized and raises initializedCount; subclasses do their own setup first and then call
 * super.initialize().
 */
package measurement;

/** A part of the UploadController, counted when made and when initialized. */
public abstract class UploadComponent {
    protected final UploadController controller;
    boolean initialized;

    protected UploadComponent(UploadController controller) {
        this.controller = controller;
        controller.componentCount += 1;
    }

    public void initialize() {
        initialized = true;
        controller.initializedCount += 1;
    }
}
