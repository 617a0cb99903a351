/*
 * Defines the country table's name, columns and creation SQL, and manages the country.db file
 * through SQLiteOpenHelper. The framework calls onCreate when the file has no schema yet and
 * onUpgrade when DATABASE_VERSION exceeds the stored version; CountryDataSource uses the column
 * constants to build its queries.
 */
package com.dalnenia.copaamerica.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_COUNTRY = "country";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_IMAGE_SHIELD = "shield";
	public static final String COLUMN_IMAGE_SHIRT = "shirt";
	public static final String COLUMN_IMAGE_STAR = "star";
	public static final String COLUMN_POSITION = "position";
	
	private static final String DATABASE_NAME = "country.db";
	/**
	 * Raising this makes onUpgrade run on existing installs, which drops the table and every
	 * stored country.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_COUNTRY + "(" 
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_NAME + " text not null ,"
			+ COLUMN_IMAGE_SHIRT + " text not null ,"
			+ COLUMN_IMAGE_SHIELD + " text not null ,"
			+ COLUMN_IMAGE_STAR + " text not null ,"
			+ COLUMN_POSITION + " text not null , UNIQUE("+COLUMN_ID+") ON CONFLICT REPLACE);";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public MySQLiteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public MySQLiteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version,
			DatabaseErrorHandler errorHandler) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Creates the table with _id as an autoincrement key plus UNIQUE(_id) ON CONFLICT REPLACE,
		// so a repeated id overwrites the existing row instead of failing.
		database.execSQL(DATABASE_CREATE);
		Log.e("DATEBASE_CREATE", DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// Drops and then recreates, so no row survives a version change.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRY);
		onCreate(db);
	}

}
