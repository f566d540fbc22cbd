/*
 * Two loose references, listener and source, which TaskRunnable kind 6 sets back to null.
 */
package ref;

public class Binding {
    public Object listener;
    public Object source;
}
