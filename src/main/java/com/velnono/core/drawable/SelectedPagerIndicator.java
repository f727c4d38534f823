package com.velnono.core.drawable;

import android.graphics.Color;

/**
 * The dot of the selected page in the Get started page indicator: the same dot as PagerIndicator,
 * in plain white.
 */
public class SelectedPagerIndicator extends PagerIndicator {

    /**
     * Takes no colour, so every selected dot is white; everything else comes from PagerIndicator.
     */
    public SelectedPagerIndicator() {
        super(Color.WHITE);
    }
}
