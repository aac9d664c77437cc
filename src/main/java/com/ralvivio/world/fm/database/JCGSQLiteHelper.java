package com.ralvivio.world.fm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.mobiwise.library.FavoriteFm;

import com.ralvivio.world.fm.pojo.StationSearchRssItem;

import java.util.LinkedList;
import java.util.List;

/**
 * SQLite helper storing the cached radio stations per language
 * and the user's favorite stations.
 */
public class JCGSQLiteHelper extends SQLiteOpenHelper{
	
	// database variables
	private static final int database_VERSION = 2;
	private static final String database_NAME = "WorldFmRadio";
	private static final String table_FM = "radioFm";
	private static final String table_fm_favorite = "fmRadioFavorite";
	
	// database columns 
	private static final String fm_ID = "fm_id";
	private static final String fm_NAME = "fm_name";
	private static final String fm_GENRE = "fm_genre";
	private static final String fm_LOGO = "fm_logo";
	private static final String fm_CT = "fm_ct";
	private static final String fm_URL = "fm_base";
	private static final String fm_SELECTED_LANGUAGE = "fm_selected_language";
	
	
	// column array
	private static final String[] COLUMNS = { fm_ID, fm_NAME, fm_GENRE, fm_LOGO, fm_CT, fm_URL, fm_SELECTED_LANGUAGE};
	
	public JCGSQLiteHelper(Context context) {
		
		// Raising the version runs onUpgrade, which drops both tables, the user's favorites
		// included.
		super(context, database_NAME, null, database_VERSION);
		
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// fm_date is filled by its default at insert time and read by position 8. Adding or
		// reordering columns ahead of it shifts that index and the ones used by getAllradioFm.
		String CREATE_FM_TABLE = "CREATE TABLE " 
				+ table_FM + " ( "
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ fm_ID+" TEXT, " 
				+ fm_NAME+" TEXT, " 
				+ fm_GENRE+" TEXT, " 
				+ fm_LOGO+" TEXT, "
				+ fm_CT +" TEXT, "
				+ fm_URL +" TEXT, "
				+ fm_SELECTED_LANGUAGE +" TEXT, "
				+ "fm_date DATETIME DEFAULT CURRENT_DATE )";

		// fm_name has no unique constraint, so adding the same name twice keeps two rows.
		// deleteFavorite removes all of them, and checkWhetherFavoriteAdded reads only the first.
		String CREATE_FM_FAVORITE_TABLE = "CREATE TABLE "
				+ table_fm_favorite + " ( "
				+"id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+fm_NAME+" TEXT, "
				+fm_LOGO+" TEXT, "
				+"fm_isAddedToFavorite TEXT )";
		
		// create station and favorite tables
		db.execSQL(CREATE_FM_TABLE);
		db.execSQL(CREATE_FM_FAVORITE_TABLE);
	}

	
	
	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Drop older tables if existed
		db.execSQL("DROP TABLE IF EXISTS " + table_FM);
		db.execSQL("DROP TABLE IF EXISTS " + table_fm_favorite);

