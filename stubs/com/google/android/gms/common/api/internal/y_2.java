// Stand-in for Play services' connector (shrunk name y_2): holds its result listener.
package com.google.android.gms.common.api.internal;

import listeners.ResultListener;

public class y_2 {
    public final ResultListener l;

    public y_2(ResultListener l) {
        this.l = l;
    }
}
