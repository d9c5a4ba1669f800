/*
 * Holds a location fix as an AMap 2D LatLng together with its accuracy and a time value. Each
 * field is set through its own setter, since there is no constructor taking them.
 */
package com.landario.chezaiyi.model;

import com.amap.api.maps2d.model.LatLng;

public class Position {

	private double accuracy;
	private LatLng latLng;
	private long time;
	
	public LatLng getLatLng() {
		return latLng;
	}
	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}
	public void setTime(long time) {
		this.time = time;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
	public double getAccuracy() {
		return accuracy;
	}


}
