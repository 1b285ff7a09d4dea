/*
 * Stores two kinds of user places in a local SQLite database: saved locations, which can be added,
 * listed, renamed, deleted and counted by name, and recent searches, which can be added and listed
 * newest first. Each public method opens the database through the inherited helper, runs one
 * statement or query, and closes the database before returning, so no connection is held between
 * calls. Coordinates go in and come out as text. Model objects are filled by column position, so
 * the column order in the CREATE statements must match the reads.
 */
package com.valnevia.gpsmaps.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valnevia.gpsmaps.model.RecentSearchPlace;
import com.valnevia.gpsmaps.model.SavedLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helper class to handle DataBase
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Passed to the superclass, which calls onCreate when the database file does not exist yet and
	 * onUpgrade when the stored version is lower than this value.
	 */
	private static final int DATABASE_VERSION = 1;

	// Saved locations table name
	private static final String TABLE_SAVEDLOCATIONS = "savedLocations";

	// Saved locations Column names
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_LAT = "lat";
	private static final String KEY_LON = "lon";
	private static final String KEY_STATUS_ID = "statusid";

	// Recent serachplaces table name
	private static final String TABLE_RECENT_PLACES = "Recent_searchPlaces";

	// Recent places column names fields
	private static final String RSP_LOCATIONID = "RSP_locationid";
	private static final String RSP_NAME = "\tRSP_locationName";
	private static final String RSP_LATITUDE = "RSP_LocationLatitude";
	private static final String RSP_LONGITUDE = "RSP_LocationLongitude";
	private static final String RSP_ADDRESS = "RSP_LocationAdddress";

	// create DATABASE name
	private static final String DATABASE_NAME = "gpsMapsDataBase";

	// create table for saved-locations
	private static final String CREATE_TABLE_SAVEDLOCATIONS = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SAVEDLOCATIONS
			+ "("
			+ KEY_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_NAME
			+ " TEXT,"
			+ KEY_LAT
			+ " TEXT,"
			+ KEY_LON
			+ " TEXT,"
			+ KEY_STATUS_ID
			+ " INTEGER DEFAULT 0 )";

	// create table for Recent places
	private static final String CREATE_TABLE_RECENTPLACES = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_RECENT_PLACES
			+ "("
			+ RSP_LOCATIONID
			+ " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, "
			+ RSP_NAME
			+ " VARCHAR, "
			+ RSP_LATITUDE
			+ " VARCHAR, "
			+ RSP_LONGITUDE
			+ " VARCHAR, "
			+ RSP_ADDRESS
			+ " VARCHAR )";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// These settings run only inside onCreate, so they apply once, when the database file is
		// first created, and are not repeated on later opens.
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		
		// creating required tables
		db.execSQL(CREATE_TABLE_SAVEDLOCATIONS);
		db.execSQL(CREATE_TABLE_RECENTPLACES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Insert saved location
	 * */
	public long insertSavedLocation(SavedLocation location) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, location.getName());
		values.put(KEY_LAT, location.getLat());
		values.put(KEY_LON, location.getLon());
		values.put(KEY_STATUS_ID, location.getStatusId());

		// insert row
		long row_id = db.insert(TABLE_SAVEDLOCATIONS, null, values);
		db.close();

		// SQLiteDatabase.insert gives the new row's id, or -1 if the insert failed. The id comes
		// from the AUTOINCREMENT key, so the id field of the passed object is not used.
		return row_id;
	}

	// Get all saved locations

	public List<SavedLocation> getSavedLocations() {
		List<SavedLocation> savedLocations = new ArrayList<SavedLocation>();
		String selectQuery = "SELECT  * FROM " + TABLE_SAVEDLOCATIONS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				SavedLocation location = new SavedLocation();
				// Columns are read by index in CREATE order: 0 id, 1 name, 2 lat, 3 lon, 4
				// statusid. The text of the integer columns is parsed back into ints.
				location.setId(Integer.parseInt(c.getString(0)));
				location.setName(c.getString(1));
				location.setLat(c.getString(2));
				location.setLon(c.getString(3));
				// statusid has a schema default of 0 and insertSavedLocation always writes it from
				// an int, so parseInt receives a number for rows stored through this class.
				location.setStatusId(Integer.parseInt(c.getString(4)));
				savedLocations.add(location);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return savedLocations;
	}

	public int renameSavedLocation(String newName, String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, newName);
		// Returns the number of rows whose id equals the given string, so 0 when no saved location
		// has that id. The id is passed as a bound argument rather than spliced into the SQL.
		int updatedRows = db.update(TABLE_SAVEDLOCATIONS, values, KEY_ID + " = ?",
				new String[] { id });
		db.close();
		return updatedRows;
	}

	/**
	 * Delete location
	 * */
	public int deleteSavedLocation(int id) {
		SQLiteDatabase db = this.getWritableDatabase();

		// delete row
		int deletedRows = db.delete(TABLE_SAVEDLOCATIONS, KEY_ID + " = ?",
				new String[] { String.valueOf(id) });
		db.close();

		// Returns 0 when no row has that id and 1 when one was removed.
		return deletedRows;
	}

	// below are recent places methods

	/**
	 * Insert Recent place
	 * */
	public void insertRecentPlace(RecentSearchPlace place) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(RSP_NAME, place.getName());
		values.put(RSP_LATITUDE, place.getLatitude());
		values.put(RSP_LONGITUDE, place.getLongitude());
		values.put(RSP_ADDRESS, place.getAddress());

		// insert row
		long row_id = db.insert(TABLE_RECENT_PLACES, null, values);
		// The method returns nothing, so this log line is the only record of the new row id, or of
		// -1 when the insert failed.
		Log.i("row inseting", "" + row_id);
		db.close();

	}

	/**
	 * Rows come back newest first: the AUTOINCREMENT id is ordered descending, and a place
	 * inserted after another has the higher id, so it is listed before it. Columns are read by
	 * position, as in getSavedLocations.
	 */
	public ArrayList<RecentSearchPlace> getRecentPlaces() {
		ArrayList<RecentSearchPlace> places = new ArrayList<RecentSearchPlace>();
		String selectQuery = "SELECT  * FROM " + TABLE_RECENT_PLACES
				+ " ORDER BY " + RSP_LOCATIONID + " DESC ";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				RecentSearchPlace place = new RecentSearchPlace();
				place.setId(Integer.parseInt(c.getString(0)));
				place.setName(c.getString(1));
				place.setLatitude(c.getString(2));
				place.setLongitude(c.getString(3));
				place.setAddress(c.getString(4));
				places.add(place);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return places;
	}

	public int countSavedLocationsByName(String name) {
		String countQuery = "select * from " + TABLE_SAVEDLOCATIONS
				+ " where " + KEY_NAME + "=?";
		SQLiteDatabase db = this.getReadableDatabase();
		// Counts matching rows by the cursor size. String.valueOf on a null name yields the text
		// "null", so a null name counts rows literally named "null" rather than rows with no name.
		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(name) });
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}
}
