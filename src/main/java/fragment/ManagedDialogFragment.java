/*
 * Pairs a dialog with its dismiss listener; TaskRunnable kind 13 passes the dialog to the
 * listener.
 */
package fragment;

import android.app.Dialog;
import android.content.DialogInterface;

public class ManagedDialogFragment {
    public DialogInterface.OnDismissListener dismissListener;
    public Dialog dialog;
}
