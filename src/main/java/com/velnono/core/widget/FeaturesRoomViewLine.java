package com.velnono.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;

/**
 * One line of a room's feature list: a bullet and the feature.
 */
public class FeaturesRoomViewLine extends LinearLayout {

    private TextView mTextView;

    public FeaturesRoomViewLine(Context context) {
        super(context);
        // With attachToRoot true, the inflated views become children of this line, which lets
        // findViewById below find them.
        LayoutInflater.from(context).inflate(R.layout.features_room_view_line, this, true);
        mTextView = (TextView) findViewById(R.id.features_room_view_line_text_view);
    }

    /**
     * Shows the feature text.
     */
    public void setContent(String feature) {
        mTextView.setText(feature);
    }
}
