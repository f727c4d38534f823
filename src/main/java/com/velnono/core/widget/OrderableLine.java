package com.velnono.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.model.Category;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Item;
import com.velnono.core.model.Section;

import java.util.ArrayList;

/**
 * One category block of the room-service menu: the category's title and one
 * OrderableLineDescription per item of it.
 */
public class OrderableLine extends LinearLayout {

    private static final String TAG = OrderableLine.class.getSimpleName();

    private TextView _categoryTextView;
    private LinearLayout _itemsLinearLayout;

    public OrderableLine(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.orderable_line_layout, this, true);
        _categoryTextView = (TextView) findViewById(R.id.orderable_line_category_text_view);
        _itemsLinearLayout = (LinearLayout) findViewById(R.id.orderable_line_items_linear_layout);
    }

    /**
     * Shows the category, the index-th of the child, with the items of the child's index-th row.
     */
    public void setContent(Section section, ChildrenElement child, Category category, int index) {
        // The title is set before the check, so a category with no row of items still shows its
        // name.
        _categoryTextView.setText(category.getName());
        ArrayList<ArrayList<Item>> items = child.getItems();
        // A null list, or an index past its end, leaves the block with its title and no item
        // lines.
        if (items == null || index >= items.size()) {
            return;
        }
        // Each call appends the row's items below the lines already in _itemsLinearLayout.
        for (Item item : items.get(index)) {
            OrderableLineDescription line = new OrderableLineDescription(getContext());
            line.setContent(item);
            _itemsLinearLayout.addView(line);
        }
    }
}
