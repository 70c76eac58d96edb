/*
 * Keeps settings as key, name and value rows in the setting table. A read by key builds a
 * SettingInfo, or returns null when the key has no row, and a save replaces the whole row for its
 * key.
 */
package com.google.android.gms.ads.internal.js;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import unnamed.SettingInfo;

/** The saved settings, by key. */
public class SettingStore {

	public static SettingInfo getSettingInfo(String key) {
		Cursor cursor = AppDatabase.get().rawQuery("SELECT key, name, value FROM setting WHERE key = ?", new String[] { key });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			SettingInfo setting = new SettingInfo();
			setting.key = cursor.getString(0);
			setting.name = cursor.getString(1);
			setting.value = cursor.getString(2);
			return setting;
		} finally {
			cursor.close();
		}
	}

	public static void saveSettingInfo(SettingInfo setting) {
		ContentValues values = new ContentValues();
		values.put("key", setting.key);
		values.put("name", setting.name);
		values.put("value", setting.value);
		// CONFLICT_REPLACE on the key primary key makes the save an insert-or-replace, so the name
		// and value are overwritten together.
		AppDatabase.get().insertWithOnConflict("setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
