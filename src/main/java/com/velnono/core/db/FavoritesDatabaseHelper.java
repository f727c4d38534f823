package com.velnono.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnono.core.model.ExploreObject;

import java.util.ArrayList;

/**
 * Local SQLite store of the city-guide places the user has marked as favourites: one row per
 * place id, in the order they were marked.
 */
public class FavoritesDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favorites.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITES = "favorites";
    private static final String COLUMN_ID = "_id";

    public FavoritesDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is the primary key, so a place is stored at most once.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (" + COLUMN_ID + " TEXT PRIMARY KEY)");
    }

    /**
     * Does nothing: a higher DATABASE_VERSION leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when the place is a favourite.
     */
    public boolean isExploreObjectLiked(ExploreObject exploreObject) {
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITES, new String[]{COLUMN_ID},
                COLUMN_ID + " = ?", new String[]{exploreObject.getId()}, null, null, null);
        try {
            // True when at least one row has the id.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Marks the place as a favourite.
     */
    public void likeExploreObject(ExploreObject exploreObject) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, exploreObject.getId());
        // CONFLICT_IGNORE makes liking a favourite again do nothing, so the row and its place in
        // the order stay as they were.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVORITES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Removes the place from the favourites.
     */
    public void unlikeExploreObject(ExploreObject exploreObject) {
        // Unliking a place that isn't a favourite deletes nothing.
        getWritableDatabase().delete(TABLE_FAVORITES, COLUMN_ID + " = ?", new String[]{exploreObject.getId()});
    }

    /**
     * Returns the ids of the favourite places, in the order they were marked.
     */
    public ArrayList<String> getLikedExploreObjectIds() {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITES, new String[]{COLUMN_ID},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}
