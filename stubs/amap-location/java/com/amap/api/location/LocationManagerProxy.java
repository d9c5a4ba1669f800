// Stand-in for the AMap location SDK's LocationManagerProxy: a device service, so it hands on the
// fixes of Android's own LocationManager as AMapLocations, with the address and city the fix's
// extras ("address", "city") name, else those Android's Geocoder gives for it.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private final Context context;
	private final LocationManager manager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> relays = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context.getApplicationContext());
	}

	/**
	 * Sends listener a fix every minTime ms or minDistance m; a negative minTime asks for a single
	 * fix. LocationProviderProxy.AMapNetwork (the SDK's network positioning) is Android's network
	 * provider.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		String source = LocationProviderProxy.AMapNetwork.equals(provider) ? LocationManager.NETWORK_PROVIDER
				: provider;
		final boolean once = minTime < 0;
		LocationListener relay = new LocationListener() {
			@Override
			public void onLocationChanged(Location fix) {
				if (once) {
					LocationManagerProxy.this.removeUpdates(listener);
				}
				listener.onLocationChanged(locate(fix));
			}

			@Override
			public void onStatusChanged(String name, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String name) {
			}

			@Override
			public void onProviderDisabled(String name) {
			}
		};
		relays.put(listener, relay);
		try {
			manager.requestLocationUpdates(source, Math.max(minTime, 0), minDistance, relay,
					Looper.getMainLooper());
		} catch (SecurityException e) {
			relays.remove(listener);
			final AMapLocation failed = new AMapLocation(source, AMapLocException.NO_PERMISSION);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onLocationChanged(failed);
				}
			});
		}
	}

	/** Stops the fixes for listener. */
	public void removeUpdates(AMapLocationListener listener) {
		LocationListener relay = relays.remove(listener);
		if (relay != null) {
			manager.removeUpdates(relay);
		}
	}

	/** Stops every request of this manager. */
	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(relays.keySet())) {
			removeUpdates(listener);
		}
	}

	private AMapLocation locate(Location fix) {
		String address = "";
		String city = "";
		Bundle extras = fix.getExtras();
		if (extras != null && extras.containsKey("address")) {
			// A provider (or a test's simulated fix) that names the place keeps its own names.
			return new AMapLocation(fix, extras.getString("address", ""), extras.getString("city", ""));
		}
		// Here the address and city come from Android's Geocoder, which may be absent or find
		// nothing. The AMap SDK instead takes them from its own positioning service.
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(),
						fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address place = found.get(0);
					if (place.getMaxAddressLineIndex() >= 0) {
						address = place.getAddressLine(0);
					}
					if (place.getLocality() != null) {
						city = place.getLocality();
					}
				}
			} catch (IOException e) {
				// No geocoder service: the fix goes on without an address.
			}
		}
		return new AMapLocation(fix, address, city);
	}
}
