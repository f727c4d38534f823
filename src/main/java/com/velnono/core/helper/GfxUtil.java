package com.velnono.core.helper;

/**
 * Small graphics maths used by the scrolling effects.
 */
public class GfxUtil {

    private GfxUtil() {
    }

    /**
     * Returns the value kept within [min, max].
     */
    public static float clamp(float value, float min, float max) {
        // When min > max, min wins.
        return Math.max(min, Math.min(max, value));
    }
}
