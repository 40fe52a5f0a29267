package com.norvanex.app.app_xnyw.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

/**
 * Opens the app's local database and creates table usage_stats, where UsageStatsDBHelper records
 * foreground and background events. Every column but _id is TEXT.
 */
public class SQLiteBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "app_xnyw.db";
    /**
     * Raising this runs onUpgrade, which drops every recorded event.
     */
    private static final int DB_VERSION = 1;

    /**
     * AUTOINCREMENT keeps _id values from being reused after rows are deleted.
     */
    private static final String CREATE_USAGE_STATS = "CREATE TABLE IF NOT EXISTS usage_stats ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "user_id TEXT, "
            + "row_date TEXT, "
            + "type TEXT, "
            + "title TEXT, "
            + "content TEXT, "
            + "insert_time TEXT)";

    public SQLiteBaseHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file has no schema yet; onUpgrade calls it again after the
        // drop.
        db.execSQL(CREATE_USAGE_STATS);
    }

    /**
     * The table only holds usage events, so an upgrade drops it and starts again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change, up or down, goes through here, and all rows are lost.
        db.execSQL("DROP TABLE IF EXISTS usage_stats");
        onCreate(db);
    }
}
