/*
 * Receives a song action's outcome; REMOVE is the only event type.
 */
package unnamed;

public interface SongEventListener {

	enum SongEventType {
		REMOVE
	}

	void onEvent(SongInfo songInfo, SongEventType eventType);
}
