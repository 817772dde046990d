package com.webservices;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain GET requests to the backend.
 */
public class Webservice {

	/**
	 * Returns the body of the reply to a GET of url, or null when the request fails. The callers
	 * append their values raw, so spaces and non-ASCII text (Arabic search text, say) are
	 * percent-encoded here as UTF-8; what is already encoded is sent as it is.
	 */
	public static String get_response(String url) {
		StringBuilder encoded = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			if (b > ' ' && b < 127) {
				encoded.append((char) b);
			} else {
				encoded.append(String.format("%%%02X", b & 0xff));
			}
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					encoded.toString()).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.e("Webservice", url + ": " + e);
			return null;
		}
	}
}
