/*
 * Holds one track's fields. getSongType classifies the track by the shape of mp3Url, and
 * setPercentage records cache progress. toJSON and fromJSON save and restore the descriptive
 * fields, but not streamable, percentage or cacheStatus, so a round trip resets those fields.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * One track: a file on the device (mp3Url holds its path) or a track of the online service.
 */
public class SongInfo {
	public String id;
	public String title;
	public String artist;
	public String userName;
	public String mp3Url;
	public String thumbUrl;
	public String thumbUrlLarge;
	public int resourceId;
	public int duration;
	/**
	 * Not written by toJSON, so a song read back with fromJSON is always streamable.
	 */
	public boolean streamable = true;

	public int percentage;
	/**
	 * Null means no cache state, and SongAdapter then leaves the progress label as the layout has
	 * it.
	 */
	public Constants.CacheStatus cacheStatus;

	public Constants.SongType getSongType() {
		return mp3Url != null && mp3Url.startsWith(File.separator) ? Constants.SongType.Local : Constants.SongType.Online;
	}

	public void setPercentage(int percentage, Constants.CacheStatus cacheStatus) {
		this.percentage = percentage;
		this.cacheStatus = cacheStatus;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// org.json drops a key whose value is null, so a null field is simply absent from the
		// output.
		json.put("id", id);
		json.put("title", title);
		json.put("artist", artist);
		json.put("userName", userName);
		json.put("mp3Url", mp3Url);
		json.put("thumbUrl", thumbUrl);
		json.put("thumbUrlLarge", thumbUrlLarge);
		json.put("resourceId", resourceId);
		json.put("duration", duration);
		return json;
	}

	public static SongInfo fromJSON(JSONObject json) {
		SongInfo song = new SongInfo();
		// A missing id or title reads back as "" because no fallback is given, while the remaining
		// strings fall back to null. A song saved with a null id therefore returns with an empty
		// one.
		song.id = json.optString("id");
		song.title = json.optString("title");
		song.artist = json.optString("artist", null);
		song.userName = json.optString("userName", null);
		song.mp3Url = json.optString("mp3Url", null);
		song.thumbUrl = json.optString("thumbUrl", null);
		song.thumbUrlLarge = json.optString("thumbUrlLarge", null);
		song.resourceId = json.optInt("resourceId");
		song.duration = json.optInt("duration");
		return song;
	}
}
