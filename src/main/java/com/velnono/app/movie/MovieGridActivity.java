/*
 * Shows a two-column grid of movies, with mMovies shared between the grid adapter and the network
 * callback. onCreate sets the title from the "TITLE_CATEGORY" extra, or the strings feed's
 * "movieLibrary" when that extra is absent, and lets the close button finish the screen. It then
 * finds the section named by the SECTION_ID extra and, when that section has an external URL,
 * starts an asynchronous load. The load turns each JSON movie into a Bundle of strings, appends it
 * and refreshes the grid. A tapped cover starts MovieDetailActivity with that Bundle under
 * PARAM_MOVIE.
 */
package com.velnono.app.movie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.Section;
import com.velnono.core.net.GFIAPIClient;
import com.velnono.core.net.HttpRequest;
import com.velnono.core.net.NewJSONHTTPResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Grid of the movies of a section's movie list: the list is loaded from the section's external
 * URL ({"movies": [{"title", "year", "genre", "duration", "score", "image", "descBig", "link"}]})
 * and a tap on a cover opens MovieDetailActivity with that movie's values as its "movie" bundle.
 */
public class MovieGridActivity extends GFIActivity {

    /**
     * Extra holding the id looked up with getSectionById in the app content.
     */
    public static final String SECTION_ID = "sectionID";
    public static final String PARAM_MOVIE = "movie";

    /** The keys of a movie, in the list and in the bundle MovieDetailActivity reads. */
    private static final String[] MOVIE_KEYS = {"image", "title", "year", "genre", "duration", "score", "descBig", "link"};

    /**
     * Empty until the load succeeds. Entries are only appended, one Bundle per movie, by the
     * callback in loadMovies.
     */
    private final ArrayList<Bundle> mMovies = new ArrayList<>();
    private RecyclerView.Adapter<MovieHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that log lines from this screen, such as the load failure, carry this
        // class's name.
        TAG = MovieGridActivity.class.getSimpleName();

        setContentView(R.layout.movie_grid_activity_layout);

        String title = getIntent().getStringExtra("TITLE_CATEGORY");
        ((TextView) findViewById(R.id.movie_grid_title_text_view)).setText(title != null ? title : GFIStringUtil.GFIgetString("movieLibrary"));

        findViewById(R.id.movie_grid_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.movie_grid_recycler_view);
        // Two covers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new RecyclerView.Adapter<MovieHolder>() {
            @Override
            public MovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MovieHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_grid_item_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(MovieHolder holder, int position) {
                // The final local lets the click listener keep this position's Bundle. The
                // listener is set again on every bind because holders are recycled across
                // positions.
                final Bundle movie = mMovies.get(position);
                holder.mTitleTextView.setText(movie.getString("title"));
                // Glide.with(activity) ties the image request to this activity's lifecycle.
                Glide.with(MovieGridActivity.this).load(movie.getString("image")).into(holder.mCoverImageView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MovieGridActivity.this, MovieDetailActivity.class);
                        intent.putExtra(PARAM_MOVIE, movie);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mMovies.size();
            }
        };
        recyclerView.setAdapter(mAdapter);

        Section section = null;
        // If DataManager or its app is null, section stays null, nothing is requested, and the
        // grid stays empty.
        if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null) {
            section = DataManager.getInstance().getApp().getSectionById(getIntent().getStringExtra(SECTION_ID));
        }
        // A section with no external URL also leaves the grid empty, with only the title and close
        // button shown.
        if (section != null && section.get_externalURL() != null) {
            loadMovies(section.get_externalURL());
        }
    }

    /**
     * Loads the movie list at url and shows it.
     */
    private void loadMovies(String url) {
        GFIAPIClient.getInstance(this).getContentFromUrl(url, new NewJSONHTTPResult() {
            @Override
            public void onSuccess(HttpRequest request, int statusCode, Object response) {
                // optJSONArray returns null when "movies" is missing or is not an array, and the
                // loop condition then ends at once with no movies added.
                JSONArray movies = ((JSONObject) response).optJSONArray("movies");
                for (int i = 0; movies != null && i < movies.length(); i++) {
                    JSONObject movie = movies.optJSONObject(i);
                    // Entries that are not objects are skipped, so a grid position can differ from
                    // the entry's index in the JSON.
                    if (movie == null) {
                        continue;
                    }
                    Bundle bundle = new Bundle();
                    for (String key : MOVIE_KEYS) {
                        // isNull is true both for a missing key and for JSON null, and either case
                        // is stored as null rather than optString's empty string. Other values
                        // become strings: a "year" of 2010 is stored as "2010".
                        bundle.putString(key, movie.isNull(key) ? null : movie.optString(key));
                    }
                    mMovies.add(bundle);
                }
                // One refresh after all movies are added shows the whole list at once.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(HttpRequest request, int statusCode, Exception e) {
                // A failure is only logged, and the grid keeps whatever it already shows.
                Log.e(TAG, "Cannot load the movie list", e);
            }
        });
    }

    /**
     * Looks up the cover and title views once per inflated cell, so binding does not search the
     * view tree again.
     */
    private static class MovieHolder extends RecyclerView.ViewHolder {
        private ImageView mCoverImageView;
        private TextView mTitleTextView;

        MovieHolder(View itemView) {
            super(itemView);
            mCoverImageView = (ImageView) itemView.findViewById(R.id.movie_grid_cover_image_view);
            mTitleTextView = (TextView) itemView.findViewById(R.id.movie_grid_item_title_text_view);
        }
    }
}
