// Stand-in for Google Play services (the device's app, not rebuilt): its result codes.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
