/*
 * Holds one timeline entry in a flat, serializable form that the screens read and the cache
 * stores. It is built from a twitter4j Status, from a DirectMessage, or from a cached TweetData;
 * putTweetData does the reverse of the TweetData constructor. The entity lists are filled only by
 * a separate setAppended call after construction. That call also collects the mentioned users
 * whose mini profile image is still missing. For a retweet, the fields come partly from the outer
 * status and partly from the retweeted one.
 */
package com.veltaren.Twipato.Row;

import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.db.TweetData;
import com.veltaren.Twipato.util.DateUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import twitter4j.DirectMessage;
import twitter4j.EntitySupport;
import twitter4j.HashtagEntity;
import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.URLEntity;
import twitter4j.User;
import twitter4j.UserMentionEntity;

/**
 * One timeline row: a tweet, a direct message or a gap row (isDuringLine). For a retweet the row
 * shows the retweeted tweet and its author, tweetId stays the timeline's own status id, and the
 * retweet fields hold the original tweet's id and the user who retweeted. The four lists are stored
 * apart from the tweet, as AppendedData rows.
 */
public class TweetRow implements Serializable {
	/**
	 * Fixed so that serialized rows stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 3817204467551093186L;

	/**
	 * Names the timeline the row belongs to; left null by the direct-message constructor.
	 */
	public String kindKey;
	/**
	 * For a retweet this is the retweet status's own id; for a direct message it is the message
	 * id.
	 */
	public long tweetId;
	public long userId;
	public String profileName;
	public String screenName;
	public boolean isProtected;
	public Calendar tweetDate;
	/**
	 * Display text made when the row is built; it is stored and read back as is, not formatted
	 * again from tweetDate.
	 */
	public String tweetDateFormat;
	public String source;
	/**
	 * The link target of the client in the source HTML; null when source has no href.
	 */
	public String clientDeveloper;
	public String tweet;
	public String profileImageURL;
	public String biggerProfileImageURL;
	public String originalProfileImageURL;
	public boolean isRetweet;
	public boolean isGeoEnabled;
	/**
	 * Latitude and longitude are only set when isGeoEnabled is true; otherwise they stay 0.
	 */
	public double latitude;
	public double longitude;
	public String placeFullName;
	public long inReplyToStatusId;
	public int retweetCount;
	/**
	 * Id of the retweeted tweet; 0 when isRetweet is false.
	 */
	public long retweetTweetId;
	/**
	 * The user who retweeted, while userId is the author of the tweet shown.
	 */
	public long retweetUserId;
	public String retweetProfileName;
	public String retweetScreenName;
	public String retweetProfileImageURL;
	/**
	 * True for a gap row; among these constructors only the cached one sets it.
	 */
	public boolean isDuringLine;
	/**
	 * TweetData.DM_LINE_SENT or DM_LINE_RECEIVED for a direct message; null for tweets.
	 */
	public String dmLine;
	public boolean isFavorited;
	public long currentUserRetweetId;
	public boolean isRetweetedByMe;
	/**
	 * For a tweet, true when it replies to or mentions the account; for a direct message, true
	 * when the account is the recipient.
	 */
	public boolean isSendMe;
	/**
	 * The own account the row was read with.
	 */
	public long acountUserId;
	public String lang;

	/**
	 * Neither putTweetData nor the TweetData constructor carries this flag, so a row read back
	 * from the cache is always false.
	 */
	public boolean isUnread;

	/**
	 * Filled only by setAppended; putTweetData does not write these lists.
	 */
	public ArrayList<UserMention> userMentions = new ArrayList<UserMention>();
	public ArrayList<UrlEntity> urlEntities = new ArrayList<UrlEntity>();
	public ArrayList<HashTagEntity> hashTags = new ArrayList<HashTagEntity>();
	public ArrayList<AppendedImage> imageUrls = new ArrayList<AppendedImage>();

	public TweetRow() {
	}

	/**
	 * myUserId is the account the status was read with. isUnread marks rows of a new-arrival or gap
	 * load.
	 */
	public TweetRow(Status status, String kindKey, long myUserId, TwipatoApp app, boolean isUnread) {
		this.kindKey = kindKey;
		this.tweetId = status.getId();
		this.acountUserId = myUserId;
		this.isUnread = isUnread;

		// Author, text, date, place and counts come from the shown tweet.
		Status shown = status;
		if (status.isRetweet()) {
			shown = status.getRetweetedStatus();
			this.isRetweet = true;
			this.retweetTweetId = shown.getId();
			this.retweetUserId = status.getUser().getId();
			this.retweetProfileName = status.getUser().getName();
			this.retweetScreenName = status.getUser().getScreenName();
			this.retweetProfileImageURL = status.getUser().getProfileImageURL();
		}
		setUser(shown.getUser());
		this.tweet = shown.getText();
		this.lang = shown.getLang();
		// A new Calendar in the device's default zone, set to the tweet's instant.
		this.tweetDate = Calendar.getInstance();
		this.tweetDate.setTime(shown.getCreatedAt());
		this.tweetDateFormat = app.shortDateFormat.format(shown.getCreatedAt());
		setSource(shown.getSource());

		if (shown.getGeoLocation() != null) {
			this.isGeoEnabled = true;
			this.latitude = shown.getGeoLocation().getLatitude();
			this.longitude = shown.getGeoLocation().getLongitude();
		}
		if (shown.getPlace() != null) {
			this.placeFullName = shown.getPlace().getFullName();
		}
		this.inReplyToStatusId = shown.getInReplyToStatusId();
		this.retweetCount = shown.getRetweetCount();
		// Favorite and my-retweet state come from the outer status, which is the one read with
		// this account.
		this.isFavorited = status.isFavorited();
		this.currentUserRetweetId = status.getCurrentUserRetweetId();
		this.isRetweetedByMe = status.isRetweetedByMe();

		// sent to the account: a reply to it or a mention of it
		this.isSendMe = shown.getInReplyToUserId() == myUserId;
		// Example: myUserId 42 with mentions of users 7 and 42 gives true, even when the tweet
		// replies to user 7.
		for (UserMentionEntity mention : shown.getUserMentionEntities()) {
			if (mention.getId() == myUserId) {
				this.isSendMe = true;
			}
		}
	}

