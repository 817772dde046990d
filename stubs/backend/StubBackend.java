/*
 * Stand-in for the app's web backend (not reachable here): a small HTTPS server on a free loopback
 * port that answers the API the screens call, for every host the code names, from users.tsv
 * beside this file. start() makes it a certificate for those hosts that this JVM trusts, and points
 * the JVM's HTTPS proxy at a tunnel to it, so the app's URLs stay as they are.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubBackend {
	private static final String IMAGES = "https://www.appbackend.example/images/";
	private static final String HOSTS = "dns:www.appbackend.example,dns:api.backend.example,"
			+ "dns:www.backend.example,dns:www.api-host.example";
	private static final int PAGE = 20;
	private static SSLContext tls;

	/** The users, each a row of users.tsv by column name; add_user appends. */
	private final List<Map<String, String>> users = new ArrayList<>();
	/** What each register call sent: name, email and regId. */
	public final List<Map<String, String>> registrations = new ArrayList<>();
	private final HttpServer server;
	/** Takes the JVM's CONNECT requests and pipes each tunnel to server. */
	private final ServerSocket proxy;

	private StubBackend() throws IOException {
		List<String> lines = Files.readAllLines(Paths.get("stubs/backend/users.tsv"));
		String[] columns = lines.get(0).split("\t");
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split("\t", -1);
			Map<String, String> user = new HashMap<>();
			for (int i = 0; i < cells.length; i++) {
				user.put(columns[i], cells[i]);
			}
			users.add(user);
		}
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		server = https;
		server.createContext("/", this::handle);
		server.start();
		proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::accept);
		accept.setDaemon(true);
		accept.start();
	}

	/** Starts the backend and sends the JVM's HTTPS requests to it. */
	public static synchronized StubBackend start() throws Exception {
		if (tls == null) {
			tls = certificate();
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		}
		StubBackend backend = new StubBackend();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(backend.proxy.getLocalPort()));
		return backend;
	}

	public void stop() {
		try {
			proxy.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		server.stop(0);
	}

	/** A new key and certificate for the backend's hosts, made by the JDK's keytool and trusted. */
	private static SSLContext certificate() throws Exception {
		Path store = Files.createTempDirectory("stub-backend").resolve("backend.p12");
		char[] password = "stub-backend".toCharArray();
		Process keytool = new ProcessBuilder(
				Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-keystore", store.toString(), "-storepass", new String(password),
				"-alias", "backend", "-keyalg", "EC", "-dname", "CN=stub backend",
				"-validity", "2", "-ext", "SAN=" + HOSTS).redirectErrorStream(true).start();
		String said = new String(keytool.getInputStream().readAllBytes());
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool: " + said);
		}
		KeyStore keys = KeyStore.getInstance(store.toFile(), password);
		Files.delete(store);
		Files.delete(store.getParent());
		KeyManagerFactory keyManagers = KeyManagerFactory
				.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		TrustManagerFactory trustManagers = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		return context;
	}

	private void accept() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				Thread tunnel = new Thread(() -> tunnel(client));
				tunnel.setDaemon(true);
				tunnel.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** Answers one CONNECT request, then pipes the bytes both ways between client and server. */
	private void tunnel(Socket client) {
		try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(),
				server.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			// The request's head ends with an empty line.
			for (int last = 0, c; last != 0x0d0a0d0a; last = last << 8 | c) {
				if ((c = in.read()) < 0) {
					return;
				}
			}
			client.getOutputStream().write(
					"HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Thread up = new Thread(() -> pipe(in, target));
			up.setDaemon(true);
			up.start();
			pipe(target.getInputStream(), client);
			up.join();
		} catch (Exception e) {
			// the tunnel ends with either side
		}
	}

	private static void pipe(InputStream from, Socket to) {
		try {
			from.transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side closed
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json";
		try {
			if (path.startsWith("/images/")) {
				// Not typed as an image: the JVM's URL.getContent() turns image types into AWT
				// image producers, where Android gives the stream that the app's code reads.
				body = picture(path);
				type = "application/octet-stream";
			} else if (path.startsWith("/apps/snapchat/api/")) {
				body = answer(query(exchange.getRequestURI().getRawQuery())).toString()
						.getBytes(StandardCharsets.UTF_8);
			} else {
				body = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private synchronized JSONObject answer(Map<String, String> params) throws Exception {
		String search = params.getOrDefault("search", "");
		String filter = params.getOrDefault("filter", "");
		int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
		JSONObject reply = new JSONObject();
		switch (params.getOrDefault("action", "")) {
		case "famous_user111":
			return reply.put("famous_user", page("famous", search, filter, "category", offset,
					"category", "country"));
		case "famous_user":
			return reply.put("featured_user", page("featured", search, filter, "gender", offset))
					.put("normal_user", page("normal", search, filter, "gender", offset));
		case "category_list":
			boolean famous = "1".equals(params.get("is_famous"));
			String column = famous ? "category" : "country";
			Set<String> values = new LinkedHashSet<>();
			for (Map<String, String> user : users) {
				if (famous == user.get("type").equals("famous")) {
					values.add(user.get(column));
				}
			}
			JSONArray list = new JSONArray();
			for (String value : values) {
				list.put(new JSONObject().put(column, value));
			}
			return reply.put(famous ? "category_list" : "country_list", list);
		case "famous_user_detail":
			return details(reply, "famous", params.get("f_id"), "name", "username", "about",
					"gender", "twitter_username", "speciallity", "country");
		case "normal_user_detail":
			return details(reply, "normal", params.get("n_id"), "name", "username", "age", "bio",
					"country", "city");
		case "featured_user_detail":
			return details(reply, "featured", params.get("n_id"), "name", "username", "age",
					"bio", "country", "city");
		case "register":
			Map<String, String> device = new HashMap<>();
			for (String key : new String[] { "name", "email", "regId" }) {
				device.put(key, params.get(key));
			}
			registrations.add(device);
			return reply.put("success", 1);
		case "add_user":
			Map<String, String> user = new HashMap<>(params);
			user.remove("action");
			user.put("type", "normal");
			// The form sends no picture.
			user.put("image_path", "");
			user.put("id", String.valueOf(1000 + users.size()));
			users.add(user);
			return reply.put("success", 1).put("id", user.get("id"));
		default:
			return reply.put("error", "unknown action");
		}
	}

	/**
	 * PAGE users of that type from offset whose name holds search (any case) and whose filter
	 * column or country equals filter (a filter of "" takes all).
	 */
	private JSONArray page(String type, String search, String filter, String filterColumn,
			int offset, String... extra) throws Exception {
		JSONArray page = new JSONArray();
		int matched = 0;
		for (Map<String, String> user : users) {
			boolean found = user.get("type").equals(type)
					&& user.get("name").toLowerCase(Locale.ROOT)
							.contains(search.toLowerCase(Locale.ROOT))
					&& (filter.isEmpty() || filter.equalsIgnoreCase(user.get(filterColumn))
							|| filter.equalsIgnoreCase(user.get("country")));
			if (found && matched++ >= offset && page.length() < PAGE) {
				JSONObject row = new JSONObject().put("id", user.get("id"))
						.put("name", user.get("name")).put("image_path", picture(user));
				for (String column : extra) {
					row.put(column, user.get(column));
				}
				page.put(row);
			}
		}
		return page;
	}

	/** The user of that type and id with the given fields; an unknown id gets no user_details. */
	private JSONObject details(JSONObject reply, String type, String id, String... fields)
			throws Exception {
		for (Map<String, String> user : users) {
			if (user.get("type").equals(type) && user.get("id").equals(id)) {
				JSONObject details = new JSONObject().put("image_path", picture(user));
				for (String field : fields) {
					details.put(field, user.getOrDefault(field, ""));
				}
				return reply.put("user_details", details);
			}
		}
		return reply;
	}

	/** The address of the user's picture: "" for one without. */
	private static String picture(Map<String, String> user) {
		return user.getOrDefault("image_path", IMAGES + user.get("id") + ".png");
	}

	/** A small plain picture, its colour taken from the path. */
	private static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(path.hashCode() & 0xFFFFFF);
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
