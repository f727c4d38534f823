/*
 * Monitors the regions of the loaded beacon set in the background and turns region entry and exit
 * events into local notifications. onStartCommand sets up the shared static BeaconManager, takes
 * the beacon set from the start intent or DataManager, and starts monitoring each region once the
 * manager connects. Each event goes to createBeaconNotification, which throttles on one stored
 * timestamp and asks getBeaconNotification for the next message in that region's rotation. All
 * this state lives in one private SharedPreferences file, so it survives service restarts.
 */
package com.velnono.core.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.EstimoteSDK;
import com.estimote.sdk.Region;
import com.velnono.R;
import com.velnono.core.beacon.GFIBeaconNotification;
import com.velnono.core.beacon.GFIBeaconRegion;
import com.velnono.core.beacon.GFIBeacons;
import com.velnono.core.beacon.GFINotificationHandler;
import com.velnono.core.helper.DataManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GFIBeaconService extends Service {

    private static final String TAG = GFIBeaconService.class.getSimpleName();

    public static final String BEACONS_PARAM = "beacons";

    /**
     * Passed to setBackgroundScanPeriod: scan for 10 seconds, then wait 4 seconds before the next
     * scan.
     */
    private static final int SCAN_PERIOD_MILLIS = 10 * 1000;
    private static final int WAIT_TIME_MILLIS = 4 * 1000;

    /**
     * Preferences file holding the last notification time, the global set of send-once ids already
     * shown, and one rotation index per region and direction.
     */
    private static final String SHARED_PREFERENCES_BEACONS = "SHARED_PREFERENCES_BEACONS";
    private static final String SHARED_PREFERENCES_NOTIFICATIONS_SENT = "SHARED_PREFERENCES_NOTIFICATIONS_SENT";
    private static final String SHARED_PREFERENCES_LAST_DISCOVER = "SHARED_PREFERENCES_LAST_DISCOVER";

    private static BeaconManager sEstimoteBeaconManager = null;
    private static GFIBeacons sBeacons;
    /**
     * Incremented before use, so the first id is 1 and, while the process lives, no notification
     * replaces an earlier one.
     */
    private static int sNotificationsId = 0;

    private static final String GFI_BEACON_TAG = "gfibeacon_";


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A first start creates the manager and initializes the SDK, while a later start
        // disconnects the existing manager so the connect below starts it again with the current
        // beacon set.
        if(!isManagerInitialized())
        {
            EstimoteSDK.enableDebugLogging(false);
            sEstimoteBeaconManager = new BeaconManager(this);
            EstimoteSDK.initialize(this, "idNotUsed", "tokenNotUsed");
        }
        else {
            sEstimoteBeaconManager.disconnect();
        }



        if(isManagerInitialized()) {
            Log.i(TAG,  "Beacon service: initializing.");
            sEstimoteBeaconManager.setBackgroundScanPeriod(SCAN_PERIOD_MILLIS, WAIT_TIME_MILLIS);

            // The listener is set again on every start, and the casts rely on each reported region
            // being one of the GFIBeaconRegion objects passed to startMonitoring.
            sEstimoteBeaconManager.setMonitoringListener(new BeaconManager.MonitoringListener() {
                @Override
                public void onEnteredRegion(Region region, List<Beacon> beacons) {
                    Log.w(TAG, "ENTER => " + region.toString());
                    createBeaconNotification((GFIBeaconRegion)region, true);
                }

                @Override
                public void onExitedRegion(Region region) {
                    Log.w(TAG, "EXIT => " + region.toString());
                    createBeaconNotification((GFIBeaconRegion)region, false);
                }
            });
        }

        if (intent != null) {
            // An intent without the extra sets sBeacons to null, which the next check replaces
            // with DataManager's set, while a null intent, as on a sticky restart, keeps the
            // previous static set.
            sBeacons = intent.getParcelableExtra(BEACONS_PARAM);
        }

        if (sBeacons == null){
            sBeacons = DataManager.getInstance().getBeacons();
        }

        if (sBeacons != null) {
            sEstimoteBeaconManager.connect(new BeaconManager.ServiceReadyCallback() {
                @Override
                public void onServiceReady() {
                    Log.i(TAG, "Service Ready");
                    // The try wraps the whole loop, so an exception on one region stops monitoring
                    // from starting for the regions after it.
                    try {
                        for(GFIBeaconRegion beaconRegion : sBeacons.getBeaconRegions()){
                            Log.d(TAG, beaconRegion.toString());
                            sEstimoteBeaconManager.startMonitoring(beaconRegion);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }



        // START_STICKY makes the system recreate the service after it is killed and call this
        // method again with a null intent.
        return START_STICKY;
    }

    private void createBeaconNotification(GFIBeaconRegion beaconRegion, boolean isEnter){

        SharedPreferences preferences = getSharedPreferences(SHARED_PREFERENCES_BEACONS,MODE_PRIVATE);
        // One timestamp is shared by all regions and by both enter and exit, and its default of 0
        // lets the first event after install pass for any non-negative periods.
        long lastDiscover = preferences.getLong(SHARED_PREFERENCES_LAST_DISCOVER,0);

        // The region's enter cool-off is applied to exit events as well.
        if (isTimeValidToNotification(lastDiscover, sBeacons.getGlobalPushPeriod(), beaconRegion.getCoolOffEnter())) {

            GFIBeaconNotification notification = getBeaconNotification(beaconRegion, isEnter, preferences);

            if (notification != null) {
                // The clock moves only when a notification is actually chosen, so an event with
                // nothing to send does not delay later ones.
                preferences.edit().putLong(SHARED_PREFERENCES_LAST_DISCOVER, Calendar.getInstance().getTimeInMillis()).apply();

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.mipmap.app_icon)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText(notification.getTitle())
                                .setAutoCancel(true)
                                .setGroup(getString(R.string.app_name))
                                .setGroupSummary(true)
                                .setContentIntent(GFINotificationHandler.getNotificationPendingIntent(this, notification.getNotification())); // navigate to GFINotification

                NotificationManager notifMan =
                        (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

                Notification n = builder.build();
                n.defaults |= Notification.DEFAULT_LIGHTS;
                n.defaults |= Notification.DEFAULT_SOUND;
                n.defaults |= Notification.DEFAULT_VIBRATE;

                notifMan.notify(++sNotificationsId, n);
            }
        }
        else Log.d(TAG, "=> timeInvalid");
    }

    private GFIBeaconNotification getBeaconNotification(GFIBeaconRegion beaconRegion, boolean isEnter, SharedPreferences preferences) {

        ArrayList<GFIBeaconNotification> beaconNotifications;
        if (isEnter) {
            beaconNotifications = beaconRegion.getEnterInfo();
        }
        else {
            beaconNotifications = beaconRegion.getExitInfo();
        }

        if (!beaconNotifications.isEmpty()) {
            // The key is the region identifier with true or false appended, so a region named
            // lobby keeps separate indexes under lobbytrue and lobbyfalse.
            String id = beaconRegion.getIdentifier() + isEnter;
            int i = preferences.getInt(id,0);
            // A stored index past the end, as after the list shrinks, restarts the rotation at the
            // first entry.
            if (i > beaconNotifications.size() - 1) {
                i = 0;
            }
            int startIndex = i;
            boolean found = false;
            GFIBeaconNotification returnNotification;
            // Walks the list cyclically for one full pass, taking the first repeatable entry or
            // the first send-once entry whose id is not yet in the global sent set. i advances
            // before the check, so with three entries and a stored index of 2, entry 2 is tried
            // first and, if taken, 0 is saved.
            do {
                returnNotification = beaconNotifications.get(i);
                // setup for next
                if (i == beaconNotifications.size() - 1)
                    i = 0;
                else
                    i++;
                // check if we can send notification
                if (!returnNotification.isSendOnce()){
                    found = true;
                    break;
                }
                else {
                    // copy, since the set returned by SharedPreferences must not be modified
                    Set<String> set = new HashSet<String>(preferences.getStringSet(SHARED_PREFERENCES_NOTIFICATIONS_SENT,new HashSet<String>()));
                    if (!set.contains(returnNotification.getId())) {
                        // found new sendOnce command
                        set.add(returnNotification.getId());
                        preferences.edit().putStringSet(SHARED_PREFERENCES_NOTIFICATIONS_SENT,set).apply();
                        found = true;
                        break;
                    }
                }
            }
            while (i != startIndex);

            // When every entry is send-once and already sent, nothing is saved and null is
            // returned, the same as for an empty list.
            if (found) {
                preferences.edit().putInt(id,i).apply();
                return returnNotification;
            }
        }

        return null;
    }

    private boolean isTimeValidToNotification(long lastDiscover, int globalPush, int coolOffPeriod) {
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // Both periods are in seconds and both must have passed, strictly. With lastDiscover at
        // 1,000,000 ms, a global period of 60 and a cool-off of 300, an event passes only once the
        // clock is past 1,300,000 ms.
        if (((lastDiscover+(globalPush*1000)) < currentTime) &&
            ((lastDiscover+(coolOffPeriod*1000)) < currentTime)){
            return true;
        }
        else return false;
    }

    private boolean isManagerInitialized(){
        // onStartCommand also uses this check to tell a first start from a later one.
        if (sEstimoteBeaconManager == null) {
            Log.e(TAG, "Beacon Manager not initialized");
            return false;
        }

        return true;
    }
}
