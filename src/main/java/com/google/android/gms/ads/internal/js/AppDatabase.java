/*
 * Opens a single SQLite database on first use and defines its four tables at version 1. Callers
 * use the synchronized get, which builds the helper once and returns the writable database.
 * onUpgrade is empty, so the schema exists only as onCreate writes it.
 */
package com.google.android.gms.ads.internal.js;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pribero.MainActivity;

/**
 * The device store of the playlists, the settings and the history.
 */
public class AppDatabase extends SQLiteOpenHelper {
	private static AppDatabase _instance;

	private AppDatabase(Context context) {
		super(context, "pribero.db", null, 1);
	}

	public static synchronized SQLiteDatabase get() {
		if (_instance == null) {
			// The helper holds the application context, not the activity; MainActivity must exist
			// on the first call.
			_instance = new AppDatabase(MainActivity.getInstance().getApplicationContext());
		}
		return _instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE playlist (id TEXT PRIMARY KEY, name TEXT, type INTEGER)");
		// playlist_song has no key or uniqueness constraint; position orders the rows within one
		// playlist.
		db.execSQL("CREATE TABLE playlist_song (playlist_id TEXT, song_id TEXT, position INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE setting (key TEXT PRIMARY KEY, name TEXT, value TEXT)");
		// song_id is the key of history, so a replaced row moves a replayed song rather than
		// adding a second row for it.
		db.execSQL("CREATE TABLE history (song_id TEXT PRIMARY KEY, played INTEGER, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
