package unnamed;

/**
 * Told once when a GET ends: its bytes and how it ended.
 */
public interface DownloadCallback {

	enum DownloadResult {
		/** The server answered 2xx; the bytes are the body. */
		Done,
		/** HTTP 429: the key used has no requests left. */
		ManyRequests,
		/** The server answered with another error status. */
		ConnectionError,
		/** No answer at all. */
		NetworkError
	}

	void onDone(Object state, byte[] result, DownloadResult resultType);
}
