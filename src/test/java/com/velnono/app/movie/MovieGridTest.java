/*
 * Tests the movie grid and the movie detail screen under Robolectric. The grid starts for one
 * section id, and the test waits until its adapter holds two movies before checking the titles of
 * both cells. Tapping the first cell must start MovieDetailActivity with a "movie" bundle. The
 * detail built from that same intent must show the expected texts, and its website button must
 * fire a VIEW intent for the movie's URL.
 */
package com.velnono.app.movie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The movie library (an "external" section of the hotel grid) and a movie's detail. */
@RunWith(RobolectricTestRunner.class)
public class MovieGridTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from a reset app with the server running and
        // the feeds stored.
        TestServer.resetApp();
        TestServer.start();
        TestServer.storeFeeds();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a cell that is not laid out, so callers
     * must let the grid bind its cells before reading a title.
     */
    private static String title(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.movie_grid_item_title_text_view)).getText().toString();
    }

    @Test
    public void gridListsTheServedMoviesAndOpensADetailWithItsBundle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieGridActivity.class);
        intent.putExtra("sectionID", "sec-movies");
        intent.putExtra("TITLE_CATEGORY", "Movie library");
        MovieGridActivity activity = Robolectric.buildActivity(MovieGridActivity.class, intent).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.movie_grid_recycler_view);
        // The items arrive asynchronously, so the test polls until the adapter reports exactly two
        // of them instead of asserting right after setup.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getItemCount() == 2;
            }
        });
        // Gives the main looper another 100 ms so the RecyclerView lays out and binds the holders
        // that title() reads.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("The Night Train", title(grid, 0));
        assertEquals("Montmartre Blues", title(grid, 1));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity takes the intent that the click recorded on the activity's
        // shadow.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        Bundle movie = detail.getBundleExtra("movie");
        assertEquals("1998", movie.getString("year"));
        assertEquals("Two strangers share a sleeper compartment from Paris to Venice.", movie.getString("descBig"));

        // Building the detail from the grid's own intent checks the bundle handoff, not a
        // hand-made intent.
        MovieDetailActivity detailActivity = Robolectric.buildActivity(MovieDetailActivity.class, detail).setup().get();
        // containsAll ignores order and any other visible texts; the title string must match
        // exactly, trailing spaces included.
        assertTrue(TestServer.visibleTexts(detailActivity.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Movie library", "The Night Train (1998)    ", "Drama", "1h 52min", "7.8/10", "Website")));
        detailActivity.findViewById(R.id.go_to_website_button).performClick();
        Intent website = shadowOf(detailActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(Uri.parse("http://movies.example/the-night-train"), website.getData());
    }
}
