/*
 * Shows one string in a recycler list: the cell keeps the text and, when bound to a
 * TextViewHolder, puts it in that holder's view.
 */
package com.velnono.core.cell;

import android.view.ViewGroup;
import android.widget.TextView;

import com.velnono.R;

import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * A cell showing one block of text.
 */
public class TextCell extends RecyclerCell {

    private static final String TAG = TextCell.class.getSimpleName();

    /**
     * View type that pairs this cell with TextViewHolder, distinct from 40 and 42.
     */
    public static final int VIEW_TYPE = 41;

    private String mText;

    public TextCell(String text) {
        super();
        mText = text;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder) {
        // A null text is shown as empty, so a recycled view never keeps the previous cell's text.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).mTextView.setText(mText != null ? mText : "");
        }
    }

    public static class TextViewHolder extends RecyclerCell.BaseHolder {
        private TextView mTextView;

        public TextViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_text);
            mTextView = (TextView) getView().findViewById(R.id.cell_text_text_view);
        }
    }
}
