/*
 * Holds the manager that TaskRunnable kind 10 acts on when a sign-out is reported.
 */
package callbacks;

import com.google.android.gms.common.api.internal.p;

public class SignOutCallback {
    public final p manager;

    public SignOutCallback(p manager) {
        this.manager = manager;
    }
}
