// Stand-in for the AMap location SDK's AMapLocation: an Android Location fix with its error info
// (getAMapException()), street address (getAddress()) and city (getCity()).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private final AMapLocException error;
	private final String address;
	private final String city;

	AMapLocation(Location fix, String address, String city) {
		super(fix);
		this.error = new AMapLocException(0);
		this.address = address;
		this.city = city;
	}

	AMapLocation(String provider, int errorCode) {
		super(provider);
		this.error = new AMapLocException(errorCode);
		this.address = "";
		this.city = "";
	}

	public AMapLocException getAMapException() {
		return error;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}
}
