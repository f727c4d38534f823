/*
 * EditText with the same font handling as FontButton. A font path from XML attributes, the
 * Calligraphy default or the String constructor is resolved through the font map of the
 * DataManager app into customTypeface. The String constructor also accepts a font loaded straight
 * from assets. Every setTypeface call ends by reapplying customTypeface, so a font found in the
 * map cannot be replaced by callers or styles.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velnono.R;
import com.velnono.core.helper.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FontEditText extends EditText {

    private Typeface customTypeface;

    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, String fontPath) {
        super(context);

        if (fontPath != null) {
            setFontPath(context.getAssets(), fontPath);
        }
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The font is resolved only after super returns, because customTypeface is still unset
        // while the parent constructor runs.
        extractTypeface(context, attrs);
        applyCustomTypeface();
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        extractTypeface(context, attrs);
        applyCustomTypeface();
    }

    public void extractTypeface(final Context context, final AttributeSet attrs) {
        // The lookup order is an un-namespaced fontPath attribute, then the styled
        // R.attr.fontPath, then the Calligraphy global path. A map miss or an uninitialised
        // DataManager leaves customTypeface null.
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
            // This font is not kept in customTypeface, so a later setTypeface can replace it.
            super.setTypeface(TypefaceUtils.load(assetManager, fontPath));
        }
        else {
            applyCustomTypeface();
        }

    }

    @Override
    public void setTypeface(Typeface tf) {
        // The argument shows only when no custom typeface has been resolved.
        super.setTypeface(tf);
        applyCustomTypeface();
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        applyCustomTypeface();
    }
}
