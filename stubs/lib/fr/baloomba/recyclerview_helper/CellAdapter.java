/*
 * Stand-in for the fr.baloomba recyclerview_helper library (not served), written from its
 * callers in com.velnono: a RecyclerView adapter over a list of cells (RecyclerCell) with header
 * and footer cells, grid span sizes and item clicks.
 * CellAdapter shows a CellList; subclasses create the holder for each view type in
 * onCreateViewHolder, and each cell binds its own holder.
 */
package fr.baloomba.recyclerview_helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public abstract class CellAdapter extends RecyclerView.Adapter<RecyclerCell.BaseHolder> {

    /**
     * Told about taps on cells: the adapter position and the view type (or the click code a
     * cell passes to onItemHolderClick).
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int viewType);
    }

    private CellList mData = new CellList();
    private OnItemClickListener mOnItemClickListener;
    private View mBehindView;

    /**
     * Shows the given cells.
     */
    public void setData(CellList data) {
        mData = data != null ? data : new CellList();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Sets the view lying behind the list: touches on header cells are passed to it first, so a
     * transparent header lets the user reach what is behind; when it takes none, the header
     * handles them.
     */
    public void setBehindView(View behindView) {
        mBehindView = behindView;
        notifyDataSetChanged();
    }

    /**
     * The number of grid columns of the list (1 here; subclasses with a grid return theirs).
     */
    public int getSpans() {
        return 1;
    }

    /**
     * The number of columns the cell at position takes: headers, footers and cells whose span
     * size is below 1 or above getSpans() take the full row.
     */
    public int getSpanSize(int position) {
        int spans = getSpans();
        if (mData.isHeader(position) || mData.isFooter(position)) {
            return spans;
        }
        int spanSize = mData.get(position).getSpanSize();
        return (spanSize < 1 || spanSize > spans) ? spans : spanSize;
    }

    /**
     * The adapter position of the cell (headers included), or -1 when it is not shown.
     */
    public int getPositionFor(RecyclerCell cell) {
        return mData.indexOf(cell);
    }

    /**
     * Reports a tap in the holder's cell to the OnItemClickListener with the holder's adapter
     * position and the given view type or click code.
     */
    public void onItemHolderClick(RecyclerCell.BaseHolder holder, int viewType) {
        int position = holder.getAdapterPosition();
        if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
            mOnItemClickListener.onItemClick(position, viewType);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder, int position) {
        holder.setAdapter(this);
        if (mBehindView != null && mData.isHeader(position)) {
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return forwardToBehindView(v, event);
                }
            });
        } else {
            holder.itemView.setOnTouchListener(null);
        }
        mData.get(position).onBindViewHolder(holder);
    }

    /**
     * Passes a touch on view to the behind view, in the behind view's coordinates.
     */
    private boolean forwardToBehindView(View view, MotionEvent event) {
        if (mBehindView == null) {
            return false;
        }
        int[] viewLocation = new int[2];
        int[] behindLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        mBehindView.getLocationOnScreen(behindLocation);
        MotionEvent behindEvent = MotionEvent.obtain(event);
        behindEvent.offsetLocation(viewLocation[0] - behindLocation[0], viewLocation[1] - behindLocation[1]);
        boolean handled = mBehindView.dispatchTouchEvent(behindEvent);
        behindEvent.recycle();
        return handled;
    }
}
