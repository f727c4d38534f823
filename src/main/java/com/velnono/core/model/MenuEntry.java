package com.velnono.core.model;

import android.support.annotation.NonNull;

/**
 * An entry of the home menu: its type (the number the menu click reports), its bundled icon, an
 * optional remote icon, its text and its slot. Entries sort by slot.
 */
public class MenuEntry implements Comparable<MenuEntry> {

    private int mType;
    private int mIconId;
    private String mIconURL;
    private String mName;
    private int mSlot;
    /**
     * Starts false; only setIsSelected changes it.
     */
    private boolean mSelected;

    public MenuEntry(int type, int iconId, String iconURL, String name, int slot) {
        mType = type;
        mIconId = iconId;
        mIconURL = iconURL;
        mName = name;
        mSlot = slot;
    }

    /** An entry with no remote icon, in slot 0. */
    public MenuEntry(int type, int iconId, String name) {
        this(type, iconId, null, name, 0);
    }

    public int getType() { return mType; }

    /** The bundled drawable id of the icon. */
    public int getIconId() { return mIconId; }

    /** The remote icon URL, or null. */
    public String getIconURL() { return mIconURL; }

    public String getName() { return mName; }

    public boolean isSelected() { return mSelected; }

    public void setIsSelected(boolean selected) { mSelected = selected; }

    @Override
    public int compareTo(@NonNull MenuEntry another) {
        // Compares instead of subtracting, so extreme slots cannot overflow. Equal slots give 0,
        // so a stable sort keeps their insertion order.
        return mSlot < another.mSlot ? -1 : (mSlot == another.mSlot ? 0 : 1);
    }
}
