/*
 * Upload component holding a 100-entry least-recently-used cache and checking, through the
 * controller's scheduler, that callers run on the worker thread.
 */
package measurement;

import cache.BoundedCache;

public class ConfigStore extends UploadComponent {
    public final BoundedCache cache = new BoundedCache(100);

    public ConfigStore(UploadController controller) {
        super(controller);
    }

    public void checkOnWorkerThread() {
        controller.getScheduler().checkOnWorkerThread();
    }
}
