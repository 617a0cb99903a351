/*
 * Reads and writes Country objects in the SQLite country table. Callers construct it with a
 * Context, call open to get a writable database from MySQLiteHelper, use the create, delete and
 * list methods, then close; each data method relies on the database field that open sets.
 */
package com.dalnenia.copaamerica.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalnenia.copaamerica.model.Country;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CountryDataSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * cursorToCountry reads columns by index in this order, 0 for id through 5 for position, so
	 * reordering this array means changing those indices too.
	 */
	private String[] allColumns = { MySQLiteHelper.COLUMN_ID, MySQLiteHelper.COLUMN_NAME ,
			MySQLiteHelper.COLUMN_IMAGE_SHIELD, MySQLiteHelper.COLUMN_IMAGE_SHIRT,
			MySQLiteHelper.COLUMN_IMAGE_STAR, MySQLiteHelper.COLUMN_POSITION};

	public CountryDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Must run before any data method, since database stays null until then.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void createCountry(Country country) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.COLUMN_ID, country.getId());
		values.put(MySQLiteHelper.COLUMN_NAME, country.getName());
		values.put(MySQLiteHelper.COLUMN_IMAGE_SHIELD, country.getImageShield());
		values.put(MySQLiteHelper.COLUMN_IMAGE_SHIRT, country.getImageShirt());
		values.put(MySQLiteHelper.COLUMN_IMAGE_STAR, country.getImageStar());
		values.put(MySQLiteHelper.COLUMN_POSITION, country.getPosition());
		
		// Because the table declares UNIQUE(_id) ON CONFLICT REPLACE, inserting a country whose id
		// already exists replaces that row rather than adding a second one.
		database.insert(MySQLiteHelper.TABLE_COUNTRY, null,
				values);
	}

	public void deleteCountry(Country country) {
		String id = country.getId();
	    System.out.println("Country deleted with id: " + id);
	    database.delete(MySQLiteHelper.TABLE_COUNTRY, MySQLiteHelper.COLUMN_ID
	        + " = ?", new String[] { String.valueOf(id) });
	}
	
	public void deleteAll(){
		Log.e("lalalala", "Comment deleted with id: ");
	    database.execSQL("DELETE FROM country");
	}


	/**
	 * On an empty table moveToFirst leaves the cursor after the last row, so the loop is skipped
	 * and an empty list is returned.
	 */
	public List<Country> getAllCountries() {
		List<Country> listCountry = new ArrayList<Country>();

		Cursor cursor = database.query(MySQLiteHelper.TABLE_COUNTRY,
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Country c = cursorToCountry(cursor);
			listCountry.add(c);
			cursor.moveToNext();
		}
		cursor.close();
		return listCountry;
	}
	
	private Country cursorToCountry(Cursor cursor) {
		Country country = new Country();
		country.setId(cursor.getString(0));
		country.setName(cursor.getString(1));
		country.setPosition(cursor.getString(5));
		country.setImageShield(cursor.getString(2));
		country.setImageShirt(cursor.getString(3));
		country.setImageStar(cursor.getString(4));
		// Every country loaded from the table comes back with value set to true.
		country.setValue(true);
		return country;
	}

}
