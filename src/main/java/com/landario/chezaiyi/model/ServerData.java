package com.landario.chezaiyi.model;

import java.io.Serializable;

public class ServerData implements Serializable{
	public String name;
	public String phone;
	public String address;
	/**
	 * Serializable, so instances can be put into an Intent or Bundle. Fields are public and can
	 * also be read directly.
	 */
	public String getName() {
		return name;
	}

	
	
	public String getPhone() {
		return phone;
	}

}
