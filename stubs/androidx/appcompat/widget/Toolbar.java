// Stand-in for AndroidX AppCompat's Toolbar (shrunk name): only the menu view TaskRunnable reads.
package androidx.appcompat.widget;

/**
 * Here a plain class, unlike AppCompat's Toolbar, which is a ViewGroup.
 */
public class Toolbar {
    public ActionMenuView a;
}
