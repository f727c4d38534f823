package com.velnono.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.PDFTools;
import com.velnono.core.model.Pdf;

/**
 * A button that shows a PDF's name and opens the PDF.
 */
public class PdfRoomViewButton extends LinearLayout {

    private TextView mTextView;

    public PdfRoomViewButton(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pdf_room_view_button, this, true);
        mTextView = (TextView) findViewById(R.id.pdf_room_view_button_text_view);
    }

    /**
     * Shows the PDF's name and opens the PDF on a tap: its URL in the current language, else in
     * the default language.
     */
    public void setContent(final Pdf pdf) {
        mTextView.setText(pdf.getName());
        // The listener holds this pdf, so a later setContent call replaces both the name and the
        // PDF opened.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from pdf at tap time, not when setContent runs.
                PDFTools.showPDFUrl(getContext(), pdf.getDefaultUrl());
            }
        });
    }
}
