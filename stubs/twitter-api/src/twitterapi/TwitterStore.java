/*
 * Stand-in for Twitter's API (v1.1) for tests and the start: the state behind TwitterApiStandIn.
 * Users, statuses, direct messages, lists, follows, favorites and saved searches are read from a
 * seed file in Twitter's v1.1 JSON shapes and answered in those shapes; statuses/update adds to
 * them. Counts (followers, statuses, members...) are worked out from the state when answered.
 * Callers hold the lock of this object.
 */
package twitterapi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.JSONArray;
import twitter4j.JSONException;
import twitter4j.JSONObject;

final class TwitterStore {
	/** An answer Twitter gives instead of data: HTTP status, error code and message. */
	static final class ApiError extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;
		final int code;

		ApiError(int status, int code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	interface Fn<T, R> {
		R apply(T t) throws Exception;
	}

	private static final Pattern MENTION = Pattern.compile("@(\\w{1,15})");

	/** Access tokens and the account users they sign for; OAuth signs them in in turn. */
	final Map<String, Long> tokens = new HashMap<>();
	final List<Long> accounts = new ArrayList<>();
	/** Told of every status added after the seed (the streams). */
	Consumer<JSONObject> onStatus;

	private final Map<Long, JSONObject> users = new LinkedHashMap<>();
	private final TreeMap<Long, JSONObject> statuses = new TreeMap<>(Collections.reverseOrder());
	private final TreeMap<Long, JSONObject> messages = new TreeMap<>(Collections.reverseOrder());
	private final Map<Long, JSONObject> lists = new LinkedHashMap<>();
	/** friends (user -> followed ids), favorites (user -> status ids), list_members, list_subscribers. */
	private final Map<String, Map<Long, List<Long>>> relations = new HashMap<>();
	private final Map<Long, JSONArray> savedSearches = new HashMap<>();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);

	TwitterStore(String seedText) throws JSONException {
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		JSONObject seed = new JSONObject(seedText);
		for (JSONObject a : objects(seed.getJSONArray("accounts"))) {
			accounts.add(a.getLong("user_id"));
			tokens.put(a.getString("oauth_token"), a.getLong("user_id"));
		}
		for (JSONObject o : objects(seed.getJSONArray("users"))) {
			users.put(o.getLong("id"), o);
		}
		for (JSONObject o : objects(seed.getJSONArray("statuses"))) {
			statuses.put(o.getLong("id"), o);
		}
		for (JSONObject o : objects(seed.getJSONArray("direct_messages"))) {
			messages.put(o.getLong("id"), o);
		}
		for (JSONObject o : objects(seed.getJSONArray("lists"))) {
			lists.put(o.getLong("id"), o);
		}
		for (String name : new String[] { "friends", "favorites", "list_members", "list_subscribers" }) {
			Map<Long, List<Long>> relation = new LinkedHashMap<>();
			JSONObject o = seed.getJSONObject(name);
			for (Iterator<?> keys = o.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				List<Long> ids = new ArrayList<>();
				JSONArray a = o.getJSONArray(key);
				for (int i = 0; i < a.length(); i++) {
					ids.add(a.getLong(i));
				}
				relation.put(Long.parseLong(key), ids);
			}
			relations.put(name, relation);
		}
		JSONObject searches = seed.getJSONObject("saved_searches");
		for (Iterator<?> keys = searches.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			savedSearches.put(Long.parseLong(key), searches.getJSONArray(key));
		}
	}

