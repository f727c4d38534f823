/*
 * Shows a list of PDF files inside a recycler list built with the RecyclerCell helper. The cell
 * keeps the files, and binding fills a DetailsFileViewHolder with a localised header label and one
 * tappable text row per file, built in code rather than from a layout. Tapping a row hands that
 * file's URL to PDFTools.showPDFUrl.
 */
package com.velnono.core.cell;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.PDFTools;
import com.velnono.core.model.Pdf;
import com.velnono.core.widget.FontTextView;

import fr.baloomba.recyclerview_helper.RecyclerCell;

import java.util.List;

public class DetailsFileItemCell extends RecyclerCell {

    private static final String TAG = DetailsFileItemCell.class.getSimpleName();

    /**
     * Read on every bind, so changes to this list show up the next time a holder is bound.
     */
    private List<Pdf> mFiles;

    public DetailsFileItemCell(List<Pdf> files) {
        mFiles = files;
    }

    @Override
    public int getViewType() {
        return 28;
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder) {
        if (holder instanceof DetailsFileViewHolder) {
            DetailsFileViewHolder detailsFileViewHolder = (DetailsFileViewHolder) holder;
            detailsFileViewHolder.mTextView.setText(GFIStringUtil.GFIgetString("detailViewFilesLabel"));

            // The rows of an earlier bind are cleared first, so binding the same holder again
            // shows each file once.
            detailsFileViewHolder.mLayout.removeAllViews();
            for(Pdf pdf : mFiles) {
                addPdfTextView(holder.getContext(), detailsFileViewHolder.mLayout, pdf);
            }

        }
    }

    /**
     * Gives each row equal 20 dp top and bottom margins, converted to pixels for the given
     * context. Each row is appended to the end of the group, so rows appear in the list's order.
     */
    private void addPdfTextView(final Context context, ViewGroup viewGroup, final Pdf pdf) {
        FontTextView txt = new FontTextView(context,"fonts/GlobalBold.ttf");
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) DisplayUtil.dpTopx(20f, context);
        params.bottomMargin = (int) DisplayUtil.dpTopx(20f, context);

        // The tabs and bullet indent each name like a list item, and setTextSize with a bare float
        // uses scaled pixels.
        txt.setText("\t\t•\t\t" + pdf.getName());
        txt.setTextSize(18f);
        txt.setLayoutParams(params);
        txt.setTextColor(Color.BLACK);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDFTools.showPDFUrl(context, pdf.getUrl());
            }
        });

        viewGroup.addView(txt);


    }

    public static class DetailsFileViewHolder extends RecyclerCell.BaseHolder {
        public TextView mTextView;
        public LinearLayout mLayout;

        public DetailsFileViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_details_file);
            // Views are looked up only when the layout was inflated, and both fields stay null
            // otherwise.
            if (getView() != null) {
                mTextView = (TextView) getView().findViewById(R.id.textHeaderTitle);
                mLayout = (LinearLayout) getView().findViewById(R.id.cell_details_file_files_layout);
            }
        }
    }
}
