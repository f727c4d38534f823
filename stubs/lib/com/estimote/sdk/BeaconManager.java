/*
 * Stand-in for the Estimote Android SDK's BeaconManager (com.estimote.sdk), a device SDK that is
 * not served, and no machine here has Bluetooth beacons. It keeps the regions each connected
 * manager monitors. Nothing scans: a caller (a test, the start) says that beacons of a region
 * are in range or out of range with the static simulateEnter / simulateExit, and every connected
 * manager monitoring that region calls its MonitoringListener as the SDK would: one enter while
 * outside, one exit while inside.
 */
package com.estimote.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BeaconManager {

    private static final String TAG = BeaconManager.class.getSimpleName();

    /** Managers between connect() and disconnect(); they are the ones that "see" beacons. */
    private static final List<BeaconManager> sConnectedManagers = new ArrayList<BeaconManager>();

    private MonitoringListener mMonitoringListener;
    private long mScanPeriodMillis;
    private long mWaitTimeMillis;
    /** Monitored regions by identifier, as the SDK replaces a region started again. */
    private final Map<String, Region> mMonitoredRegions = new LinkedHashMap<String, Region>();
    /** Identifiers of the monitored regions whose beacons are currently in range. */
    private final Set<String> mInsideRegions = new HashSet<String>();

    /**
     * Told when a monitored region is entered or exited.
     */
    public interface MonitoringListener {
        void onEnteredRegion(Region region, List<Beacon> beacons);

        void onExitedRegion(Region region);
    }

    /**
     * Told once the manager is connected to the scanning service.
     */
    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    /**
     * A manager for the given context; the stand-in has no service to bind, so it keeps nothing
     * of it.
     */
    public BeaconManager(Context context) {
    }

    /**
     * Sets the scan period and the wait between scans used while the app is in the background.
     */
    public void setBackgroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
        // The periods are only logged here; the SDK uses them to time its background scans.
        mScanPeriodMillis = scanPeriodMillis;
        mWaitTimeMillis = waitTimeMillis;
    }

    /**
     * Sets the listener told about entered and exited monitored regions.
     */
    public void setMonitoringListener(MonitoringListener listener) {
        mMonitoringListener = listener;
    }

    /**
     * Connects to the scanning service; there is none to wait for, so the callback is called at
     * once.
     */
    public void connect(ServiceReadyCallback callback) {
        synchronized (sConnectedManagers) {
            if (!sConnectedManagers.contains(this)) {
                sConnectedManagers.add(this);
            }
        }
        log("connected, background scan " + mScanPeriodMillis + " ms every " + mWaitTimeMillis + " ms");
        if (callback != null) {
            // The callback runs before connect returns; the SDK calls it later, once its scanning
            // service is bound.
            callback.onServiceReady();
        }
    }

    /**
     * Disconnects from the scanning service, which ends the monitoring of every region.
     */
    public void disconnect() {
        synchronized (sConnectedManagers) {
            sConnectedManagers.remove(this);
        }
        mMonitoredRegions.clear();
        mInsideRegions.clear();
        log("disconnected");
    }

    /**
     * Starts monitoring a region; a region with the same identifier is replaced.
     */
    public void startMonitoring(Region region) {
        mMonitoredRegions.put(region.getIdentifier(), region);
        mInsideRegions.remove(region.getIdentifier());
        log("monitoring " + region);
    }

    /**
     * Says that beacons of the region are in range: every connected manager that monitors a
     * region with this identifier, and was outside it, calls its listener's onEnteredRegion with
     * its own monitored region object. Returns how many managers reported the enter.
     */
    public static int simulateEnter(Region region, List<Beacon> beacons) {
        int count = 0;
        List<Beacon> inRange = Collections.unmodifiableList(
                beacons != null ? new ArrayList<Beacon>(beacons) : new ArrayList<Beacon>());
        for (BeaconManager manager : connectedManagers()) {
            if (manager.enter(region.getIdentifier(), inRange)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Says that no beacon of the region is in range any more: every connected manager that
     * monitors a region with this identifier, and was inside it, calls its listener's
     * onExitedRegion. Returns how many managers reported the exit.
     */
    public static int simulateExit(Region region) {
        int count = 0;
        for (BeaconManager manager : connectedManagers()) {
            if (manager.exit(region.getIdentifier())) {
                count++;
            }
        }
        return count;
    }

    private static List<BeaconManager> connectedManagers() {
        synchronized (sConnectedManagers) {
            return new ArrayList<BeaconManager>(sConnectedManagers);
        }
    }

    private boolean enter(String identifier, List<Beacon> beacons) {
        Region monitored = mMonitoredRegions.get(identifier);
        if (monitored == null || !mInsideRegions.add(identifier)) {
            return false;
        }
        log("entered " + monitored + " with " + beacons);
        if (mMonitoringListener != null) {
            mMonitoringListener.onEnteredRegion(monitored, beacons);
        }
        return true;
    }

    private boolean exit(String identifier) {
        Region monitored = mMonitoredRegions.get(identifier);
        if (monitored == null || !mInsideRegions.remove(identifier)) {
            return false;
        }
        log("exited " + monitored);
        if (mMonitoringListener != null) {
            mMonitoringListener.onExitedRegion(monitored);
        }
        return true;
    }

    private void log(String message) {
        if (EstimoteSDK.isDebugLogging()) {
            Log.d(TAG, message);
        }
    }
}
