package com.velnono.app.city_guide.favorites;

import android.os.Bundle;

import com.velnono.app.city_guide.ExploreGridActivity;
import com.velnono.core.db.FavoritesDatabaseHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreObject;

import java.util.ArrayList;

/**
 * Grid of the places marked as favourites, as the explore grid shows them.
 */
public class FavoritesActivity extends ExploreGridActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = FavoritesActivity.class.getSimpleName();
    }

    /**
     * Returns the favourite places, in the order they were marked.
     */
    @Override
    protected ArrayList<ExploreObject> loadExploreObjects() {
        // Runs on every onResume, so a place unmarked in the detail is gone on return.
        FavoritesDatabaseHelper db = new FavoritesDatabaseHelper(this);
        ArrayList<String> ids = db.getLikedExploreObjectIds();
        // Closed right after the read; nothing else here uses the database.
        db.close();
        return DataManager.getInstance().getExploreObjectsByIds(ids);
    }
}
