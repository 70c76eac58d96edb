/*
 * Reads and writes playlists and their songs in the playlist and playlist_song tables through
 * AppDatabase. Playlist types are stored by enum ordinal. Song rows carry the song's JSON and a
 * position that orders them, and reads rebuild SongInfo objects from that JSON.
 * removeSongInOfflinePlaylist reports whether a song's cached file may go. The package-visible
 * count runs a scalar query and is also used by HistoryStore.
 */
package com.google.android.gms.ads.internal.js;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.Constants;
import unnamed.PlaylistInfo;
import unnamed.SongInfo;

/**
 * The saved playlists, in the order they were created, and their songs.
 */
public class PlaylistStore {

	public static Vector<PlaylistInfo> getAllPlaylists() {
		return getAllPlaylists(null);
	}

	/** The playlists of the type, or all of them for null, each with its songs. */
	public static Vector<PlaylistInfo> getAllPlaylists(Constants.PlaylistType type) {
		Vector<PlaylistInfo> output = new Vector<PlaylistInfo>();
		// ORDER BY rowid keeps creation order. The type ordinal is bound as text, and SQLite
		// compares it numerically against the INTEGER column.
		Cursor cursor = type == null
				? AppDatabase.get().rawQuery("SELECT id, name, type FROM playlist ORDER BY rowid", null)
				: AppDatabase.get().rawQuery("SELECT id, name, type FROM playlist WHERE type = ? ORDER BY rowid",
						new String[] { Integer.toString(type.ordinal()) });
		try {
			while (cursor.moveToNext()) {
				PlaylistInfo playlist = new PlaylistInfo();
				playlist.id = cursor.getString(0);
				playlist.name = cursor.getString(1);
				// A stored ordinal outside the enum throws, and the exception reaches the caller
				// after the cursor closes.
				playlist.type = Constants.PlaylistType.values()[cursor.getInt(2)];
				// Each playlist runs its own song query while the outer cursor is still open, so
				// there is one extra query per playlist.
				playlist.songList = getSongsInPlaylist(playlist.id);
				output.add(playlist);
			}
		} finally {
			cursor.close();
		}
		return output;
	}

	/** Adds the playlist, or renames it when its id is saved already. */
	public static void savePlaylistInfo(PlaylistInfo playlist) {
		ContentValues values = new ContentValues();
		values.put("name", playlist.name);
		values.put("type", playlist.type.ordinal());
		// update returns the number of rows changed, and zero means the id is new, so the row is
		// inserted with the id added. A renamed row keeps its rowid and so keeps its place in the
		// order.
		if (AppDatabase.get().update("playlist", values, "id = ?", new String[] { playlist.id }) == 0) {
			values.put("id", playlist.id);
			AppDatabase.get().insert("playlist", null, values);
		}
	}

	public static void removePlaylist(String playlistId) {
		// The table has no foreign key, so the song rows are removed separately by playlist id.
		AppDatabase.get().delete("playlist_song", "playlist_id = ?", new String[] { playlistId });
		AppDatabase.get().delete("playlist", "id = ?", new String[] { playlistId });
	}

	public static ArrayList<SongInfo> getSongsInPlaylist(String playlistId) {
		ArrayList<SongInfo> output = new ArrayList<SongInfo>();
		Cursor cursor = AppDatabase.get().rawQuery("SELECT data FROM playlist_song WHERE playlist_id = ? ORDER BY position",
				new String[] { playlistId });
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

	/** Adds the song at the end of the playlist; a song that is there already stays once. */
	public static boolean addSongToPlaylist(SongInfo song, String playlistId) {
		try {
			SQLiteDatabase db = AppDatabase.get();
			// An unknown playlist id gives false without touching any song rows.
			if (count("SELECT COUNT(*) FROM playlist WHERE id = ?", playlistId) == 0) {
				return false;
			}
			// A song already in the playlist is skipped, yet the call still returns true.
			if (count("SELECT COUNT(*) FROM playlist_song WHERE playlist_id = ? AND song_id = ?", playlistId, song.id) == 0) {
				ContentValues values = new ContentValues();
				values.put("playlist_id", playlistId);
				values.put("song_id", song.id);
				// The new position is the playlist's current row count: with songs at 0 and 1, the
				// next one gets 2.
				values.put("position", count("SELECT COUNT(*) FROM playlist_song WHERE playlist_id = ?", playlistId));
				values.put("data", song.toJSON().toString());
				db.insert("playlist_song", null, values);
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public static boolean removeSongInPlaylist(String songId, String playlistId) {
		// True only when at least one row was deleted.
		return AppDatabase.get().delete("playlist_song", "playlist_id = ? AND song_id = ?", new String[] { playlistId, songId }) > 0;
	}

	/**
	 * Removes the song from the offline playlist; true when no other offline playlist holds it,
	 * so its cached file can go.
	 */
	public static boolean removeSongInOfflinePlaylist(String songId, String playlistId) {
		removeSongInPlaylist(songId, playlistId);
		// The join to playlist means rows in online playlists do not count; the offline type
		// ordinal is bound as text.
		return count("SELECT COUNT(*) FROM playlist_song s JOIN playlist p ON p.id = s.playlist_id WHERE s.song_id = ? AND p.type = ?",
				songId, Integer.toString(Constants.PlaylistType.Offline.ordinal())) == 0;
	}

	/** Writes the songs as the playlist's whole content, in this order. */
	public static void saveSongsToPlaylist(List<SongInfo> songs, String playlistId) {
		SQLiteDatabase db = AppDatabase.get();
		// All rows are rewritten in one transaction. Any failure, such as a song's JSON, skips
		// setTransactionSuccessful, so endTransaction rolls back to the old content.
		db.beginTransaction();
		try {
			db.delete("playlist_song", "playlist_id = ?", new String[] { playlistId });
			for (int i = 0; i < songs.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("playlist_id", playlistId);
				values.put("song_id", songs.get(i).id);
				// Positions are renumbered 0 to n-1 in the list's order, which closes any gaps
				// left by removals.
				values.put("position", i);
				values.put("data", songs.get(i).toJSON().toString());
				db.insert("playlist_song", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns the first column of the first row, with args bound to the ? marks in order. The
	 * COUNT and MAX queries passed here always return one row.
	 */
	static int count(String sql, String... args) {
		Cursor cursor = AppDatabase.get().rawQuery(sql, args);
		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}
}
