/*
 * Plain user record with public fields. Being Serializable lets it travel as an Intent or Bundle
 * extra; two of its fields also have getters.
 */
package com.landario.chezaiyi.model;

import java.io.Serializable;

public class Account implements Serializable{
	public String nickname;
	public String uid;
	public String phone;
	public String huanXinId;
	public String avatar;

	public String getAvatar() {
		return avatar;
	}
	public String getHuanXinId() {
		return huanXinId;
	}

}
