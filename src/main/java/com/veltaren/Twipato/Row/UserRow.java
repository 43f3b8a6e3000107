/*
 * Holds one user's profile, counters, last tweet and local flags as a serializable row. The row
 * can be built from a tweet row, a mention, a list owner, a stored UserData record, or a twitter4j
 * Status or User. Constructors whose source carries only part of this data fill just those fields
 * and leave the rest at Java defaults. loadFromUserData and putUserData convert to and from
 * UserData, turning the two Calendar fields from and into ISO date strings through DateUtil.
 * putUserListMemberData builds a list-member record from the same fields for a given list id.
 */
package com.veltaren.Twipato.Row;

import com.veltaren.Twipato.util.DateUtil;
import com.veltaren.Twipato.util.TwitterHelper;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.db.UserListData;
import com.veltaren.Twipato.db.UserListMemberData;

import java.io.Serializable;
import java.util.Calendar;

import twitter4j.Status;
import twitter4j.User;

public class UserRow implements Serializable {
	private static final long serialVersionUID = 2727048409482813375L;
	
	/**
	 * Local row id, copied from and back to UserData; every constructor except the UserData and
	 * Status ones leaves it 0.
	 */
	public int _id;

	public long userId;
	public String profileImageUrl;
	public String originalProfileImageURL;
	public String biggerProfileImageURL;
	public String profileBannerURL;
	public String profileName;
	public String screenName;
	public boolean isProtected;

	public Calendar createDate;
	public long lastTweetId;
	public Calendar lastTweetDate;
	public String lastTweet;
	public int statusCount;
	public int friendsCount;
	public int followersCount;
	public int listedCount;
	public String location;
	public String profileUrl;
	public String profile;
	public String lang;
	public boolean isPatrol;
	/**
	 * Set to 0 from a TweetRow and 1 from a twitter4j User; otherwise it is taken from UserData or
	 * left at 0.
	 */
	public int rating;
	public boolean isMyAcount;
	
	/**
	 * No constructor or conversion in this class sets it or copies it into UserData.
	 */
	public boolean isSelected;
	
	public boolean isNewArrivalTweet;
	public boolean isNewArrivalMention;
	public boolean isNeArrivalDM;

	public UserRow() {
	}

	/**
	 * The int argument widens into the long userId; every other field stays at its default.
	 */
	public UserRow(int userId) {
		this.userId = userId;
	}
	
	public UserRow(TweetRow tweet) {
		this.userId = tweet.userId;
		this.profileImageUrl = tweet.profileImageURL;
		this.originalProfileImageURL = tweet.originalProfileImageURL;
		this.biggerProfileImageURL = tweet.biggerProfileImageURL;
		this.profileName = tweet.profileName;
		this.screenName = tweet.screenName;
		this.isProtected = tweet.isProtected;
		this.lang = tweet.lang;
		
		this.isPatrol = false;
		this.rating = 0;
		this.isMyAcount = false;
	}
	
	/**
	 * Only the id, both names and the own-account flag come from a mention; the mention's image
	 * URL is not copied.
	 */
	public UserRow(UserMention mention) {
		this.userId = mention.userId;
		this.screenName = mention.screenName;
		this.profileName = mention.profileName;
		
		// The own-account flag comes from TwitterHelper.isMyAccount for this id rather than from
		// the source record.
		this.isMyAcount = TwitterHelper.isMyAccount(mention.userId);
	}
	
	public UserRow(UserData user) {
		loadFromUserData(user);
	}
	
	/**
	 * The row describes the list's owner, not one of its members.
	 */
	public UserRow(UserListData list) {
		this.userId = list.listOwnerUserId;
		this.screenName = list.listOwnerScreenName;
		this.profileName = list.listOwnerProfileName;
		
		this.isMyAcount = TwitterHelper.isMyAccount(list.listOwnerUserId);
	}
	
	public UserRow(Status status) {
		// Converts the status author into UserData first and then reuses loadFromUserData, so the
		// field mapping is the one UserData applies, not the User constructor below.
		loadFromUserData(new UserData(status.getUser()));
	}
	
	public UserRow(User user) {
		this.userId = user.getId();
		this.profileImageUrl = user.getProfileImageURL();
		this.originalProfileImageURL = user.getOriginalProfileImageURL();
		this.biggerProfileImageURL = user.getBiggerProfileImageURL();
		this.profileBannerURL = user.getProfileBannerURL();
		this.profileName = user.getName();
		this.screenName = user.getScreenName();
		this.isProtected = user.isProtected();

		String desc = user.getDescription();
		// A missing description becomes an empty string, so profile is never null on this path.
		this.profile = (desc == null)? "": desc;
		
		this.createDate = Calendar.getInstance();
		this.createDate.setTime(user.getCreatedAt());
		
		// The Calendar is created before the check and replaced with null when the user has no
		// status, so lastTweetId 0 together with a null date means there is no last tweet.
		this.lastTweetDate = Calendar.getInstance();
		if (user.getStatus() == null) {
			this.lastTweetId = 0;
			this.lastTweetDate = null;
			this.lastTweet = null;
		} else {
			this.lastTweetId = user.getStatus().getId();
			this.lastTweetDate.setTime(user.getStatus().getCreatedAt());
			this.lastTweet = user.getStatus().getText();
		}
		
		this.statusCount = user.getStatusesCount();
		this.friendsCount = user.getFriendsCount();
		this.followersCount = user.getFollowersCount();
		this.listedCount = user.getListedCount();
		this.location = user.getLocation();
		
		// profileUrl is set only for a non-empty expanded URL; for null or "" it stays null.
		String url = user.getURLEntity().getExpandedURL();
		if (url != null && !url.equals("")) {
			this.profileUrl = url;
		}
		
		this.lang = user.getLang();
		
		this.isPatrol = false;
		// A freshly fetched User starts at rating 1, while a row built from a TweetRow starts at
		// 0.
		this.rating = 1;
		this.isMyAcount = TwitterHelper.isMyAccount(this.userId);
		
		this.isNewArrivalTweet = false;
		this.isNewArrivalMention = false;
		this.isNeArrivalDM = false;
	}

