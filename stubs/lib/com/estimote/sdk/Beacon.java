/*
 * Stand-in for the Estimote Android SDK's Beacon (com.estimote.sdk), a device SDK that is not
 * served: one iBeacon seen in range, identified by proximity UUID, major and minor. A caller
 * (a test, the start) builds these to pass to BeaconManager.simulateEnter.
 */
package com.estimote.sdk;

import java.util.UUID;

public class Beacon {

    private final UUID mProximityUUID;
    private final int mMajor;
    private final int mMinor;

    /**
     * A beacon broadcasting the given proximity UUID, major and minor.
     */
    public Beacon(UUID proximityUUID, int major, int minor) {
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
    }

    @Override
    public String toString() {
        return "Beacon{proximityUUID=" + mProximityUUID + ", major=" + mMajor + ", minor=" + mMinor + "}";
    }
}
