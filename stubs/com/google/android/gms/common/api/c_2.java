// Stand-in for Play services' API client interface (shrunk name c_2).
package com.google.android.gms.common.api;

public interface c_2 {
}
