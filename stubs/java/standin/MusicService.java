/*
 * Stand-in for the app's online music service, which can't be had here: a small HTTP server on
 * this machine's loopback that reads stubs/data/catalogue.tsv and computes each answer from it.
 * It serves the app's config document (its addresses built from the address it was reached on),
 * a track's stream address under a per-key request budget (HTTP 429, or the rate-limit marker
 * for a key so marked, once a key's requests are spent; 404 for an unknown, unstreamable or
 * removed track), a set with its tracks, search of sets and tracks by words or genre, art images
 * and media bytes with Content-Length.
 *
 * Start: java -cp target/classes standin.MusicService [port]   (port 18765 by default, the one
 * that the app's config_url setting names)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class MusicService implements HttpHandler {
	public static final int DEFAULT_PORT = 18765;

	private final Map<String, String> _config = new LinkedHashMap<String, String>();
	private final Map<String, String[]> _keys = new LinkedHashMap<String, String[]>();
	private final Map<String, Integer> _keyUses = new HashMap<String, Integer>();
	private final Map<String, String[]> _tracks = new LinkedHashMap<String, String[]>();
	private final Map<String, String[]> _sets = new LinkedHashMap<String, String[]>();
	private HttpServer _server;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("Music service stand-in on http://127.0.0.1:" + (args.length > 0 ? args[0] : DEFAULT_PORT) + "/config");
	}

	/** Reads the catalogue and serves it on the loopback port. */
	public static MusicService start(int port) throws IOException {
		MusicService service = new MusicService();
		InputStream catalogue = MusicService.class.getResourceAsStream("/catalogue.tsv");
		BufferedReader reader = new BufferedReader(new InputStreamReader(catalogue, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			String[] fields = line.split("\t");
			if (line.startsWith("#") || fields.length < 3) {
				continue;
			}
			if (fields[0].equals("config")) {
				service._config.put(fields[1], fields[2]);
			} else if (fields[0].equals("key")) {
				service._keys.put(fields[1], fields);
			} else if (fields[0].equals("track")) {
				service._tracks.put(fields[1], fields);
			} else if (fields[0].equals("set")) {
				service._sets.put(fields[1], fields);
			}
		}
		reader.close();
		service._server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		service._server.createContext("/", service);
		service._server.setExecutor(Executors.newCachedThreadPool());
		service._server.start();
		return service;
	}

	/** Changes a field of the config document, as the service's owner would. */
	public void put(String name, String value) {
		_config.put(name, value);
	}

	public void stop() {
		_server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String[] parts = path.split("/");
			String name = parts.length > 2 ? parts[2].replaceAll("\\.[a-z0-9]+$", "") : "";

			if (path.equals("/config")) {
				send(exchange, 200, "application/json", config(host).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/streams/")) {
				stream(exchange, host, name, query.get("key"));
			} else if (path.startsWith("/sets/") && _sets.containsKey(name)) {
				List<String> tracks = new ArrayList<String>();
				for (String id : _sets.get(name)[3].split(",")) {
					tracks.add(trackJSON(host, _tracks.get(id)));
				}
				send(exchange, 200, "application/json", ("[" + String.join(",", tracks) + "]").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/search")) {
				send(exchange, 200, "application/json", search(host, query.get("q"), query.get("genre")).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/art/") && _tracks.containsKey(name)) {
				send(exchange, 200, "image/png", art(name, "large".equals(query.get("size")) ? 300 : 100));
			} else if (path.startsWith("/media/") && isPlayable(name)) {
				send(exchange, 200, "audio/mpeg", media(name, Integer.parseInt(_tracks.get(name)[8])));
			} else {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(ex).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String config(String host) {
		StringBuilder version = new StringBuilder();
		StringBuilder signal = new StringBuilder();
		for (Map.Entry<String, String> entry : _config.entrySet()) {
			boolean isSignal = entry.getKey().startsWith("signal.");
			StringBuilder part = isSignal ? signal : version;
			String field = entry.getKey().substring(isSignal ? 7 : 0);
			String value = entry.getValue().matches("-?\\d+") ? entry.getValue() : quote(entry.getValue());
			part.append(part.length() > 0 ? "," : "").append(quote(field)).append(":").append(value);
		}
		signal.append(",\"keyIds\":").append(quote(String.join(",", _keys.keySet())));
		signal.append(",\"urlParseMp3\":").append(quote(host + "/streams/%s?key="));
		signal.append(",\"playlistDetailsAPIUrl_v300\":").append(quote(host + "/sets/%s?client_id=%s"));
		signal.append(",\"searchUrl\":").append(quote(host + "/search?q=%s&client_id=%s"));
		signal.append(",\"genreUrl\":").append(quote(host + "/search?genre=%s&client_id=%s"));
		return "{\"version\":{" + version + "},\"signal\":{" + signal + "}}";
	}

	/** One request of the key's budget; past it, 429 or the marker as the key's kind says. */
	private void stream(HttpExchange exchange, String host, String id, String key) throws IOException {
		String[] keyRecord = key == null ? null : _keys.get(key);
		if (keyRecord == null) {
			send(exchange, 403, "text/plain", "Unknown key".getBytes(StandardCharsets.UTF_8));
			return;
		}
		synchronized (_keyUses) {
			int uses = _keyUses.containsKey(key) ? _keyUses.get(key) : 0;
			if (uses >= Integer.parseInt(keyRecord[2])) {
				if (keyRecord[3].equals("marker")) {
					send(exchange, 200, "application/json", ("{\"error\":\"" + _config.get("signal.maxRequestMark") + "\"}").getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 429, "text/plain", "Too many requests".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			_keyUses.put(key, uses + 1);
		}
		if (!isPlayable(id)) {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String body = "{" + quote(_config.get("signal.mp3FieldMark")) + ":" + quote(host + "/media/" + id + ".mp3") + "}";
		send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	private boolean isPlayable(String id) {
		String[] track = _tracks.get(id);
		return track != null && track[6].equals("yes") && track[7].equals("no");
	}

	/** Sets whose title holds every word, and tracks whose title or user holds every word or whose genre is the genre. */
	private String search(String host, String words, String genre) {
		List<String> sets = new ArrayList<String>();
		List<String> tracks = new ArrayList<String>();
		for (String[] set : _sets.values()) {
			if (words != null && matches(set[2], words)) {
				sets.add("{\"id\":" + quote(set[1]) + ",\"title\":" + quote(set[2]) + "}");
			}
		}
		for (String[] track : _tracks.values()) {
			if (words != null ? matches(track[2] + " " + track[3], words) : track[4].equalsIgnoreCase(genre)) {
				tracks.add(trackJSON(host, track));
			}
		}
		return "{\"sets\":[" + String.join(",", sets) + "],\"tracks\":[" + String.join(",", tracks) + "]}";
	}

	private static boolean matches(String text, String words) {
		for (String word : words.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
			if (!text.toLowerCase(Locale.ROOT).contains(word)) {
				return false;
			}
		}
		return true;
	}

	private static String trackJSON(String host, String[] track) {
		return "{\"id\":" + quote(track[1]) + ",\"title\":" + quote(track[2]) + ",\"user\":" + quote(track[3])
				+ ",\"genre\":" + quote(track[4]) + ",\"duration\":" + track[5] + ",\"streamable\":" + track[6].equals("yes")
				+ ",\"artwork\":" + quote(host + "/art/" + track[1] + ".png")
				+ ",\"artwork_large\":" + quote(host + "/art/" + track[1] + ".png?size=large") + "}";
	}

	/** A square of the track's own colour. */
	private static byte[] art(String id, int size) throws IOException {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ImageIO.write(image, "png", output);
		return output.toByteArray();
	}

	/** The track's media: its size in bytes, each byte made from the id and its place. */
	private static byte[] media(String id, int size) {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			data[i] = (byte) (id.hashCode() + i);
		}
		return data;
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream output = exchange.getResponseBody();
		output.write(body);
		output.close();
	}
}
