/*
 * Button that draws its text in a font picked by asset path and, once resolved, keeps it in
 * customTypeface. XML inflation reads the path from attributes or the Calligraphy default and
 * looks it up only in the font map of the DataManager app. The String constructor also falls back
 * to loading the asset itself. Both setTypeface overrides reapply customTypeface after every
 * change, so a resolved font stays in place.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.velnono.R;
import com.velnono.core.helper.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FontButton extends Button {

    private Typeface customTypeface;

    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, String fontPath) {
        super(context);

        if (fontPath != null) {
            setFontPath(context.getAssets(), fontPath);
        }

    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // customTypeface is still null while the super constructor applies styles, so the resolved
        // font has to be applied here afterwards.
        extractTypeface(context, attrs);
        applyCustomTypeface();
    }

    public FontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        extractTypeface(context, attrs);
        applyCustomTypeface();
    }

    public void extractTypeface(final Context context, final AttributeSet attrs) {
        // A plain fontPath attribute wins, then R.attr.fontPath from styles or theme, then the
        // global default. Without an initialised DataManager or a map entry, customTypeface stays
        // null and the inherited font remains.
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
            // A font loaded from assets is not stored in customTypeface, so later setTypeface
            // calls can still replace it.
            super.setTypeface(TypefaceUtils.load(assetManager, fontPath));
        }
        else {
            applyCustomTypeface();
        }

    }

    @Override
    public void setTypeface(Typeface tf) {
        // When customTypeface is set, the typeface passed in is immediately overridden by it.
        super.setTypeface(tf);
        applyCustomTypeface();
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        applyCustomTypeface();
    }
}
