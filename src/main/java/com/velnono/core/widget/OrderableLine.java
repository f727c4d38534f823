package com.velnono.core.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.velnono.core.model.Category;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Section;

/**
 * One category block of the room-service menu: the category's title and one
 * OrderableLineDescription per item of it.
 */
// SKELETON: Room service cart and directory
public class OrderableLine extends LinearLayout {

    public OrderableLine(Context context) {
        super(context);
    }

    /**
     * Shows the category, the index-th of the child, with its items.
     */
    public void setContent(Section section, ChildrenElement child, Category category, int index) {
    }
}
