// Stand-in for the AMap location SDK's AMapLocation: an Android Location fix with its error info
// (c()), street address (k()) and city (f()).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final AMapLocationError error;
	private final String address;
	private final String city;

	AMapLocation(Location fix, String address, String city) {
		super(fix);
		this.error = new AMapLocationError(0);
		this.address = address;
		this.city = city;
	}

	AMapLocation(String provider, int errorCode) {
		super(provider);
		this.error = new AMapLocationError(errorCode);
		this.address = "";
		this.city = "";
	}

	public AMapLocationError c() {
		return error;
	}

	public String k() {
		return address;
	}

	public String f() {
		return city;
	}
}
