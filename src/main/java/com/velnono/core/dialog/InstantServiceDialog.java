package com.velnono.core.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Confirms an instant-service order: the service (argument "service_name") and its date
 * ("service_date").
 */
// SKELETON: Instant services movies and web radio
public class InstantServiceDialog extends DialogFragment {

    /**
     * Shows the dialog in the fragment manager.
     */
    public void show(FragmentManager fragmentManager) {
    }
}
