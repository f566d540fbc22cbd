/*
 * Records the reason given to the latest disconnect call, replacing any earlier one, so tests can
 * read it back.
 */
package common;

import com.google.android.gms.common.api.c_2;

public class ApiClient implements c_2 {
    public String disconnectReason;

    public void disconnect(String reason) {
        disconnectReason = reason;
    }
}
