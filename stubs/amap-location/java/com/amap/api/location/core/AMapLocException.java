// Stand-in for the AMap location SDK's AMapLocException (AMapLocation.getAMapException()):
// getErrorCode() is the error code, 0 when the fix is good.
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	/** No location permission (the SDK's code for it). */
	public static final int NO_PERMISSION = 12;

	private final int code;

	public AMapLocException(int code) {
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}
}
