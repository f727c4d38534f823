/*
 * Opens InRoomDirectoryFragmentActivity directly, with the extras the hotel grid's "Hotel
 * directory" cell puts on its intent. The test binds each row and header of the
 * InRoomDirectoryAdapter by hand instead of laying out the list. It checks that entries come in
 * alphabetical order under first-letter headers, that entries sharing a letter share a header id,
 * and that tapping a row starts ContactActivity with the entry's title. setUp stores the feeds
 * after starting the test server, so the activity finds the directory section.
 */
package com.velnono.app.hotel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.other.ContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The in-room directory (a "hotelDirectory" section of the hotel grid). */
@RunWith(RobolectricTestRunner.class)
public class InRoomDirectoryTest {

    @Before
    public void setUp() throws Exception {
        TestServer.resetApp();
        TestServer.start();
        TestServer.storeFeeds();
    }

    @Test
    public void entriesAreSortedUnderLetterHeadersAndOpenTheirContact() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InRoomDirectoryFragmentActivity.class);
        intent.putExtra(InRoomDirectoryFragmentActivity.PARAM_SECTION_ID, "sec-directory");
        intent.putExtra(InRoomDirectoryFragmentActivity.PARAM_IMAGE_ID, "directory0001");
        intent.putExtra("sectionID", "sec-directory");
        intent.putExtra("TITLE_CATEGORY", "Hotel directory");
        InRoomDirectoryFragmentActivity activity = Robolectric.buildActivity(InRoomDirectoryFragmentActivity.class, intent).setup().get();

        assertEquals("Hotel directory", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        InRoomDirectoryAdapter adapter = (InRoomDirectoryAdapter) list.getAdapter();
        List<String> titles = new ArrayList<String>();
        List<String> headers = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of view type 0 is created and bound for each position, which avoids
            // needing a measured, attached list.
            InRoomDirectoryAdapter.ViewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, i);
            titles.add(row.title.getText().toString());
            // The header holder gets a new, unattached FrameLayout as its parent; only its bound
            // text is read.
            InRoomDirectoryAdapter.HeaderHolder header = adapter.onCreateHeaderViewHolder(new FrameLayout(activity));
            adapter.onBindHeaderViewHolder(header, i);
            headers.add(header.header.getText().toString());
        }
        assertEquals(Arrays.asList("Bar", "Breakfast", "Wi-Fi"), titles);
        assertEquals(Arrays.asList("B", "B", "W"), headers);
        // one sticky group per letter
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));

        InRoomDirectoryAdapter.ViewHolder wifi = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(wifi, 2);
        // Position 2 is "Wi-Fi". Its ripple view handles the tap, and the started intent carries
        // that title.
        wifi.ripple.performClick();
        Intent contact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("Wi-Fi", contact.getStringExtra("title"));
    }
}
