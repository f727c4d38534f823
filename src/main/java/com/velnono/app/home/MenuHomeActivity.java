package com.velnono.app.home;

import com.velnono.app.GFIFragmentActivity;

/**
 * Home screen with a side (drawer) menu and a content area showing one section at a time.
 */
// SKELETON: Side-menu home and Get started
public class MenuHomeActivity extends GFIFragmentActivity {

    /**
     * Shows the section fragment of the given menu type (the numbers of
     * NewHomeActivity.lookForFragment) and selects its menu entry.
     */
    public void setCurrentFragment(int type) {
    }
}
