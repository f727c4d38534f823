package com.velnono.core.helper;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers.
 */
public class ViewHelper {

    private ViewHelper() {
    }

    /**
     * Sets the drawable as the view's background.
     */
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // View.setBackground needs API 16 or later. A null drawable removes the background.
        view.setBackground(drawable);
    }
}
