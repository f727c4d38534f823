package com.velnono.core.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The dot of an unselected page in the Get started page indicator: a faint white dot centred in a
 * square that also spaces the dots apart.
 */
public class PagerIndicator extends Drawable {

    private static final int SIZE_DP = 16;
    private static final int RADIUS_DP = 4;
    /**
     * Alpha 0x80 makes the white dot about half transparent.
     */
    private static final int UNSELECTED_COLOR = 0x80FFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Uses the system display density, not that of a context.
     */
    private final float mDensity = Resources.getSystem().getDisplayMetrics().density;

    public PagerIndicator() {
        this(UNSELECTED_COLOR);
    }

    /** A dot of the given ARGB colour. */
    protected PagerIndicator(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A 4 dp radius in a 16 dp square. At density 2 that is a 32 px square with a 16 px wide
        // dot and 8 px free on each side.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), RADIUS_DP * mDensity, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Replaces the colour's own alpha, so setAlpha(255) makes the dot opaque white.
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the dot is partly transparent and leaves the square's corners bare.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(SIZE_DP * mDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(SIZE_DP * mDensity);
    }
}
