package com.velnono.core.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.GFIStringUtil;

/**
 * Asks the user to switch Bluetooth on so the hotel's beacons can be heard. It is shown at most
 * once per launch of the app: BLUETOOTH_POPUP_SHOWN tells that it was shown and
 * BLUETOOTH_POPUP_COUNT holds the launch count (GFISharedPreferencesHelper.appOpened) it was last
 * shown at.
 */
public class BluetoothDialog extends DialogFragment {

    private static final String TAG = BluetoothDialog.class.getSimpleName();

    /** Shows the dialog in the given manager unless it was already shown during this launch. */
    public void checkAndShow(FragmentManager fragmentManager) {
        int launch = GFISharedPreferencesHelper.getTimeAppOpened();
        // Both checks are needed. The count alone would match when the flag was never set, since
        // its default of 0 could equal the launch. Shown at launch 3, the dialog stays hidden for
        // the rest of launch 3 and is shown again at launch 4.
        if (GFISharedPreferencesHelper.getBoolean(GFISharedPreferencesHelper.BLUETOOTH_POPUP_SHOWN, false)
                && GFISharedPreferencesHelper.getInt(GFISharedPreferencesHelper.BLUETOOTH_POPUP_COUNT, 0) == launch) {
            return;
        }
        // Stored before showing, so a second call in the same launch returns early.
        GFISharedPreferencesHelper.putBoolean(GFISharedPreferencesHelper.BLUETOOTH_POPUP_SHOWN, true);
        GFISharedPreferencesHelper.putInt(GFISharedPreferencesHelper.BLUETOOTH_POPUP_COUNT, launch);
        show(fragmentManager, TAG);
    }

    /**
     * The prompt, in the strings feed's texts; its positive button asks the system to switch
     * Bluetooth on.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(GFIStringUtil.GFIgetString("bluetoothPopupTitle"))
                .setMessage(GFIStringUtil.GFIgetString("bluetoothPopupMessage"))
                .setPositiveButton(GFIStringUtil.GFIgetString("bluetoothPopupActivate"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No result is awaited, so whether the user accepts the system prompt is
                        // not seen here.
                        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                    }
                })
                .setNegativeButton(GFIStringUtil.GFIgetString("bluetoothPopupCancel"), null)
                .create();
    }
}
