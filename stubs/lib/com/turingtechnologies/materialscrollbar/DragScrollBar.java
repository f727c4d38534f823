/*
 * Stand-in for the MaterialScrollBar library (com.turingtechnologies.materialscrollbar, not
 * served), written from its callers in com.velnono.
 * DragScrollBar is a thin vertical bar laid over the right edge of a RecyclerView; it must sit
 * in the same parent as the list (a FrameLayout or RelativeLayout), and it follows the first
 * RecyclerView among its siblings. Its handle shows where the list is scrolled; dragging
 * anywhere on the bar scrolls the list to the matching row and, once addIndicator was called,
 * shows the indicator bubble beside the handle with the name of that row.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DragScrollBar extends View {

    private static final int TOUCH_WIDTH_DP = 24;
    private static final int HANDLE_WIDTH_DP = 6;
    private static final int HANDLE_HEIGHT_DP = 48;
    private static final int INDICATOR_SPACE_DP = 8;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    private RecyclerView mRecyclerView;
    private Indicator mIndicator;
    private boolean mIndicatorSpace;
    private boolean mDragging;
    /** Top of the handle while dragging, in this view's pixels. */
    private float mDragHandleTop;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            invalidate();
        }
    };

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(0x22000000);
        mHandlePaint.setColor(0xFF9E9E9E);
    }

    /**
     * Shows the indicator beside the handle while the bar is dragged; addSpace leaves a gap
     * between the bubble and the bar.
     */
    public void addIndicator(Indicator indicator, boolean addSpace) {
        if (mIndicator != null && mIndicator.getParent() instanceof ViewGroup) {
            ((ViewGroup) mIndicator.getParent()).removeView(mIndicator);
        }
        mIndicator = indicator;
        mIndicatorSpace = addSpace;
        attachIndicator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findRecyclerView();
        attachIndicator();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(Math.round(TOUCH_WIDTH_DP * mDensity), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isScrollable()) {
            return;
        }
        float handleWidth = HANDLE_WIDTH_DP * mDensity;
        float right = getWidth() - getPaddingRight();
        float radius = handleWidth / 2f;
        mRect.set(right - handleWidth, 0, right, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        float top = getHandleTop();
        mRect.set(right - handleWidth, top, right, top + getHandleHeight());
        canvas.drawRoundRect(mRect, radius, radius, mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isScrollable()) {
                    return false;
                }
                mDragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                dragTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    dragTo(event.getY());
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mIndicator != null) {
                    mIndicator.setVisibility(View.GONE);
                }
                invalidate();
                return true;
            default:
                return mDragging;
        }
    }

    /**
     * Moves the handle centre to y and scrolls the list to the row at the same fraction of it.
     */
    private void dragTo(float y) {
        float range = getHeight() - getHandleHeight();
        mDragHandleTop = Math.max(0f, Math.min(range, y - getHandleHeight() / 2f));
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        int count = adapter.getItemCount();
        int position = range > 0 ? Math.round(mDragHandleTop / range * (count - 1)) : 0;
        position = Math.max(0, Math.min(count - 1, position));
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
        if (mIndicator != null) {
            mIndicator.showFor(position, adapter);
            placeIndicator();
        }
        invalidate();
    }

    /**
     * Puts the indicator left of the bar, centred on the handle and kept inside the parent.
     */
    private void placeIndicator() {
        int size = mIndicator.getSizePx();
        float space = mIndicatorSpace ? INDICATOR_SPACE_DP * mDensity : 0f;
        float handleRight = getX() + getWidth() - getPaddingRight() - HANDLE_WIDTH_DP * mDensity;
        float y = getY() + mDragHandleTop + getHandleHeight() / 2f - size / 2f;
        View parent = (View) getParent();
        y = Math.max(0f, Math.min(parent.getHeight() - size, y));
        mIndicator.setX(handleRight - space - size);
        mIndicator.setY(y);
    }

    private float getHandleTop() {
        if (mDragging) {
            return mDragHandleTop;
        }
        int scrollRange = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent();
        float fraction = scrollRange > 0 ? (float) mRecyclerView.computeVerticalScrollOffset() / scrollRange : 0f;
        return Math.max(0f, Math.min(1f, fraction)) * (getHeight() - getHandleHeight());
    }

    private float getHandleHeight() {
        return Math.min(HANDLE_HEIGHT_DP * mDensity, getHeight());
    }

    private boolean isScrollable() {
        return mRecyclerView != null && mRecyclerView.getAdapter() != null
                && mRecyclerView.getAdapter().getItemCount() > 0
                && mRecyclerView.computeVerticalScrollRange() > mRecyclerView.computeVerticalScrollExtent();
    }

    private void findRecyclerView() {
        if (mRecyclerView != null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) parent.getChildAt(i);
                mRecyclerView.addOnScrollListener(mScrollListener);
                return;
            }
        }
    }

    /**
     * Adds the indicator to this bar's parent, over the list, once both exist.
     */
    private void attachIndicator() {
        if (mIndicator == null || mIndicator.getParent() != null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        int size = mIndicator.getSizePx();
        ((ViewGroup) getParent()).addView(mIndicator, new ViewGroup.LayoutParams(size, size));
    }
}
