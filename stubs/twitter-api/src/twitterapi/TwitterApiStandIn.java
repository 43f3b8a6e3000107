/*
 * Stand-in for Twitter's API for tests and the start: the REST v1.1 calls, the OAuth 1.0a sign-in
 * and the user and filter streams that the app makes through twitter4j 4.0.6, answered from the
 * state of a seed file (TwitterStore) on 127.0.0.1 only. configureTwitter4j points twitter4j at it.
 * Signatures are not checked (any consumer key will do); the oauth_token picks the account. The
 * OAuth sign-ins sign in the seed's accounts in turn: the first, the second, ..., the first again.
 * Every /img/ path answers with placeholder.png, which lies beside the seed file.
 */
package twitterapi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import twitter4j.JSONArray;
import twitter4j.JSONObject;

public final class TwitterApiStandIn {
	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	/** Put on a stream's queue to end it. */
	private static final String END = new String("end");
	/**
	 * Twitter sends a blank line when a stream is quiet; twitter4j gives up after 40 s without data.
	 * Sent every second here: twitter4j's shutdown waits for the line its reader is blocked on.
	 */
	private static final int KEEP_ALIVE_SECONDS = 1;

	/** An open user stream (track == null) or filter stream. */
	private static final class Stream {
		final long account;
		final String track;
		final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

		Stream(long account, String track) {
			this.account = account;
			this.track = track;
		}
	}

	private final HttpServer server;
	private final ExecutorService executor;
	private final TwitterStore store;
	private final byte[] placeholder;
	private final Set<Stream> streams = ConcurrentHashMap.newKeySet();
	/** Request token -> { oauth_callback, oauth_verifier once authorized }. */
	private final Map<String, String[]> requestTokens = new ConcurrentHashMap<>();
	/** Access tokens handed out through OAuth so far; the next one signs in the next seed account. */
	private int signIns;
	private final SecureRandom random = new SecureRandom();

	public static TwitterApiStandIn start(int port, File seed) throws IOException {
		return new TwitterApiStandIn(port, seed);
	}