		// create fresh tables
		this.onCreate(db);
	}

	// insert radio fm to database
	public void createBook(StationSearchRssItem book) {

		// get reference of the database
		SQLiteDatabase db = this.getWritableDatabase();

		// make values to be inserted
		ContentValues values = new ContentValues();

		// fm_id keeps the station's own id as text, separate from the autoincrement id column.
		values.put(fm_ID, book.getId()); 
		values.put(fm_NAME, book.getName());
		values.put(fm_GENRE, book.getGenre());
		values.put(fm_LOGO, book.getLogo());
		values.put(fm_CT, book.getCt());
		values.put(fm_URL, book.getBase());
		values.put(fm_SELECTED_LANGUAGE, book.getSelectedLanguage());

		// insert book
		db.insert(table_FM, null, values);

		// close database transaction
		db.close();
	}


	// insert favorite fm to database
	public void addFavoriteFm(String fm_name, String fm_logo, int val) {

		// get reference of the database
		SQLiteDatabase db = this.getWritableDatabase();

		// make values to be inserted
		ContentValues values = new ContentValues();

		values.put(fm_NAME, fm_name);
		values.put(fm_LOGO, fm_logo);
		// The column has TEXT affinity, so the int is stored as text and later read back as a
		// string.
		values.put("fm_isAddedToFavorite", val);

		// insert favorite fm
		db.insert(table_fm_favorite, null, values);

		// close database transaction
		db.close();
	}

	
	// Get All favoriteFm
	public List getAllFavoriteFm() {
		List radioFm = new LinkedList();

		// build the query
		String query = "SELECT * FROM " + table_fm_favorite;

		// get reference of the database
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		// go over each row, build favorite and add it to list
		FavoriteFm favoriteFm = null;
		if (cursor.moveToFirst()) {
			do {
				favoriteFm = new FavoriteFm();
				String fm_name, fm_logo;

				// Index 0 is the row id, so name and logo sit at 1 and 2; the flag at 3 is not
				// read here.
				fm_name = cursor.getString(1);
				fm_logo = cursor.getString(2);

				favoriteFm.setFm_name(fm_name);
				favoriteFm.setFm_logo(fm_logo);
				radioFm.add(favoriteFm);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return radioFm;

	}

	
	public void deleteFavorite(String fm_name) {
		// get database
		SQLiteDatabase db = this.getWritableDatabase();

		// delete favorite
		db.delete(table_fm_favorite, fm_NAME+" = ?", new String[]{ fm_name });
		db.close();
	}
	
	// check whether the name is already added in favorite
	public String checkWhetherFavoriteAdded(String fm_name) {

		// build the query
		String query = "SELECT  * FROM " + table_fm_favorite + " WHERE "
				+ fm_NAME + " = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(fm_name) });
		String fmVal = null;

		// read the favorite flag of the first matching row
		if (cursor.moveToFirst()) {
			// Index 3 is fm_isAddedToFavorite; the int stored by addFavoriteFm comes back as text,
			// so 1 becomes "1". The result is null when no row has that name.
			fmVal = cursor.getString(3);
		}
		cursor.close();
		return fmVal;
	}

	
	// get date for selected language
	public String checkDateForSelectedLanguage(String selectedLanguage) {

		// build the query
		String query = "SELECT  * FROM " + table_FM + " WHERE "
				+ fm_SELECTED_LANGUAGE + " = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(selectedLanguage) });
		String date = null;

		// read the date of the first matching row
		if (cursor.moveToFirst()) {
			// Index 8 is fm_date, the ninth column of SELECT * on table_FM. It holds the day the
			// first matching row was inserted, in SQLite's CURRENT_DATE form YYYY-MM-DD. The
			// result is null when no station of that language is cached.
			date = cursor.getString(8);
		}
		cursor.close();

		return date;
	}

	
	// Get All Books
	public List getAllradioFm(String selectedLanguage) {
		List radioFm = new LinkedList();

		// build the query
		String query = "SELECT * FROM " + table_FM + " WHERE "
				+ fm_SELECTED_LANGUAGE + " = ?";

		// get reference of the database
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(selectedLanguage) });

		// go over each row, build book and add it to list
		StationSearchRssItem book = null;
		if (cursor.moveToFirst()) {
			do {
				// SELECT * puts the autoincrement id at index 0, so every field sits one index
				// later than in COLUMNS. fm_date at index 8 is not read.
				book = new StationSearchRssItem();
				// next id or identifier is start from 1 not 0
				book.setId( cursor.getString( 1 ) );
				book.setName(cursor.getString(2));
				book.setGenre(cursor.getString(3));
				book.setLogo(cursor.getString(4));
				book.setCt(cursor.getString(5));
				book.setBase(cursor.getString(6));
				book.setSelectedLanguage(cursor.getString(7));
				// Add book to books
				radioFm.add(book);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return radioFm;

	}


	// get selected language fm
	public StationSearchRssItem readBook(int id) { // get reference to database

		// The lookup key is the autoincrement row id, not fm_id.
		SQLiteDatabase db = this.getReadableDatabase();

		// build query

		Cursor cursor = db.query(table_FM, // table

				COLUMNS, // column names
				" id = ?", // selections
				new String[] { String.valueOf(id) }, // selections args
				null, // group by
				null, // having
				null, // order by
				null); // limit

		// if we got results get the first one; an id with no row gives null
		if (cursor != null && !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		// build book object
		StationSearchRssItem book = new StationSearchRssItem();
		// This query projects COLUMNS, so index 0 is fm_id here, unlike the SELECT * readers where
		// index 0 is the row id.
		book.setId(cursor.getString(0));
		book.setName(cursor.getString(1));
		book.setGenre(cursor.getString(2));
		book.setLogo(cursor.getString(3));
		book.setCt(cursor.getString(4));
		book.setBase(cursor.getString(5));
		book.setSelectedLanguage(cursor.getString(6));
		cursor.close();

		return book;
	}
	
	
	// Updating single book
	public int updateBook(StationSearchRssItem book) { // get reference to database

		SQLiteDatabase db = this.getWritableDatabase();

		// make values to be inserted
		ContentValues values = new ContentValues();

		// fm_ID is left out because it is the match key below, so it stays unchanged.
		values.put(fm_NAME, book.getName());
		values.put(fm_GENRE, book.getGenre());
		values.put(fm_LOGO, book.getLogo());
		values.put(fm_CT, book.getCt());
		values.put(fm_URL, book.getBase());
		values.put(fm_SELECTED_LANGUAGE, book.getSelectedLanguage());

		// updating row
		int l = db.update(table_FM, // table
				values, // column/value
				fm_ID + " = ?", // selections
				new String[] { String.valueOf(book.getId()) }); // selection args

		// close database transaction
		db.close();

		// This is the count of rows updated: 0 when no row has that fm_id, and possibly more than
		// 1 because fm_id is not unique.
		return l;
	}
	
	
	// Deleting all stations of a language
	public void deleteBook(String selectedLanguage) {
		// get database
		SQLiteDatabase db = this.getWritableDatabase();

		// delete stations
		db.delete(table_FM, fm_SELECTED_LANGUAGE+" = ?", new String[]{ selectedLanguage });
		db.close();
	}

	
}
