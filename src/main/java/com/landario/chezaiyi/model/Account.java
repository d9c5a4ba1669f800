package com.landario.chezaiyi.model;

import java.io.Serializable;

/**
 * Account is Serializable, so it can travel in Intent extras. Fields are public.
 */
public class Account implements Serializable{
	public String nickname;
	public String mobile;
	public String avatar;
	public String token;
	public String userId;

	public String getUserId() {
		return userId;
	}
	public String getToken() {
		return token;
	}

}
