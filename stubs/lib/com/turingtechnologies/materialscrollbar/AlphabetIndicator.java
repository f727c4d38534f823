/*
 * Stand-in for the MaterialScrollBar library (com.turingtechnologies.materialscrollbar, not
 * served), written from its callers in com.velnono.
 * AlphabetIndicator shows the upper-case first letter that the list's INameableAdapter gives
 * for the row the drag has reached.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class AlphabetIndicator extends Indicator {

    public AlphabetIndicator(Context context) {
        super(context);
    }

    @Override
    protected String getTextElement(int element, RecyclerView.Adapter<?> adapter) {
        if (!(adapter instanceof INameableAdapter)) {
            return null;
        }
        Character character = ((INameableAdapter) adapter).getCharacterForElement(element);
        return character != null ? String.valueOf(character).toUpperCase() : null;
    }
}