	/** Answers one REST call (the path after /1.1/) for the account viewer. */
	Object answer(String call, long viewer, Map<String, String> p) throws Exception {
		Collection<JSONObject> all = statuses.values();
		Fn<JSONObject, Object> asStatus = s -> statusView(s, viewer);
		switch (call) {
		case "statuses/home_timeline.json":
			return timeline(all, s -> inHome(viewer, s), asStatus, p);
		case "statuses/user_timeline.json": {
			long user = readable(target(p, viewer), viewer);
			return timeline(all, s -> author(s) == user, asStatus, p);
		}
		case "statuses/mentions_timeline.json":
			return timeline(all, s -> mentions(s, viewer), asStatus, p);
		case "statuses/retweets_of_me.json":
			return timeline(all, s -> author(s) == viewer && s.getLong("retweet_count") > 0, asStatus, p);
		case "favorites/list.json": {
			List<Long> favorites = rel("favorites", readable(target(p, viewer), viewer));
			return timeline(all, s -> favorites.contains(s.getLong("id")), asStatus, p);
		}
		case "lists/statuses.json": {
			List<Long> members = rel("list_members", list(p).getLong("id"));
			return timeline(all, s -> members.contains(author(s)), asStatus, p);
		}
		case "direct_messages.json":
			return timeline(messages.values(), m -> m.getLong("recipient_id") == viewer, m -> messageView(m, viewer), p);
		case "direct_messages/sent.json":
			return timeline(messages.values(), m -> m.getLong("sender_id") == viewer, m -> messageView(m, viewer), p);
		case "statuses/update.json":
			return statusView(post(viewer, p), viewer);
		case "users/show.json":
			return userView(target(p, viewer), viewer, true);
		case "account/verify_credentials.json":
			return userView(viewer, viewer, true);
		case "users/lookup.json":
			return lookup(viewer, p);
		case "friends/ids.json":
			return cursored(rel("friends", target(p, viewer)), p, 5000, "ids", id -> id);
		case "friends/list.json":
			return cursored(rel("friends", target(p, viewer)), p, 20, "users", id -> userView(id, viewer, !"true".equals(p.get("skip_status"))));
		case "followers/list.json":
			return cursored(followers(target(p, viewer)), p, 20, "users", id -> userView(id, viewer, !"true".equals(p.get("skip_status"))));
		case "lists/members.json":
			return cursored(rel("list_members", list(p).getLong("id")), p, 20, "users", id -> userView(id, viewer, !"true".equals(p.get("skip_status"))));
		case "lists/show.json":
			return listView(list(p), viewer);
		case "lists/list.json": {
			// Twitter: subscribed lists first, then owned ones; reverse=true puts the owned first. 100 at most.
			long user = target(p, viewer);
			List<Long> owned = new ArrayList<>(), both = new ArrayList<>();
			for (JSONObject l : lists.values()) {
				if (author(l) == user) {
					owned.add(l.getLong("id"));
				}
			}
			both.addAll(subscriptions(user));
			both.addAll("true".equals(p.get("reverse")) ? 0 : both.size(), owned);
			JSONArray out = new JSONArray();
			for (Long id : both.subList(0, Math.min(100, both.size()))) {
				out.put(listView(lists.get(id), viewer));
			}
			return out;
		}
		case "lists/memberships.json": {
			long user = target(p, viewer);
			List<Long> ids = new ArrayList<>();
			for (JSONObject l : lists.values()) {
				if (rel("list_members", l.getLong("id")).contains(user)
						&& (!"true".equals(p.get("filter_to_owned_lists")) || author(l) == viewer)) {
					ids.add(l.getLong("id"));
				}
			}
			return cursored(ids, p, 20, "lists", id -> listView(lists.get(id), viewer));
		}
		case "lists/subscriptions.json":
			return cursored(subscriptions(target(p, viewer)), p, 20, "lists", id -> listView(lists.get(id), viewer));
		case "saved_searches/list.json":
			return savedSearches.getOrDefault(viewer, new JSONArray());
		default:
			throw new ApiError(404, 34, "Sorry, that page does not exist");
		}
	}

