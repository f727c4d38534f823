package com.velnono.core.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * Asks the user to switch Bluetooth on so the hotel's beacons can be heard.
 */
// SKELETON: Home screen
public class BluetoothDialog extends DialogFragment {

    /** Shows the dialog in the given manager when it is due. */
    public void checkAndShow(FragmentManager fragmentManager) {
    }
}
