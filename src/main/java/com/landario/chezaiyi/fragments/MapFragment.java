/*
 * Places markers for one day's media on an AMap map and opens the chosen item in another activity.
 * onCreate creates the lists. onCreateView sets up the map with this fragment as its location
 * source and its marker and info-window handler. activate starts location updates, sets day to
 * today and requests photos or videos through a signed request whose listeners receive this
 * fragment. fillInfoWindow and onInfoWindowClick read photoList by marker period, so the markers
 * on the map have to match the current photoList.
 */
package com.landario.chezaiyi.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.activity.ScanPhotoActivity;
import com.landario.chezaiyi.activity.VideoActivity;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.FileUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one day's photos ("xiangce") or, for any other mediaType, videos as map markers. Each
 * marker's period is its index in photoList plus 1 (the SDK raises a period below 1 to 1).
 */
public class MapFragment extends Fragment implements com.amap.api.location.AMapLocationListener,
		AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter, LocationSource {

	private View										rootView;

	private MapView										mapView;
	private AMap										map;
	private String										mediaType;
	private LocationSource.OnLocationChangedListener	locationListener;
	private LocationManagerProxy locationManager;

	private double										latitude;
	private double										longitude;
	private String										day;

	/**
	 * Holds one map per media item, read by key: image for the info window, album_id for photos
	 * and path for videos. Marker period minus 1 is the index into it.
	 */
	List												photoList;
	private List										markerPoints;

	/**
	 * mediaType decides the behaviour: xiangce loads photos, shipin shows the play icon, and any
	 * other value loads videos.
	 */
	public MapFragment(String type) {
		mediaType = type;
	}

	/**
	 * The fragment manager re-creates the fragment with this one; mediaType then stays null.
	 */
	public MapFragment() {
	}

	/**
	 * Sets the map up before any location arrives: zoom 10, a custom location icon with a
	 * zero-width stroke, and this fragment as location source and as marker and info-window
	 * handler. The location source is set before my-location is enabled, so the map uses this
	 * fragment's activate and deactivate.
	 */
	private void initMap(Bundle savedInstanceState, View rootView) {
		mapView = (MapView) rootView.findViewById(R.id.photo_map);
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();
		MyLocationStyle locationStyle = new MyLocationStyle();
		map.moveCamera(CameraUpdateFactory.zoomTo(10));
		locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		locationStyle.strokeColor(0xFFFF);
		locationStyle.radiusFillColor(0xFFFFFF);
		locationStyle.strokeWidth(0.0f);
		map.setMyLocationStyle(locationStyle);
		map.setLocationSource(this);
		map.getUiSettings().setMyLocationButtonEnabled(true);

		map.setMyLocationEnabled(true);
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);
		map.setInfoWindowAdapter(this);
	}

	/**
	 * Uses marker period minus 1 as the photoList index, so a marker with period 3 shows the image
	 * of entry 2.
	 */
	private void fillInfoWindow(Marker marker, View view) {
		ImageView photo = (ImageView) view
				.findViewById(R.id.map_infowindow_image);
		int index = marker.getPeriod() - 1;
		MyApplication.imageLoader.displayImage(
				(String) ((Map) photoList.get(index)).get("image"), photo,
				MyApplication.displayOptions);
		TextView count = (TextView) view.findViewById(R.id.map_infowindow_count);
	}

	/**
	 * For each item, parses the lat and lan strings as doubles and adds an azure marker with
	 * period i + 1, so the first item gets period 1 and maps back to index 0. A missing or
	 * non-numeric value makes Double.parseDouble throw. Nothing is added while map is null, and
	 * latitude and longitude end up holding the last item's position.
	 */
	void addMarkers(List images) {
		if (map != null) {
			for (int i = 0; i < images.size(); i++) {
				latitude = Double.parseDouble((String) ((Map) images.get(i))
						.get("lat"));
				longitude = Double.parseDouble((String) ((Map) images.get(i))
						.get("lan"));
				LatLng location = new LatLng(latitude, longitude);
				map.addMarker(new MarkerOptions().position(location).title("")
						.snippet("")
						.period(i + 1)
						.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
				markerPoints.add(location);
			}
		}
	}

	/**
	 * Clears photoList first, then sends car_tach_id and day to ApiUrls.albumDayUrl, with
	 * MapAlbumListener and MapAlbumErrorListener both built around this fragment.
	 */
	public void loadAlbumPhotos() {
		photoList.clear();
		Map params = new HashMap();
		params.put("car_tach_id", FileUtils.getTachId(getActivity()));
		params.put("day", day);
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.albumDayUrl, params, new MapAlbumListener(this),
				new MapAlbumErrorListener(this));
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only fixes with error code 0 move the camera there at zoom 16 and replace latitude and
		// longitude.
		if (locationListener != null && location != null) {
			if (location.getAMapException().getErrorCode() == 0) {
				mapView.setVisibility(View.VISIBLE);
				locationListener.onLocationChanged(location);
				map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(),location.getLongitude())));
				map.moveCamera(CameraUpdateFactory.zoomTo(16));
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		}
	}

	public void setDay(String day) {
		this.day = day;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy
					.getInstance(getActivity());
			locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, this);
		}
		// Calendar.MONTH counts from 0, hence the + 1. No zero padding is added, so month 3 and
		// day 5 appear as 3 and 5. Any value set earlier through setDay is overwritten here.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int day = Calendar.getInstance().get(Calendar.DATE);
		this.day = "" + year + "-" + month + "-" + day;
		// Only the exact string xiangce loads photos; any other mediaType, including null after
		// re-creation, loads videos.
		if ("xiangce".equals(mediaType)) {
			loadAlbumPhotos();
		} else {
			loadVideos();
		}
	}

	/**
	 * Builds the same request as loadAlbumPhotos but sends it to ApiUrls.video10DayUrl with the
	 * video listeners.
	 */
	public void loadVideos() {
		photoList.clear();
		Map params = new HashMap();
		params.put("car_tach_id", FileUtils.getTachId(getActivity()));
		params.put("day", day);
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.video10DayUrl, params, new MapVideoListener(this),
				new MapVideoErrorListener(this));
	}

	public void clearMarkers() {
		map.clear();
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Inflates a fresh window every time one is shown; the play icon is made visible only for
		// shipin.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.map_infowindow, null);
		ImageView play = (ImageView) view.findViewById(R.id.infowindow_play);
		if ("shipin".equals(mediaType)) {
			play.setVisibility(View.VISIBLE);
		}
		fillInfoWindow(marker, view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photoList = new ArrayList();
		markerPoints = new ArrayList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.photo_map, container, false);
		initMap(savedInstanceState, rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Intent intent = null;
		if ("xiangce".equals(mediaType)) {
			intent = new Intent(getActivity(), ScanPhotoActivity.class);
			// marker.getPeriod() - 1 must still be a valid index into photoList, which a reload may
			// have cleared.
			intent.putExtra("album_id",
					(String) ((Map) photoList.get(marker.getPeriod() - 1))
							.get("album_id"));
		} else {
			intent = new Intent(getActivity(), VideoActivity.class);
			// A path shorter than 22 characters makes the substring below throw
			// StringIndexOutOfBoundsException.
			String path = (String) ((Map) photoList.get(marker.getPeriod() - 1))
					.get("path");
			// the video is passed on by the last 22 characters of its path
			intent.putExtra("path", path.substring(path.length() - 22, path.length()));
		}
		startActivity(intent);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Toggles the info window and returns true, which consumes the click so the map applies no
		// marker-click behaviour of its own.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing also deactivates location updates, so no fixes arrive while the fragment is
		// paused.
		mapView.onPause();
		deactivate();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
