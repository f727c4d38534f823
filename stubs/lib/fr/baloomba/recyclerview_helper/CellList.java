/*
 * Stand-in for the fr.baloomba recyclerview_helper library (not served), written from its
 * callers in com.velnono: a RecyclerView adapter over a list of cells (RecyclerCell) with header
 * and footer cells, grid span sizes and item clicks.
 * CellList is the adapter's data: header cells first, then the cells, then the footer cells,
 * each group in the order added.
 */
package fr.baloomba.recyclerview_helper;

import java.util.ArrayList;
import java.util.List;

public class CellList {

    private final List<RecyclerCell> mHeaders = new ArrayList<RecyclerCell>();
    private final List<RecyclerCell> mCells = new ArrayList<RecyclerCell>();
    private final List<RecyclerCell> mFooters = new ArrayList<RecyclerCell>();

    /**
     * Adds a header cell, shown before every cell and over the full row.
     */
    public void addHeader(RecyclerCell cell) {
        mHeaders.add(cell);
    }

    /**
     * Adds a cell after the cells already added.
     */
    public void add(RecyclerCell cell) {
        mCells.add(cell);
    }

    /**
     * Adds a footer cell, shown after every cell and over the full row.
     */
    public void addFooter(RecyclerCell cell) {
        mFooters.add(cell);
    }

    int size() {
        return mHeaders.size() + mCells.size() + mFooters.size();
    }

    RecyclerCell get(int position) {
        if (position < mHeaders.size()) {
            return mHeaders.get(position);
        }
        position -= mHeaders.size();
        if (position < mCells.size()) {
            return mCells.get(position);
        }
        return mFooters.get(position - mCells.size());
    }

    boolean isHeader(int position) {
        return position < mHeaders.size();
    }

    boolean isFooter(int position) {
        return position >= mHeaders.size() + mCells.size();
    }

    /**
     * The position of the cell (this very object), or -1.
     */
    int indexOf(RecyclerCell cell) {
        for (int i = 0, n = size(); i < n; i++) {
            if (get(i) == cell) {
                return i;
            }
        }
        return -1;
    }
}
