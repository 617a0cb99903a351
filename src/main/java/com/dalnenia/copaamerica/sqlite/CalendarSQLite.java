/*
 * Opens the app's SQLite database and manages one Calendar table that links a match key to a
 * device calendar event id and to the match details stored as text. UNIQUE(match_key) ON CONFLICT
 * REPLACE makes a second insert with the same key overwrite the older row.
 */
package com.dalnenia.copaamerica.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CalendarSQLite  extends SQLiteOpenHelper {

    public String sqlCreateCalendar =
            "CREATE TABLE IF NOT EXISTS Calendar (" +
                    "id INTEGER NOT NULL PRIMARY KEY," +
                    "match_key TEXT NOT NULL," +
                    "event_id INTEGER NULL DEFAULT 0," +
                    "match_detail TEXT," +
                    "UNIQUE(match_key) ON CONFLICT REPLACE" +
                    ");";

    public String sqlDropCalendar = "DROP TABLE IF EXISTS Calendar";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "MovistarPeru.db";

    public CalendarSQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sqlCreateCalendar);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table first, so every saved row is lost before the empty
        // table is recreated.
        db.execSQL(sqlDropCalendar);
        // create fresh over table
        onCreate(db);
    }

}
