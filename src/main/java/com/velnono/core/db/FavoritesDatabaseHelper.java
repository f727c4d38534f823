package com.velnono.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnono.core.model.ExploreObject;

/**
 * Local SQLite store of the city-guide places the user has marked as favourites.
 */
// SKELETON: City guide explore
public class FavoritesDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favorites.db";
    private static final int DATABASE_VERSION = 1;

    public FavoritesDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isExploreObjectLiked(ExploreObject exploreObject) {
        return false;
    }

    public void likeExploreObject(ExploreObject exploreObject) {
    }

    public void unlikeExploreObject(ExploreObject exploreObject) {
    }
}
