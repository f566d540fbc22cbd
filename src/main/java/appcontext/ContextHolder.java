/*
 * Static slot for a Context that other code sets and reads; it is null until something assigns it.
 */
package appcontext;

import android.content.Context;

public final class ContextHolder {
    public static Context context;
}