	private TwitterApiStandIn(int port, File seed) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		String seedText = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
		try {
			store = new TwitterStore(seedText.replace("${base}", "http://127.0.0.1:" + getPort()));
		} catch (Exception e) {
			throw new IOException("seed " + seed + ": " + e.getMessage(), e);
		}
		store.onStatus = this::push;
		placeholder = Files.readAllBytes(new File(seed.getAbsoluteFile().getParentFile(), "placeholder.png").toPath());
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "twitter-api-stand-in");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		for (Stream s : streams) {
			s.queue.add(END);
		}
		server.stop(0);
		executor.shutdownNow();
	}

	/** A new arrival (Twitter's status shape; "user" may hold just the id): stored and pushed to the streams. */
	public JSONObject addStatus(JSONObject status) throws Exception {
		synchronized (store) {
			return store.add(new JSONObject(status.toString()));
		}
	}

	/** Its author deletes a status: gone from the store, and the streams it went to get Twitter's deletion notice. */
	public void deleteStatus(long id) throws Exception {
		synchronized (store) {
			JSONObject status = store.remove(id);
			long user = status.getJSONObject("user").getLong("id");
			String notice = new JSONObject().put("delete", new JSONObject().put("status", new JSONObject().put("id", id)
					.put("id_str", String.valueOf(id)).put("user_id", user).put("user_id_str", String.valueOf(user)))).toString();
			for (Stream s : streams) {
				if (matches(s, status)) {
					s.queue.add(notice);
				}
			}
		}
	}

	/** Points twitter4j (its default configuration, read from system properties) at a stand-in on port. */
	public static void configureTwitter4j(int port) {
		String base = "http://127.0.0.1:" + port + "/";
		// Twitter serves user and filter streams from their own stream hosts; here all four base
		// URLs share this server's /1.1/ root, so handle tells a stream from a REST call by its
		// path alone.
		for (String key : new String[] { "restBaseURL", "streamBaseURL", "userStreamBaseURL", "siteStreamBaseURL" }) {
			System.setProperty("twitter4j." + key, base + "1.1/");
		}
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
	}

	/** java twitterapi.TwitterApiStandIn PORT SEED_FILE (PORT 0 takes a free one). */
	public static void main(String[] args) throws IOException {
		TwitterApiStandIn standIn = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Twitter API stand-in on http://127.0.0.1:" + standIn.getPort() + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			Map<String, String> p = params(ex);
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", placeholder);
			} else if (path.startsWith("/oauth/")) {
				oauth(ex, path.substring("/oauth/".length()), p);
			} else if (path.startsWith("/1.1/")) {
				String call = path.substring("/1.1/".length());
				long account = account(p);
				if (call.equals("user.json") || call.equals("statuses/filter.json")) {
					stream(ex, account, call.equals("user.json") ? null : p.getOrDefault("track", ""));
					return;
				}
				Object answer;
				synchronized (store) {
					answer = store.answer(call, account, p);
				}
				send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				throw new TwitterStore.ApiError(404, 34, "Sorry, that page does not exist");
			}
		} catch (TwitterStore.ApiError e) {
			error(ex, e.status, e.code, e.getMessage());
		} catch (Exception e) {
			error(ex, 500, 131, "Internal error");
		}
	}

	/** The account whose access token signed the request. */
	private long account(Map<String, String> p) throws TwitterStore.ApiError {
		if (!p.containsKey("oauth_consumer_key")) {
			throw new TwitterStore.ApiError(400, 215, "Bad Authentication data.");
		}
		Long account;
		synchronized (store) {
			account = store.tokens.get(p.get("oauth_token"));
		}
		if (account == null) {
			throw new TwitterStore.ApiError(401, 89, "Invalid or expired token.");
		}
		return account;
	}

	private void oauth(HttpExchange ex, String step, Map<String, String> p) throws Exception {
		String token = p.get("oauth_token");
		String[] pending = token == null ? null : requestTokens.get(token);
		switch (step) {
		case "request_token":
			if (!p.containsKey("oauth_consumer_key")) {
				throw new TwitterStore.ApiError(400, 215, "Bad Authentication data.");
			}
			token = newToken();
			requestTokens.put(token, new String[] { p.getOrDefault("oauth_callback", "oob"), null });
			sendForm(ex, "oauth_token=" + token + "&oauth_token_secret=" + newToken() + "&oauth_callback_confirmed=true");
			return;
		case "authorize":
		case "authenticate":
			// The user would sign in and allow the app here; the stand-in allows at once.
			if (pending == null) {
				throw new TwitterStore.ApiError(401, 89, "Invalid or expired token.");
			}
			pending[1] = newToken();
			// Twitter shows an out-of-band verifier as a PIN on a web page; here it comes back as
			// a form body holding oauth_verifier for the client to read.
			if ("oob".equals(pending[0])) {
				sendForm(ex, "oauth_verifier=" + pending[1]);
				return;
			}
			ex.getResponseHeaders().set("Location", pending[0] + (pending[0].contains("?") ? "&" : "?") + "oauth_token="
					+ URLEncoder.encode(token, StandardCharsets.UTF_8) + "&oauth_verifier=" + pending[1]);
			ex.sendResponseHeaders(302, -1);
			ex.close();
			return;
		case "access_token":
			if (pending == null || pending[1] == null || !pending[1].equals(p.get("oauth_verifier"))) {
				throw new TwitterStore.ApiError(401, 89, "Invalid or expired token.");
			}
			requestTokens.remove(token);
			long account;
			String access, name;
			synchronized (store) {
				account = store.accounts.get(signIns++ % store.accounts.size());
				access = account + "-" + newToken();
				store.tokens.put(access, account);
				name = store.screenName(account);
			}
			sendForm(ex, "oauth_token=" + access + "&oauth_token_secret=" + newToken() + "&user_id=" + account
					+ "&screen_name=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
			return;
		default:
			throw new TwitterStore.ApiError(404, 34, "Sorry, that page does not exist");
		}
	}

	/**
	 * A stream, newline-delimited: the latest matching statuses, then each new one, until the client
	 * closes. A user stream starts with the account's friend ids, as Twitter's does.
	 */
	private void stream(HttpExchange ex, long account, String track) throws Exception {
		if (track != null && track.trim().isEmpty()) {
			throw new TwitterStore.ApiError(406, 0, "No filter parameters found. Expect at least one parameter: follow track locations");
		}
		Stream s = new Stream(account, track == null ? null : track.toLowerCase());
		synchronized (store) {
			if (track == null) {
				s.queue.add(new JSONObject().put("friends", new JSONArray(store.rel("friends", account))).toString());
			}
			// Twitter's streams start with new events only; here up to 20 of the newest matching
			// statuses are queued first, oldest first, after the friends line of a user stream.
			List<String> latest = store.latest(status -> matches(s, status), account, 20);
			s.queue.addAll(latest);
			streams.add(s);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, 0);
		try (OutputStream out = ex.getResponseBody()) {
			for (String line; (line = s.queue.poll(KEEP_ALIVE_SECONDS, TimeUnit.SECONDS)) != END;) {
				out.write(((line == null ? "" : line) + "\r\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (IOException | InterruptedException closed) {
			// the client went away, or the stand-in stops
		} finally {
			streams.remove(s);
			ex.close();
		}
	}

	/** Called by the store, under its lock, for each new status. */
	private void push(JSONObject status) {
		for (Stream s : streams) {
			try {
				if (matches(s, status)) {
					s.queue.add(store.statusView(status, s.account).toString());
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** User stream: the account's home; filter: a tracked phrase (comma separated, words all present). */
	private boolean matches(Stream s, JSONObject status) throws Exception {
		if (s.track == null) {
			return store.inHome(s.account, status);
		}
		String text = status.getString("text").toLowerCase();
		for (String phrase : s.track.split(",")) {
			boolean all = !phrase.trim().isEmpty();
			// Twitter matches whole terms, so its track "cat" skips "concat"; here each word need
			// only be a substring of the lowercased text, so "cat" matches "concat", and "red cat"
			// needs both substrings present.
			for (String word : phrase.trim().split("\\s+")) {
				all &= text.contains(word);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	/** The query, a form body and the OAuth Authorization header, decoded. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String form : new String[] { ex.getRequestURI().getRawQuery(), body }) {
			for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
				int eq = pair.indexOf('=');
				p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("OAuth ")) {
			Matcher m = OAUTH_PARAM.matcher(auth);
			while (m.find()) {
				p.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private String newToken() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static void error(HttpExchange ex, int status, int code, String message) throws IOException {
		String body = "{\"errors\":[{\"message\":" + JSONObject.quote(message) + ",\"code\":" + code + "}]}";
		send(ex, status, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void sendForm(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "text/html;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
