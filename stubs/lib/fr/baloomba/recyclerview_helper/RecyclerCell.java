/*
 * Stand-in for the fr.baloomba recyclerview_helper library (not served), written from its
 * callers in com.velnono: a RecyclerView adapter over a list of cells (RecyclerCell) with header
 * and footer cells, grid span sizes and item clicks.
 * RecyclerCell is one row or grid cell: it names its view type, binds the holder the adapter
 * created for that type, and tells how many grid columns it takes.
 */
package fr.baloomba.recyclerview_helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerCell {

    private int mSpanSize = 1;

    public RecyclerCell() {
    }

    /**
     * The view type of this cell; the adapter creates the holder for it in onCreateViewHolder.
     */
    public abstract int getViewType();

    /**
     * Shows this cell in a holder created for its view type (a recycled holder may still show
     * another cell of that type).
     */
    public abstract void onBindViewHolder(BaseHolder holder);

    /**
     * The number of grid columns the cell takes (1 unless set); a value below 1, or above the
     * adapter's spans, takes the full row.
     */
    public int getSpanSize() {
        return mSpanSize;
    }

    /**
     * Sets the number of grid columns the cell takes.
     */
    public void setSpanSize(int spanSize) {
        mSpanSize = spanSize;
    }

    /**
     * Holder of a cell's view, inflated from a layout. A tap on the view is reported to the
     * adapter's OnItemClickListener with the holder's view type.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder {

        private CellAdapter mAdapter;

        /**
         * Inflates layoutRes into parent (not attached) as the holder's view.
         */
        public BaseHolder(ViewGroup parent, int layoutRes) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null) {
                        mAdapter.onItemHolderClick(BaseHolder.this, getItemViewType());
                    }
                }
            });
        }

        public View getView() {
            return itemView;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        /**
         * The adapter that last bound this holder (null before the first bind).
         */
        public CellAdapter getAdapter() {
            return mAdapter;
        }

        void setAdapter(CellAdapter adapter) {
            mAdapter = adapter;
        }
    }
}
