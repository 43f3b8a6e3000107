/*
 * Serializable record of one mentioned user. The AppendedData constructor copies the id and both
 * names, and puts AppendedData's profileImageUrl into userMiniProfileImageUrl; the empty
 * constructor leaves every field at its default.
 */
package com.veltaren.Twipato.Row;

import com.veltaren.Twipato.db.AppendedData;

import java.io.Serializable;

public class UserMention implements Serializable {
	private static final long serialVersionUID = 4240764843097999473L;
	
	public long userId;
	public String screenName;
	public String profileName;
	public String userMiniProfileImageUrl;

	public UserMention() {
	}
	
	public UserMention(AppendedData append) {
		this.userId = append.userId;
		this.screenName = append.screenName;
		this.profileName = append.profileName;
		this.userMiniProfileImageUrl = append.profileImageUrl;
	}
}
