/*
 * Empty marker type; Example passes one to TaskRunnable together with an UploadController.
 */
package startup;

public class StartupToken {
}
