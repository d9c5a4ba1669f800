/*
 * Holds one photo's image path, latitude and longitude as strings; lon has no getter and is read
 * through its public field.
 */
package com.landario.chezaiyi.model;

import java.io.Serializable;

public class AlbumPhoto implements Serializable{
	public String imagePath;
	public String lat;
	public String lon;
	/**
	 * Serializable, so instances can be put into an Intent or Bundle. Fields are public and can
	 * also be read directly.
	 */
	public String getImagePath() {
		return imagePath;
	}

	
	
	public String getLat() {
		return lat;
	}

}