	/**
	 * A direct message of the account: dmLine tells a sent message from a received one, and the
	 * row shows the sender.
	 */
	public TweetRow(DirectMessage dm, UserRow account, DateFormat dateFormat) {
		this.tweetId = dm.getId();
		// Sender id and screen name are set first so they hold even when getSender is null;
		// setUser then overwrites them from the sender.
		this.userId = dm.getSenderId();
		this.screenName = dm.getSenderScreenName();
		if (dm.getSender() != null) {
			setUser(dm.getSender());
			this.lang = dm.getSender().getLang();
		}
		this.tweet = dm.getText();
		this.tweetDate = Calendar.getInstance();
		this.tweetDate.setTime(dm.getCreatedAt());
		this.tweetDateFormat = dateFormat.format(dm.getCreatedAt());
		this.acountUserId = account.userId;
		// Example: account 42 sending to user 7 gives DM_LINE_SENT and isSendMe false; user 7
		// sending to 42 gives DM_LINE_RECEIVED and isSendMe true.
		this.dmLine = (dm.getSenderId() == account.userId) ? TweetData.DM_LINE_SENT : TweetData.DM_LINE_RECEIVED;
		this.isSendMe = dm.getRecipientId() == account.userId;
	}

	/**
	 * A cached row. Its mentions, URLs, hash tags and images are stored apart (AppendedData) and
	 * are not read here, so the four lists stay empty.
	 */
	public TweetRow(TweetData data) {
		this.kindKey = data.kindKey;
		this.tweetId = data.tweetId;
		this.userId = data.userId;
		this.profileName = data.profileName;
		this.screenName = data.screenName;
		// Boolean.parseBoolean gives true only for "true" in any case; null or any other text
		// gives false.
		this.isProtected = Boolean.parseBoolean(data.protect);
		this.tweetDate = DateUtil.parseIsoDate(data.tweetDate);
		this.tweetDateFormat = data.tweetDateFormat;
		this.source = data.source;
		this.clientDeveloper = data.clientDeveloper;
		this.tweet = data.tweet;
		this.profileImageURL = data.profileImageURL;
		this.biggerProfileImageURL = data.biggerProfileImageURL;
		this.originalProfileImageURL = data.originalProfileImageURL;
		this.isRetweet = Boolean.parseBoolean(data.retweet);
		this.isGeoEnabled = Boolean.parseBoolean(data.geoEnabled);
		this.latitude = data.latitude;
		this.longitude = data.longitude;
		this.placeFullName = data.placeFullName;
		this.inReplyToStatusId = data.inReplyToStatusId;
		this.retweetCount = data.retweetCount;
		this.retweetTweetId = data.retweetTweetId;
		this.retweetUserId = data.retweetUserId;
		this.retweetProfileName = data.retweetProfileName;
		this.retweetScreenName = data.retweetScreenName;
		this.retweetProfileImageURL = data.retweetProfileImageURL;
		this.isDuringLine = Boolean.parseBoolean(data.duringLine);
		this.dmLine = data.dmLine;
		this.isFavorited = Boolean.parseBoolean(data.favorited);
		this.currentUserRetweetId = data.currentUserRetweetId;
		this.isRetweetedByMe = Boolean.parseBoolean(data.retweetedByMe);
		this.isSendMe = Boolean.parseBoolean(data.sendMe);
		this.acountUserId = data.acountUserId;
		this.lang = data.lang;
	}

	/**
	 * Copies the user's identity and three image URLs; used for the shown tweet's author, or for
	 * the DM sender when present.
	 */
	private void setUser(User user) {
		this.userId = user.getId();
		this.profileName = user.getName();
		this.screenName = user.getScreenName();
		this.isProtected = user.isProtected();
		this.profileImageURL = user.getProfileImageURL();
		this.biggerProfileImageURL = user.getBiggerProfileImageURL();
		this.originalProfileImageURL = user.getOriginalProfileImageURL();
	}

