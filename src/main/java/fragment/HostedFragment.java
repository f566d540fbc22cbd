/*
 * Holds a state object and hands it back unchanged from getState(), null until something sets it.
 */
package fragment;

public class HostedFragment {
    public Object pendingState;

    public Object getState() {
        return pendingState;
    }
}
