/*
 * Builds a PopupMenu for an anchor view at construction; items go into popupMenu.getMenu() before
 * showOverflowMenu is called.
 */
package widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

public class OverflowPresenter {
    public final PopupMenu popupMenu;

    public OverflowPresenter(Context context, View anchor) {
        popupMenu = new PopupMenu(context, anchor);
    }

    /** Shows the menu when it has items, and says whether it did. */
    public boolean showOverflowMenu() {
        // An empty menu is never shown.
        if (popupMenu.getMenu().size() == 0) {
            return false;
        }
        popupMenu.show();
        return true;
    }
}
