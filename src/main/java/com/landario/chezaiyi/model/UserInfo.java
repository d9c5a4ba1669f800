/*
 * A read-only holder: the constructor fixes the three strings and the getters return them
 * unchanged; none is checked for null.
 */
package com.landario.chezaiyi.model;

/**
 * A channel member's IM id with the avatar uri and name shown beside their messages.
 */
public class UserInfo {
	private String id;
	private String uri;
	private String name;

	public UserInfo(String id, String uri, String name) {
		this.id = id;
		this.uri = uri;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getUri() {
		return uri;
	}

	public String getName() {
		return name;
	}
}
