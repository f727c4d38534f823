package com.velnono.core.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.velnono.core.model.Pdf;

/**
 * A button that shows a PDF's name and opens the PDF.
 */
// SKELETON: Hotel item details
public class PdfRoomViewButton extends LinearLayout {

    public PdfRoomViewButton(Context context) {
        super(context);
    }

    /**
     * Shows the PDF's name and opens the PDF on a tap.
     */
    public void setContent(Pdf pdf) {
    }
}
