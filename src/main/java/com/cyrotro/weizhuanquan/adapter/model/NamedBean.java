/*
 * Person entry holding several ids, names, contact fields, a signature, an avatar URL and two
 * status values, all stored as strings next to the inherited text. PinyinComparator orders these
 * beans by nickname. PinyinUtils.toPinyin calls trim on its input, so every bean in a list sorted
 * that way needs a non-null nickname. Mobile and weixin can be set here but not read back through
 * this class.
 */
package com.cyrotro.weizhuanquan.adapter.model;

public class NamedBean extends BaseBean {
	private String id;
	private String userId;
	private String username;
	private String nickname;
	private String mobile;
	private String weixin;
	private String sign;
	private String avatarUrl;
	/**
	 * This is stored as plain text, and this class does not check its values.
	 */
	private String friendState;
	private String haveNews;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getFriendState() {
		return friendState;
	}

	public void setFriendState(String friendState) {
		this.friendState = friendState;
	}

	/**
	 * PinyinComparator builds its sort key from this value.
	 */
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHaveNews() {
		return haveNews;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public void setHaveNews(String haveNews) {
		this.haveNews = haveNews;
	}
}
