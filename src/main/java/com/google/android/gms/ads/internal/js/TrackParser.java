/*
 * Turns the service's JSON text into SongInfo objects and can narrow a list to the streamable
 * songs. Parsing accepts either a bare array or an object that holds a "tracks" array, and an
 * object without one gives an empty result.
 */
package com.google.android.gms.ads.internal.js;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

import unnamed.Signal;
import unnamed.SongInfo;

/** Tracks read from the service's JSON. */
public class TrackParser {

	/** The tracks of a JSON array, or of the "tracks" array of a JSON object. */
	public static Vector<SongInfo> getTracks(String json, Signal signal) throws Exception {
		Object value = new org.json.JSONTokener(json).nextValue();
		// Any other top-level value, such as a string, makes the cast throw; a missing "tracks"
		// leaves array null, which the loop condition treats as empty.
		JSONArray array = value instanceof JSONArray ? (JSONArray) value : ((JSONObject) value).optJSONArray("tracks");
		Vector<SongInfo> tracks = new Vector<SongInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject track = array.getJSONObject(i);
			SongInfo song = new SongInfo();
			// id is required and throws when absent. The other fields fall back: title to "",
			// artist, user and art to null, duration to 0 and streamable to false.
			song.id = track.getString("id");
			song.title = track.optString("title");
			song.artist = track.optString("artist", null);
			song.userName = track.optString("user", null);
			song.duration = track.optInt("duration");
			song.streamable = track.optBoolean("streamable", false);
			song.thumbUrl = track.optString("artwork", null);
			song.thumbUrlLarge = track.optString("artwork_large", null);
			tracks.add(song);
		}
		return tracks;
	}

	public static Vector<SongInfo> getStreamableTracks(Vector<SongInfo> tracks) {
		Vector<SongInfo> output = new Vector<SongInfo>();
		for (SongInfo song : tracks) {
			if (song.streamable) {
				output.add(song);
			}
		}
		return output;
	}
}
