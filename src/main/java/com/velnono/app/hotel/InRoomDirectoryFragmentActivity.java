/*
 * Shows one section's hotel directory. The section id from the launching intent selects a list of
 * ChildrenElement from DataManager, and the list is sorted by title ignoring case. The screen then
 * shows the category title and a header image, and lists the entries in InRoomDirectoryAdapter. A
 * sticky header decoration and a drag scrollbar with an alphabet indicator both take their letters
 * from the adapter.
 */
package com.velnono.app.hotel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ChildrenElement;
import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InRoomDirectoryFragmentActivity extends GFIFragmentActivity {

    public static final String TITLE_CATEGORY = "PARAM_TITLE_CATEGORY";
    public static final String PARAM_IMAGE_ID = "PARAM_IMAGE_ID";
    public static final String PARAM_SECTION_ID = "PARAM_SECTION_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.directory);

        String sectionId = getIntent().getStringExtra(PARAM_SECTION_ID);

        ArrayList<ChildrenElement> childArr = null;
        // With no DataManager data or no entry for this section id, childArr stays null; the
        // adapter then shows no rows.
        if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(sectionId))
            childArr = DataManager.getInstance().getChildrens().get(sectionId);

        if (childArr != null && !childArr.isEmpty()) {
            // Sorting by title ignoring case puts "apple" and "Avocado" next to each other, so
            // each of the adapter's upper-case letter headers covers one unbroken run of rows.
            Collections.sort(childArr, new Comparator<ChildrenElement>() {
                @Override
                public int compare(ChildrenElement lhs, ChildrenElement rhs) {
                    return lhs.getDirectoryHotelTitle().compareToIgnoreCase(rhs.getDirectoryHotelTitle());
                }
            });
        }

        TextView title = (TextView) findViewById(R.id.title);
        // Reads the extra named "TITLE_CATEGORY", which the hotel section fragment puts on every
        // section launch.
        title.setText(getIntent().getStringExtra("TITLE_CATEGORY"));

        ImageView headerImage = (ImageView) findViewById(R.id.header_background);
        // Asks for an image the width of the screen and 170 dp tall, converted to pixels and
        // rounded. For example, at a density of 2 that is 340 px.
        String url = ImageUtil.urlForSize(getIntent().getStringExtra(PARAM_IMAGE_ID), DisplayUtil.getInstance().getScreenWidth(), Math.round(DisplayUtil.dpTopx(170, this)));
        Glide.with(this).load(url).into(headerImage);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        InRoomDirectoryAdapter inRoomDirectoryAdapter = new InRoomDirectoryAdapter(childArr);
        // The decoration uses the adapter as its StickyHeaderAdapter, so headers are grouped by
        // the adapter's getHeaderId.
        StickyHeaderDecoration decor = new StickyHeaderDecoration(inRoomDirectoryAdapter);
        recyclerView.setAdapter(inRoomDirectoryAdapter);
        recyclerView.addItemDecoration(decor, 0);
        DragScrollBar fastScroller = (DragScrollBar) findViewById(R.id.touch_scroll_bar);
        // The alphabet indicator shows the adapter's getCharacterForElement letter for the row
        // being scrolled to.
        fastScroller.addIndicator(new AlphabetIndicator(this), true);
    }

}