	/** Adds a status (id, created_at and the rest given if it has none); the streams hear of it. */
	JSONObject add(JSONObject s) throws Exception {
		if (!s.has("id")) {
			// Twitter's ids are large time-based values; here a new id is one above the newest
			// stored, so 1 on an empty store and 101 when the newest is 100, which keeps the
			// newest-first maps in order.
			s.put("id", statuses.isEmpty() ? 1 : statuses.firstKey() + 1);
		}
		s.put("id_str", String.valueOf(s.getLong("id")));
		if (!s.has("created_at")) {
			s.put("created_at", dateFormat.format(new Date()));
		}
		if (!s.has("entities")) {
			s.put("entities", new JSONObject().put("hashtags", new JSONArray()).put("urls", new JSONArray())
					.put("user_mentions", new JSONArray()));
		}
		if (!s.has("retweet_count")) {
			s.put("retweet_count", 0);
		}
		statuses.put(s.getLong("id"), s);
		if (onStatus != null) {
			onStatus.accept(s);
		}
		return s;
	}

	/** Takes a status away; null when there is none. */
	JSONObject remove(long id) {
		return statuses.remove(id);
	}

	/** The newest statuses (count at most) that pass keep, oldest first, as the streams start. */
	List<String> latest(Fn<JSONObject, Boolean> keep, long viewer, int count) throws Exception {
		List<String> lines = new ArrayList<>();
		for (JSONObject s : statuses.values()) {
			if (lines.size() == count) {
				break;
			}
			if (keep.apply(s)) {
				lines.add(0, statusView(s, viewer).toString());
			}
		}
		return lines;
	}

	boolean inHome(long viewer, JSONObject s) throws JSONException {
		return author(s) == viewer || rel("friends", viewer).contains(author(s));
	}

	String screenName(long user) throws JSONException {
		return users.get(user).getString("screen_name");
	}

	List<Long> rel(String name, long id) {
		return relations.get(name).computeIfAbsent(id, k -> new ArrayList<>());
	}

	JSONObject statusView(JSONObject s, long viewer) throws Exception {
		JSONObject v = new JSONObject(s.toString());
		long id = s.getLong("id");
		int favorites = 0;
		for (List<Long> f : relations.get("favorites").values()) {
			favorites += f.contains(id) ? 1 : 0;
		}
		v.put("user", userView(author(s), viewer, false));
		v.put("favorite_count", favorites);
		v.put("favorited", rel("favorites", viewer).contains(id));
		return v;
	}

	private JSONObject userView(long id, long viewer, boolean withStatus) throws Exception {
		JSONObject v = new JSONObject(users.get(id).toString());
		int posted = 0, listed = 0;
		JSONObject last = null;
		for (JSONObject s : statuses.values()) {
			if (author(s) == id) {
				last = last == null ? s : last;
				posted++;
			}
		}
		for (Long list : lists.keySet()) {
			listed += rel("list_members", list).contains(id) ? 1 : 0;
		}
		v.put("statuses_count", posted);
		v.put("listed_count", listed);
		v.put("friends_count", rel("friends", id).size());
		v.put("followers_count", followers(id).size());
		v.put("favourites_count", rel("favorites", id).size());
		v.put("following", rel("friends", viewer).contains(id));
		if (withStatus && last != null) {
			v.put("status", new JSONObject(last.toString()));
		}
		return v;
	}

	private JSONObject messageView(JSONObject m, long viewer) throws Exception {
		JSONObject v = new JSONObject(m.toString());
		JSONObject sender = userView(m.getLong("sender_id"), viewer, false);
		JSONObject recipient = userView(m.getLong("recipient_id"), viewer, false);
		v.put("sender", sender);
		v.put("sender_screen_name", sender.getString("screen_name"));
		v.put("recipient", recipient);
		v.put("recipient_screen_name", recipient.getString("screen_name"));
		return v;
	}

	private JSONObject listView(JSONObject l, long viewer) throws Exception {
		JSONObject v = new JSONObject(l.toString());
		long id = l.getLong("id");
		v.put("user", userView(author(l), viewer, false));
		v.put("member_count", rel("list_members", id).size());
		v.put("subscriber_count", rel("list_subscribers", id).size());
		v.put("following", rel("list_subscribers", id).contains(viewer));
		return v;
	}

