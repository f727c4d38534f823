/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), not
 * usable here: the served library needs the Play services app, which no machine here has. Only
 * the result code the callers compare with.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    /** The services are present and usable. */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