	/**
	 * "<a href=\"http://example.com\" rel=\"nofollow\">Client</a>" gives source "Client" and
	 * clientDeveloper "http://example.com"; plain text such as "web" is kept as it is.
	 */
	private void setSource(String html) {
		// With no source, both source and clientDeveloper stay null.
		if (html == null) {
			return;
		}
		// Every tag is removed, leaving only the text between tags.
		this.source = html.replaceAll("<[^>]*>", "");
		// 6 is the length of href=" so start + 6 is the first character of the link.
		int start = html.indexOf("href=\"");
		if (start >= 0) {
			int end = html.indexOf('"', start + 6);
			// When the closing quote is missing, indexOf gives -1 and clientDeveloper stays unset.
			if (end > 0) {
				this.clientDeveloper = html.substring(start + 6, end);
			}
		}
	}

	/**
	 * Fills the mentions, URLs, hash tags and images of the shown tweet (the retweeted one for a
	 * retweet). Mentioned users whose mini profile image the app does not hold yet are put into
	 * userIds (user id to screen name) for TwipatoApp.loadMiniProfileImages.
	 */
	public void setAppended(Status status, TwipatoApp app, HashMap<Long, String> userIds) {
		addEntities(status.isRetweet() ? status.getRetweetedStatus() : status, app, userIds);
	}

	/**
	 * A direct message is never a retweet, so its own entities are used.
	 */
	public void setAppended(DirectMessage dm, TwipatoApp app, HashMap<Long, String> userIds) {
		addEntities(dm, app, userIds);
	}

	/**
	 * Appends without clearing, so a second call on the same row adds every entity again. The map
	 * is keyed by user id, so a user mentioned twice is put once, and a later put keeps the latest
	 * screen name.
	 */
	private void addEntities(EntitySupport entities, TwipatoApp app, HashMap<Long, String> userIds) {
		for (UserMentionEntity entity : entities.getUserMentionEntities()) {
			UserMention mention = new UserMention();
			mention.userId = entity.getId();
			mention.screenName = entity.getScreenName();
			mention.profileName = entity.getName();
			mention.userMiniProfileImageUrl = app.getMiniProfileImageUrl(entity.getId());
			if (mention.userMiniProfileImageUrl == null) {
				userIds.put(entity.getId(), entity.getScreenName());
			}
			// The mention is added even with a null image URL; only the map asks for that image to
			// be loaded.
			userMentions.add(mention);
		}
		for (URLEntity entity : entities.getURLEntities()) {
			UrlEntity url = new UrlEntity();
			// Only the expanded URL is kept.
			url.expandedUrl = entity.getExpandedURL();
			urlEntities.add(url);
		}
		for (HashtagEntity entity : entities.getHashtagEntities()) {
			HashTagEntity tag = new HashTagEntity();
			tag.hashtag = entity.getText();
			hashTags.add(tag);
		}
		// media_url with Twitter's size suffixes
		for (MediaEntity entity : entities.getMediaEntities()) {
			AppendedImage image = new AppendedImage();
			image.directUrl = entity.getMediaURL();
			image.thumbnailUrl = entity.getMediaURL() + ":thumb";
			image.largeImageUrl = entity.getMediaURL() + ":large";
			imageUrls.add(image);
		}
	}

	/**
	 * All tweet columns, flags as "true"/"false" and the date as an ISO string. The id stays 0; the
	 * provider gives the row its _id.
	 */
	public TweetData putTweetData() {
		TweetData data = new TweetData();
		data.kindKey = kindKey;
		data.tweetId = tweetId;
		data.userId = userId;
		data.profileName = profileName;
		data.screenName = screenName;
		// String.valueOf writes "true" or "false", which Boolean.parseBoolean in the TweetData
		// constructor reads back.
		data.protect = String.valueOf(isProtected);
		data.tweetDate = DateUtil.formatIsoCalendar(tweetDate);
		data.tweetDateFormat = tweetDateFormat;
		data.source = source;
		data.clientDeveloper = clientDeveloper;
		data.tweet = tweet;
		data.profileImageURL = profileImageURL;
		data.biggerProfileImageURL = biggerProfileImageURL;
		data.originalProfileImageURL = originalProfileImageURL;
		data.retweet = String.valueOf(isRetweet);
		data.geoEnabled = String.valueOf(isGeoEnabled);
		data.latitude = latitude;
		data.longitude = longitude;
		data.placeFullName = placeFullName;
		data.inReplyToStatusId = inReplyToStatusId;
		data.retweetCount = retweetCount;
		data.retweetTweetId = retweetTweetId;
		data.retweetUserId = retweetUserId;
		data.retweetProfileName = retweetProfileName;
		data.retweetScreenName = retweetScreenName;
		data.retweetProfileImageURL = retweetProfileImageURL;
		data.duringLine = String.valueOf(isDuringLine);
		data.dmLine = dmLine;
		data.favorited = String.valueOf(isFavorited);
		data.currentUserRetweetId = currentUserRetweetId;
		data.retweetedByMe = String.valueOf(isRetweetedByMe);
		data.sendMe = String.valueOf(isSendMe);
		data.acountUserId = acountUserId;
		data.lang = lang;
		return data;
	}
}