	/**
	 * Boolean flags are read through UserData's accessors and the other fields directly;
	 * createDate and lastTweetDate are parsed back from ISO strings into Calendars.
	 */
	private void loadFromUserData(UserData user) {
		this._id = user._id;
		this.userId = user.userId;
		this.profileImageUrl = user.profileImageUrl;
		this.originalProfileImageURL = user.originalProfileImageUrl;
		this.biggerProfileImageURL = user.biggerProfileImageUrl;
		this.profileBannerURL = user.profileBannerUrl;
		this.profileName = user.profileName;
		this.screenName = user.screenName;
		this.isProtected = user.isProtected();
		this.createDate = DateUtil.parseIsoDate(user.createDate);
		this.lastTweetId = user.lastTweetId;
		this.lastTweetDate = DateUtil.parseIsoDate(user.lastTweetDate);
		this.lastTweet = user.lastTweet;
		this.statusCount = user.statusCount;
		this.friendsCount = user.friendsCount;
		this.followersCount = user.followersCount;
		this.listedCount = user.listedCount;
		this.location = user.location;
		this.profileUrl = user.profileUrl;
		this.profile = user.profile;
		this.isPatrol = user.isPatrol();
		this.rating = user.rating;
		this.isMyAcount = user.isMyAccount();
		this.isNewArrivalTweet = user.isNewArrivalTweet();
		this.isNewArrivalMention = user.isNewArrivalMention();
		this.isNeArrivalDM = user.isNewArrivalDM();
		this.lang = user.lang;
	}
	
	/**
	 * Inverse of loadFromUserData: builds a new UserData from every stored field, formatting both
	 * Calendars as ISO strings, so a load followed by a put carries the same values.
	 */
	public UserData putUserData() {
		UserData user = new UserData();
		user._id = this._id;
		user.userId = userId;
		user.profileImageUrl = profileImageUrl;
		user.originalProfileImageUrl = originalProfileImageURL;
		user.biggerProfileImageUrl = biggerProfileImageURL;
		user.profileBannerUrl = profileBannerURL;
		user.profileName = profileName;
		user.screenName = screenName;
		user.setProtected(isProtected);
		user.createDate = DateUtil.formatIsoCalendar(createDate);
		user.lastTweetId = lastTweetId;
		user.lastTweetDate = DateUtil.formatIsoCalendar(lastTweetDate);
		user.lastTweet = lastTweet;
		user.statusCount = statusCount;
		user.friendsCount = friendsCount;
		user.followersCount = followersCount;
		user.listedCount = listedCount;
		user.location = location;
		user.profileUrl = profileUrl;
		user.profile = profile;
		user.setPatrol(isPatrol);
		user.rating = rating;
		user.setMyAccount(isMyAcount);
		user.setNewArrivalTweet(isNewArrivalTweet);
		user.setNewArrivalMention(isNewArrivalMention);
		user.setNewArrivalDM(isNeArrivalDM);
		user.lang = lang;
		
		return user;
	}

	/**
	 * Fills a list-member record for listId from the same fields as putUserData; unlike it, this
	 * sets no _id and no lang, and the new-tweet flag is the only arrival flag it copies.
	 */
	public UserListMemberData putUserListMemberData(long listId) {
		UserListMemberData user = new UserListMemberData();
		user.listId =  listId;
		user.userId = userId;
		user.profileImageUrl = profileImageUrl;
		user.originalProfileImageUrl = originalProfileImageURL;
		user.biggerProfileImageUrl = biggerProfileImageURL;
		user.profileBannerUrl = profileBannerURL;
		user.profileName = profileName;
		user.screenName = screenName;
		user.setProtected(isProtected);
		user.createDate = DateUtil.formatIsoCalendar(createDate);
		user.lastTweetId = lastTweetId;
		user.lastTweetDate = DateUtil.formatIsoCalendar(lastTweetDate);
		user.lastTweet = lastTweet;
		user.statusCount = statusCount;
		user.friendsCount = friendsCount;
		user.followersCount = followersCount;
		user.listedCount = listedCount;
		user.location = location;
		user.profileUrl = profileUrl;
		user.profile = profile;
		user.setPatrol(isPatrol);
		user.rating = rating;
		user.setMyAccount(isMyAcount);
		user.setNewArrivalTweet(isNewArrivalTweet);
		
		return user;
	}
}
