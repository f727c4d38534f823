package com.velnono.core.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * The Today search box. It starts from the argument "searchString" when given, reports each new
 * search string and its own dismissal to the listeners.
 */
// SKELETON: Today magazine
public class SearchDialog extends DialogFragment {

    /**
     * Told when the dialog is dismissed.
     */
    public interface OnDismissListener {
        void OnDismissed();
    }

    /**
     * Told of each new search string.
     */
    public interface OnSearchStringUpdatedListener {
        void OnSearchStringUpdated(String searchString);
    }

    /**
     * Adds a listener told when the dialog is dismissed.
     */
    public void addOnDismissListener(OnDismissListener listener) {
    }

    /**
     * Adds a listener told of each new search string.
     */
    public void addOnSearchStringUpdatedListener(OnSearchStringUpdatedListener listener) {
    }

    /**
     * Shows the dialog in the fragment manager.
     */
    public void show(FragmentManager fragmentManager) {
    }
}
