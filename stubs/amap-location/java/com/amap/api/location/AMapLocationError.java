// Stand-in for the AMap location SDK's location error info (AMapLocation.c()): a() is the error
// code, 0 when the fix is good.
package com.amap.api.location;

public class AMapLocationError {

	/** No location permission (the SDK's code for it). */
	public static final int NO_PERMISSION = 12;

	private final int code;

	AMapLocationError(int code) {
		this.code = code;
	}

	public int a() {
		return code;
	}
}
