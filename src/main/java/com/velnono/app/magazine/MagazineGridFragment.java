/*
 * A page fragment is created through getInstance, which stores its items in the fragment's
 * arguments. onCreateView reads them back and gives them to a MagazineGridAdapter on the page's
 * GridView.
 */
package com.velnono.app.magazine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velnono.R;
import com.velnono.core.adapter.MagazineGridAdapter;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

/**
 * One page of the Today magazine: a grid of up to four today items.
 */
public class MagazineGridFragment extends Fragment {

    private static final String TAG = MagazineGridFragment.class.getSimpleName();
    /**
     * Argument key under which getInstance stores the item list and onCreateView reads it back.
     */
    private static final String PARAM_ITEMS = "PARAM_ITEMS";

    /**
     * Returns a page showing the given today items.
     */
    public static MagazineGridFragment getInstance(ArrayList<TodayItem> items) {
        MagazineGridFragment fragment = new MagazineGridFragment();
        Bundle args = new Bundle();
        // Arguments survive fragment recreation, unlike a field. A fragment made with the bare
        // constructor has no arguments, so getArguments() returns null in onCreateView.
        args.putSerializable(PARAM_ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magazine_grid_fragment, container, false);
        // The Bundle keeps no generic type, so the cast is unchecked, and the annotation above
        // silences that warning.
        ArrayList<TodayItem> items = (ArrayList<TodayItem>) getArguments().getSerializable(PARAM_ITEMS);
        ((GridView) view.findViewById(R.id.magazine_grid_view)).setAdapter(new MagazineGridAdapter(getActivity(), items));
        return view;
    }
}
