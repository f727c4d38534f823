package com.velnono.app.option_menu;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Option menu of the Today magazine: search, filters and weather.
 */
// SKELETON: Today magazine
public class OptionMenuDialog extends DialogFragment {

    /** Told which page was picked: 0 search, 1 filters, 2 weather. */
    public interface OnPageClickedListener {
        void OnPageClicked(int pageType);
    }

    /** Told when the menu is dismissed. */
    public interface OnDismissListener {
        void OnDismissed();
    }

    /**
     * Sets the listener told of the page picked.
     */
    public void setListener(OnPageClickedListener listener) {
    }

    /**
     * Adds a listener told when the menu is dismissed.
     */
    public void addOnDismissListener(OnDismissListener listener) {
    }

    /**
     * Shows the menu in the given fragment manager.
     */
    public void show(FragmentManager manager) {
    }
}
