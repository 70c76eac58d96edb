/*
 * Records played songs in the history table, keeping each song once and a counter that gives their
 * order, and reads them back newest first.
 */
package com.google.android.gms.ads.internal.js;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.SongInfo;

/** The history: the songs that were played, newest first, each once. */
public class HistoryStore {

	public static void addHistory(SongInfo song) throws Exception {
		ContentValues values = new ContentValues();
		values.put("song_id", song.id);
		// played is a running counter one above the current maximum, not a time: with a maximum of
		// 7 it gets 8, and an empty table gives 1. CONFLICT_REPLACE then gives a replayed song the
		// newest number.
		values.put("played", PlaylistStore.count("SELECT IFNULL(MAX(played), 0) + 1 FROM history"));
		values.put("data", song.toJSON().toString());
		AppDatabase.get().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static ArrayList<SongInfo> getHistory() {
		ArrayList<SongInfo> output = new ArrayList<SongInfo>();
		Cursor cursor = AppDatabase.get().rawQuery("SELECT data FROM history ORDER BY played DESC", null);
		try {
			while (cursor.moveToNext()) {
				// A row whose JSON fails to parse ends the loop; the songs read before it are
				// still returned.
				output.add(SongInfo.fromJSON(new JSONObject(cursor.getString(0))));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			cursor.close();
		}
		return output;
	}

	public static void clearHistory() {
		AppDatabase.get().delete("history", null, null);
	}
}
