/*
 * Acts as the map's location source. activate stores the map's listener and starts network
 * location updates with a 60000 interval and a 10 distance. deactivate stops and destroys the
 * location manager. Each successful fix is passed to the map listener, centres the map at zoom 16,
 * shows the address, stores the point in lastPoint, makes the map visible and sets
 * RouteFragment.naviTitle to the city.
 */
package com.landario.chezaiyi.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class LocationFragment extends Fragment implements
		com.amap.api.location.AMapLocationListener, LocationSource {

	MapView												mapView;
	LocationSource.OnLocationChangedListener			listener;
	LocationManagerProxy							locationManager;
	AMap												map;

	public LatLonPoint									lastPoint;
	TextView addressText;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (listener != null && location != null) {
			// An error code of 0 marks a successful fix; any other fix is dropped without touching
			// the map or the fields.
			if (location.getAMapException().getErrorCode() == 0) {
				listener.onLocationChanged(location);
				map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(),location.getLongitude())));
				map.moveCamera(CameraUpdateFactory.zoomTo(16));
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				addressText.setText(location.getAddress());
				lastPoint = new LatLonPoint(lat, lng);
				mapView.setVisibility(View.VISIBLE);
				RouteFragment.naviTitle=location.getCity();
			}
		}
	}

	@Override
	public void activate(
			LocationSource.OnLocationChangedListener onLocationChangedListener) {
		listener = onLocationChangedListener;
		// The null check stops repeated activate calls from starting a second request; deactivate
		// nulls the field, so the next activate starts afresh.
		if (locationManager == null) {
			locationManager = LocationManagerProxy
					.getInstance(getActivity());
			locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 60000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}
}
