package com.velnono.app.magazine;

import android.support.v4.app.Fragment;

import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

/**
 * One page of the Today magazine: a grid of up to four today items.
 */
// SKELETON: Today magazine
public class MagazineGridFragment extends Fragment {

    /**
     * Returns a page showing the given today items.
     */
    public static MagazineGridFragment getInstance(ArrayList<TodayItem> items) {
        return null;
    }
}
