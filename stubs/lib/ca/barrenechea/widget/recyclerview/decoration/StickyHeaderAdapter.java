/*
 * Stand-in for the header-decor library's sticky headers (ca.barrenechea.widget.recyclerview.
 * decoration, not served), written from its callers in com.velnono.
 * The adapter side: rows with the same header id form one group under one header view.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * The id of the header of the row at position; neighbouring rows with the same id share
     * one header.
     */
    long getHeaderId(int position);

    /**
     * Creates a header holder for the list parent.
     */
    T onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Shows in the header holder the header of the row at position.
     */
    void onBindHeaderViewHolder(T viewholder, int position);
}
