// Stand-in for Play services' API client manager (shrunk name p): its client and connected callback.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.c_2;

public class p {
    public final c_2 b;
    public boolean connected;

    public p(c_2 b) {
        this.b = b;
    }

    public void d() {
        connected = true;
    }
}
