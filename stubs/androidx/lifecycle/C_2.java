// Stand-in for AndroidX Lifecycle's LiveData (shrunk name C_2): a pending value delivered by l().
package androidx.lifecycle;

public class C_2 {
    /** The not-set marker. */
    public static final Object k = new Object();
    public final Object a = new Object();
    /** The pending value. */
    public volatile Object f = k;
    public Object value;

    /**
     * Here l only stores the value and notifies no observers, as LiveData would.
     */
    public void l(Object value) {
        this.value = value;
    }
}
