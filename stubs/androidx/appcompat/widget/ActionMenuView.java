// Stand-in for AndroidX AppCompat's ActionMenuView (shrunk name): only its overflow presenter.
package androidx.appcompat.widget;

import widget.OverflowPresenter;

/**
 * Here a plain class, unlike AppCompat's ActionMenuView, which is a view.
 */
public class ActionMenuView {
    public OverflowPresenter I0;
}
