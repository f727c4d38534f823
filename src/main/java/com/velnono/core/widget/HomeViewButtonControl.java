/*
 * Inflates its layout into itself from either constructor, so it works whether it is built in code
 * or inflated from XML, then shows text through its two setters.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnono.R;

/**
 * The hotel button over the gallery: the hotel's name and a description line.
 */
public class HomeViewButtonControl extends RelativeLayout {

    private TextView mTextView;
    private TextView mDescriptionView;

    public HomeViewButtonControl(Context context) {
        super(context);
        init(context);
    }

    /**
     * Used when the control is declared in a layout file.
     */
    public HomeViewButtonControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become this control's children and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.home_view_button_control, this, true);
        mTextView = (TextView) findViewById(R.id.home_view_button_text_view);
        mDescriptionView = (TextView) findViewById(R.id.home_view_button_description_text_view);
    }

    /**
     * Shows the button's main text.
     */
    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Shows the description line.
     */
    public void setDescription(String description) {
        mDescriptionView.setText(description);
    }
}
