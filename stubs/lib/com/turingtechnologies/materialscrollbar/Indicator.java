/*
 * Stand-in for the MaterialScrollBar library (com.turingtechnologies.materialscrollbar, not
 * served), written from its callers in com.velnono.
 * Indicator is the round bubble shown beside DragScrollBar's handle while it is dragged,
 * telling where in the list the drag has gone. Subclasses choose the text.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class Indicator extends TextView {

    private static final int SIZE_DP = 64;

    private final int mSizePx;

    protected Indicator(Context context) {
        super(context);
        mSizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIZE_DP,
                context.getResources().getDisplayMetrics()));
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xFF616161);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        setTypeface(Typeface.DEFAULT_BOLD);
        setVisibility(View.GONE);
    }

    /**
     * The text for the row at position element of the adapter, or null to show no bubble.
     */
    protected abstract String getTextElement(int element, RecyclerView.Adapter<?> adapter);

    /** The width and height of the bubble in pixels. */
    int getSizePx() {
        return mSizePx;
    }

    /**
     * Shows the text for the row at element, or hides the bubble when there is none.
     */
    void showFor(int element, RecyclerView.Adapter<?> adapter) {
        String text = getTextElement(element, adapter);
        if (text == null) {
            setVisibility(View.GONE);
        } else {
            setText(text);
            setVisibility(View.VISIBLE);
        }
    }
}
