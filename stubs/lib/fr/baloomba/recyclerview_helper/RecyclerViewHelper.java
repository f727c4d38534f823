/*
 * Stand-in for the fr.baloomba recyclerview_helper library (not served), written from its
 * callers in com.velnono: a RecyclerView adapter over a list of cells (RecyclerCell) with header
 * and footer cells, grid span sizes and item clicks.
 * RecyclerViewHelper makes the layout manager matching a CellAdapter.
 */
package fr.baloomba.recyclerview_helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public final class RecyclerViewHelper {

    private RecyclerViewHelper() {
    }

    /**
     * A vertical grid with the adapter's spans as columns, each cell taking the adapter's span
     * size for it.
     */
    public static RecyclerView.LayoutManager getLayoutManager(Context context, final CellAdapter adapter) {
        final GridLayoutManager layoutManager = new GridLayoutManager(context, Math.max(1, adapter.getSpans()));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return Math.min(layoutManager.getSpanCount(), adapter.getSpanSize(position));
            }
        });
        return layoutManager;
    }
}
