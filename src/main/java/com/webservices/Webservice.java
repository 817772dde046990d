package com.webservices;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Plain GET requests to the backend.
 */
public class Webservice {

	/**
	 * A value for a query string: percent-encoded as UTF-8, so that "&", "=", "+" and "%" in it
	 * stay part of the value; null gives "null", as appending it would.
	 */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the body of the reply to a GET of url, or null when the request fails. Spaces and
	 * non-ASCII text left raw in url are percent-encoded here as UTF-8; what is already encoded
	 * (with encode, say) is sent as it is.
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
