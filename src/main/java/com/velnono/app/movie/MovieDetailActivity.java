/*
 * Shows one movie's details from a Bundle passed as the "movie" extra, whose string entries image,
 * title, year, genre, duration, score, descBig and link fill the views of a fixed layout. Glide
 * fetches the cover from the image URL, and the score is shown on a scale of ten. The close image
 * finishes the activity, and the website button hands the link to whatever app handles
 * ACTION_VIEW. All views are filled once in onCreate, and only the captured link is used after it
 * returns.
 */
package com.velnono.app.movie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.GFIStringUtil;

public class MovieDetailActivity extends GFIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = MovieDetailActivity.class.getSimpleName();

        // The layout must be set before the findViewById calls below, or each lookup would find no
        // view.
        setContentView(R.layout.movie_detail_activity_layout);

        // The caller must supply this bundle, since every field read below goes through it.
        Bundle movie = getIntent().getBundleExtra("movie");

        // 1. Header page view
        // 1a. Header left
        TextView detailPageTextView = (TextView) findViewById(R.id.detail_page_text_view);
        detailPageTextView.setText(GFIStringUtil.GFIgetString("movieLibrary"));

        // 1b. Header right -- None

        // 2. Center
        // 2a. Image view
        ImageView movieCoverImageView = (ImageView) findViewById(R.id.movie_cover_image_view);
        // Glide.with(this) ties the image request to this activity's lifecycle, so the load is
        // dropped if the screen closes first.
        Glide.with(this).load(movie.getString("image")).into(movieCoverImageView);

        // 2b. Text description
        // 2b-0. Title
        TextView movieTitleTextView = (TextView) findViewById(R.id.movie_title_text_view);
        // Example: title "Alpha" and year "2001" give "Alpha (2001)    ", with the four trailing
        // spaces kept as written.
        movieTitleTextView.setText(movie.getString("title") + " (" + movie.getString("year") + ")    ");

        // 2b-1. Type
        TextView movieTypeTextView = (TextView) findViewById(R.id.movie_type_text_view);
        movieTypeTextView.setText(movie.getString("genre"));

        // 2b-2. Time
        TextView movieTimeTextView = (TextView) findViewById(R.id.movie_time_text_view);
        movieTimeTextView.setText(movie.getString("duration"));

        // 2c. Note
        TextView movieNoteTextView = (TextView) findViewById(R.id.movie_note_text_view);
        String score = movie.getString("score");
        // A missing score or the literal "N/A" takes the placeholder branch, and any other value
        // is parsed as an integer.
        if (score != null && !score.equals("N/A")) {
            // The score is read as tenths: "75" gives 75 / 10.0 = 7.5, shown as "7.5/10".
            float rating = (float) ((Integer.valueOf(score)).floatValue() / 10.0);
            movieNoteTextView.setText(rating + "/10");
        } else {
            movieNoteTextView.setText("N/A " + "/10");
        }

        // 3. Footer page view
        // 3a. Informations
        TextView movieBigDescTextView = (TextView) findViewById(R.id.movie_bigDesc_text_view);
        movieBigDescTextView.setText(movie.getString("descBig"));

        // 3b. Footer page view
        // 3b-0. Back off button
        final ImageView closeImageView = (ImageView) findViewById(R.id.gallery_close_button);

        closeImageView.setClickable(true);
        
        
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 3b-1. Link to website
        Button goToWebsiteButton = (Button) findViewById(R.id.go_to_website_button);
        goToWebsiteButton.setText(GFIStringUtil.GFIgetString("websiteLabel"));

        goToWebsiteButton.setClickable(true);

        // Declared final so the anonymous click listener below can read it after onCreate has
        // returned.
        final String link = movie.getString("link");

        goToWebsiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open link in browser
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The link is parsed as given, so its scheme decides which app receives the
                // ACTION_VIEW intent.
                i.setData(Uri.parse(link));
                startActivity(i);
            }
        });
    }

}
