/*
 * TextView counterpart of FontButton and FontEditText. A font path taken from XML attributes, the
 * Calligraphy default or the String constructor is turned into a Typeface via the font map of the
 * DataManager app. That Typeface is held in customTypeface. Both setTypeface overrides call
 * applyCustomTypeface last, so a mapped font outlasts any later typeface change.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FontTextView extends TextView {

    private Typeface customTypeface;

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, String fontPath) {
        super(context);

        if (fontPath != null) {
            setFontPath(context.getAssets(), fontPath);
        }

    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // During the super constructor customTypeface is still null, so the mapped font is applied
        // only from here.
        extractTypeface(context, attrs);
        applyCustomTypeface();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        extractTypeface(context, attrs);
        applyCustomTypeface();
    }

    public void extractTypeface(final Context context, final AttributeSet attrs) {
        // The path is checked in three places: the raw fontPath attribute with a null namespace,
        // the themed R.attr.fontPath, and the global default. Only the DataManager map is
        // consulted, never the assets.
        String fontPath = attrs.getAttributeValue(null, "fontPath");
        if (fontPath == null) {
            // Not defined in XML
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.fontPath});
            fontPath = typedArray.getString(0);
            typedArray.recycle();
        }
        if (fontPath == null) {
            // Default to global
            fontPath = CalligraphyConfig.get().getFontPath();
        }

        if (fontPath != null && DataManager.isInited()) {
            customTypeface = DataManager.getInstance().getApp().getFonts().get(fontPath);
        }

    }

    public void applyCustomTypeface() {
        if (customTypeface != null) {
            super.setTypeface(customTypeface);
        }
    }

    public void setFontPath(AssetManager assetManager, String fontPath) {

        if (DataManager.isInited()) {
            customTypeface = DataManager.getInstance().getApp().getFonts().get(fontPath);
        }

        if (customTypeface == null) {
            // The asset font goes straight to super and leaves customTypeface null, so it can be
            // replaced later.
            super.setTypeface(TypefaceUtils.load(assetManager, fontPath));
        }
        else {
            applyCustomTypeface();
        }

    }

    @Override
    public void setTypeface(Typeface tf) {
        // A non-null customTypeface replaces whatever typeface was just set.
        super.setTypeface(tf);
        applyCustomTypeface();
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        applyCustomTypeface();
    }


}