	/** count, since_id, max_id and page over items newest first, as Twitter's timelines. */
	private static JSONArray timeline(Collection<JSONObject> items, Fn<JSONObject, Boolean> keep,
			Fn<JSONObject, Object> view, Map<String, String> p) throws Exception {
		long count = Math.min(number(p, "count", 20), 200), since = number(p, "since_id", 0);
		long max = number(p, "max_id", Long.MAX_VALUE), skip = (number(p, "page", 1) - 1) * count;
		JSONArray out = new JSONArray();
		for (JSONObject item : items) {
			long id = item.getLong("id");
			if (out.length() == count) {
				break;
			}
			if (id > since && id <= max && keep.apply(item) && skip-- <= 0) {
				out.put(view.apply(item));
			}
		}
		return out;
	}

	/** A cursored page: cursor -1 is the first page, next_cursor 0 the end (the cursor is the offset). */
	private static JSONObject cursored(List<Long> ids, Map<String, String> p, int defaultCount, String key,
			Fn<Long, Object> view) throws Exception {
		long count = number(p, "count", defaultCount), cursor = number(p, "cursor", -1);
		// Twitter's cursors are opaque; here the cursor is an offset. With 45 ids and count 20,
		// cursor -1 gives ids 0 to 19 with next 20 and previous 0; cursor 20 gives 20 to 39 with
		// next 40 and previous -1; cursor 40 gives 40 to 44 with next 0 and previous 20.
		int from = (int) Math.max(cursor, 0), to = (int) Math.min(ids.size(), from + count);
		JSONArray page = new JSONArray();
		for (Long id : ids.subList(Math.min(from, to), to)) {
			page.put(view.apply(id));
		}
		long next = to < ids.size() ? to : 0, previous = from == 0 ? 0 : from - count <= 0 ? -1 : from - count;
		JSONObject out = new JSONObject();
		out.put(key, page);
		out.put("next_cursor", next);
		out.put("next_cursor_str", String.valueOf(next));
		out.put("previous_cursor", previous);
		out.put("previous_cursor_str", String.valueOf(previous));
		return out;
	}

	private JSONArray lookup(long viewer, Map<String, String> p) throws Exception {
		JSONArray out = new JSONArray();
		// Twitter takes at most 100 users per lookup; here every listed id and screen name is
		// looked up with no cap, and unknown ones are skipped.
		for (String id : p.getOrDefault("user_id", "").split(",")) {
			if (!id.isEmpty() && users.containsKey(Long.parseLong(id.trim()))) {
				out.put(userView(Long.parseLong(id.trim()), viewer, true));
			}
		}
		for (String name : p.getOrDefault("screen_name", "").split(",")) {
			Long id = byName(name.trim());
			if (id != null) {
				out.put(userView(id, viewer, true));
			}
		}
		if (out.length() == 0) {
			throw new ApiError(404, 17, "No user matches for specified terms.");
		}
		return out;
	}

