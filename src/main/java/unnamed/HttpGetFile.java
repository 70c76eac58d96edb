/*
 * Runs one GET with a 10-second connect timeout and a 20-second read timeout, then sorts the
 * outcome into a DownloadResult. The flag is volatile so exit can be called from any thread; the
 * read loop checks it after every chunk.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET that runs on its own thread and reports to its callback once; exit() drops it, so no
 * callback follows.
 */
public class HttpGetFile extends Thread {
	private final DownloadCallback _callback;
	private final String _url;
	private volatile boolean _isExit = false;

	public HttpGetFile(DownloadCallback callback, String url) {
		_callback = callback;
		_url = url;
	}

	public void exit() {
		_isExit = true;
	}

	@Override
	public void run() {
		byte[] data = null;
		DownloadCallback.DownloadResult result;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			int status = connection.getResponseCode();
			// 429 is kept apart from other 4xx and 5xx answers so DownloadTask can move to another
			// key; a body is read only for statuses below 400.
			if (status == 429) {
				result = DownloadCallback.DownloadResult.ManyRequests;
			} else if (status >= 400) {
				result = DownloadCallback.DownloadResult.ConnectionError;
			} else {
				InputStream input = connection.getInputStream();
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = input.read(buffer)) > 0 && !_isExit) {
					output.write(buffer, 0, n);
				}
				input.close();
				data = output.toByteArray();
				result = DownloadCallback.DownloadResult.Done;
			}
			connection.disconnect();
		} catch (Throwable ex) {
			// Any thrown error, timeouts included, becomes NetworkError with null data.
			result = DownloadCallback.DownloadResult.NetworkError;
		}

		if (!_isExit) {
			_callback.onDone(_url, data, result);
		}
	}
}
