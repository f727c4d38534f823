/*
 * Stand-in for the header-decor library's sticky headers (ca.barrenechea.widget.recyclerview.
 * decoration, not served), written from its callers in com.velnono.
 * StickyHeaderDecoration is an ItemDecoration for a vertical list: it leaves room above the
 * first row of each group and draws the group's header there; the header of the group at the
 * top of the list stays pinned to the top until the next group's header pushes it away.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter mAdapter;
    /** One bound header holder per header id. */
    private final Map<Long, RecyclerView.ViewHolder> mHeaders = new HashMap<Long, RecyclerView.ViewHolder>();

    /**
     * Headers come from the given adapter, normally the list's own adapter.
     */
    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.set(0, getHeader(parent, position).getMeasuredHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean pinned = i == 0;
            if (!pinned && !startsGroup(position)) {
                continue;
            }
            View header = getHeader(parent, position);
            int top = (int) child.getY() - header.getMeasuredHeight();
            if (pinned) {
                top = getPinnedTop(parent, header, position, Math.max(top, 0));
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The top of the pinned header: pushed up by the header of the next group once they meet.
     */
    private int getPinnedTop(RecyclerView parent, View header, int position, int top) {
        long headerId = mAdapter.getHeaderId(position);
        for (int i = 1, count = parent.getChildCount(); i < count; i++) {
            View next = parent.getChildAt(i);
            int nextPosition = parent.getChildAdapterPosition(next);
            if (nextPosition != RecyclerView.NO_POSITION && mAdapter.getHeaderId(nextPosition) != headerId) {
                int nextHeaderTop = (int) next.getY() - getHeader(parent, nextPosition).getMeasuredHeight();
                return Math.min(top, nextHeaderTop - header.getMeasuredHeight());
            }
        }
        return top;
    }

    private boolean startsGroup(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    /**
     * The header view of the row at position, created and bound once per header id, measured
     * and laid out to the list's width.
     */
    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaders.get(headerId);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            mHeaders.put(headerId, holder);
        }
        View header = holder.itemView;
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
        width -= parent.getPaddingLeft() + parent.getPaddingRight();
        if (header.getMeasuredWidth() != width || header.isLayoutRequested()) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            int widthSpec = width > 0
                    ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = (params != null && params.height > 0)
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }
}