	private JSONObject post(long viewer, Map<String, String> p) throws Exception {
		String text = p.get("status");
		// Twitter refuses duplicate and over-long texts; here only a missing or empty status is
		// refused, so any other text is posted.
		if (text == null || text.isEmpty()) {
			throw new ApiError(403, 170, "Missing required parameter: status.");
		}
		JSONObject s = new JSONObject();
		JSONArray mentions = new JSONArray();
		Matcher m = MENTION.matcher(text);
		while (m.find()) {
			Long id = byName(m.group(1));
			if (id != null) {
				JSONObject u = users.get(id);
				// These indices are UTF-16 offsets from the matcher; Twitter counts code points,
				// so the two differ once the text holds a character outside the Basic Multilingual
				// Plane, such as many emoji.
				mentions.put(new JSONObject().put("id", id).put("id_str", String.valueOf(id))
						.put("screen_name", u.getString("screen_name")).put("name", u.getString("name"))
						.put("indices", new JSONArray().put(m.start()).put(m.end())));
			}
		}
		JSONObject replied = statuses.get(number(p, "in_reply_to_status_id", -1));
		if (replied != null) {
			s.put("in_reply_to_status_id", replied.getLong("id"));
			s.put("in_reply_to_status_id_str", replied.getString("id_str"));
			s.put("in_reply_to_user_id", author(replied));
			s.put("in_reply_to_screen_name", users.get(author(replied)).getString("screen_name"));
		}
		s.put("text", text);
		s.put("source", "web");
		s.put("user", new JSONObject().put("id", viewer).put("id_str", String.valueOf(viewer)));
		// Unlike Twitter, hashtags and urls stay empty here; only mentions of known screen names
		// are filled in, matched without regard to case.
		s.put("entities", new JSONObject().put("hashtags", new JSONArray()).put("urls", new JSONArray())
				.put("user_mentions", mentions));
		return add(s);
	}

	/** user_id or screen_name, else the account itself. */
	private long target(Map<String, String> p, long viewer) throws Exception {
		// Twitter's users/show needs a user_id or screen_name; here, as in every call that goes
		// through target, giving neither falls back to the signed-in account.
		Long id = p.containsKey("user_id") ? Long.valueOf(p.get("user_id"))
				: p.containsKey("screen_name") ? byName(p.get("screen_name")) : Long.valueOf(viewer);
		if (id == null || !users.containsKey(id)) {
			throw new ApiError(404, 50, "User not found.");
		}
		return id;
	}

	/** A protected user's statuses are for the user and those who follow them. */
	private long readable(long user, long viewer) throws Exception {
		if (users.get(user).getBoolean("protected") && user != viewer && !rel("friends", viewer).contains(user)) {
			throw new ApiError(401, 179, "Sorry, you are not authorized to see this status.");
		}
		return user;
	}

	private JSONObject list(Map<String, String> p) throws ApiError {
		// Twitter also finds a list by slug and owner; here only list_id does, and a list that is
		// not stored or not given answers 404.
		JSONObject l = lists.get(number(p, "list_id", -1));
		if (l == null) {
			throw new ApiError(404, 34, "Sorry, that page does not exist");
		}
		return l;
	}

	private List<Long> followers(long id) {
		List<Long> out = new ArrayList<>();
		for (Map.Entry<Long, List<Long>> e : relations.get("friends").entrySet()) {
			if (e.getValue().contains(id)) {
				out.add(e.getKey());
			}
		}
		return out;
	}

	private List<Long> subscriptions(long user) {
		List<Long> out = new ArrayList<>();
		for (Long list : lists.keySet()) {
			if (rel("list_subscribers", list).contains(user)) {
				out.add(list);
			}
		}
		return out;
	}

	private boolean mentions(JSONObject s, long viewer) throws JSONException {
		JSONArray mentions = s.getJSONObject("entities").getJSONArray("user_mentions");
		for (int i = 0; i < mentions.length(); i++) {
			if (mentions.getJSONObject(i).getLong("id") == viewer) {
				return true;
			}
		}
		return false;
	}

	private Long byName(String screenName) throws JSONException {
		for (JSONObject u : users.values()) {
			if (u.getString("screen_name").equalsIgnoreCase(screenName)) {
				return u.getLong("id");
			}
		}
		return null;
	}

	/** The user of a status or the owner of a list. */
	private static long author(JSONObject o) throws JSONException {
		return o.getJSONObject("user").getLong("id");
	}

	private static long number(Map<String, String> p, String key, long otherwise) {
		return p.containsKey(key) ? Long.parseLong(p.get(key)) : otherwise;
	}

	private static List<JSONObject> objects(JSONArray a) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}
}
