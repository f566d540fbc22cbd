// Stand-in for a Play services task type (shrunk name n_2); nothing of it is used.
package com.google.android.gms.common.api.internal;

public class n_2 {
}
