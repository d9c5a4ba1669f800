/*
 * Lets the user pick a start point, an end point and a routing preference, draws the driving route
 * on an AMap map, and drives a remote navigator by sending it text chat messages. Points arrive
 * through setStartPoint and setEndPoint after the city search screen is shown. A new end point or
 * spinner choice reruns calculateRoute while the map is visible, and onDriveRouteSearched draws
 * the result. The zoom, overview, recover, HUD and finish buttons each send a fixed NAVI_COMMAND
 * text. startNavigation sends both points and the mode index as a query string. mapView, map,
 * lastPoint and addressText are inherited from LocationFragment.
 */
package com.landario.chezaiyi.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.activity.NaviActivity;
import com.landario.chezaiyi.activity.SendMessageCallback;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteFragment extends LocationFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {

	public static String TAG="RouteFragment";
	
	private RouteSearch routeSearch;
	private DriveRouteResult driveResult;
	
	public static String naviTitle;
	private Button startNaviButton,finishButton,zoomUpButton,zoomDownButton,displayAllButton,recoverButton,hudButton;
	private Spinner modeSpinner;
	private ProgressDialog searchDialog;
	ProgressDialog navingDialog;
	private String chatUserName;
	private NaviActivity naviActivity;
	
	/**
	 * Built when the fragment object is created, so MyApplication.appContext must already be set.
	 * The order of these six labels fixes the mode index used by modeIndex and by the spinner.
	 */
	String[] routeModes={
			MyApplication.appContext.getResources().getString(R.string.speed_first),
			MyApplication.appContext.getResources().getString(R.string.cost_first),
			MyApplication.appContext.getResources().getString(R.string.distance_first),
			MyApplication.appContext.getResources().getString(R.string.avoid_highway),
            MyApplication.appContext.getResources().getString(R.string.time_first),
            MyApplication.appContext.getResources().getString(R.string.avoid_jam)
			};
	private List messages=new ArrayList();

	private View startPointContainer,endPointContainer;

	private TextView endPointView;
	public LatLonPoint endPoint;

	/**
	 * Defaults to the first label, so a search uses index 0 until the spinner reports another
	 * choice.
	 */
	private String selectedMode = routeModes[0];
	
	/**
	 * Receives message 1, which startNavigation posts two seconds after showing navingDialog.
	 */
	private Handler handler = new RouteFragmentHandler(this);
	
	/**
	 * Turns a label back into its position in routeModes by comparing it with each entry in turn;
	 * a label that matches none also gives 0. For example, the avoid-highway label gives 3, which
	 * is passed to DriveRouteQuery and sent as the mode value.
	 */
	private int modeIndex(String mode){
		int index = 0;
		
		if(routeModes[0].equals(mode)){
			index = 0;
		}
		else if(routeModes[1].equals(mode)){
			index = 1;
		}
		else if(routeModes[2].equals(mode)){
			index = 2;
		}
		else if(routeModes[3].equals(mode)){
			index = 3;
		}
		else if(routeModes[4].equals(mode)){
			index = 4;
		}
		else if(routeModes[5].equals(mode)){
			index = 5;
		}
		
		return index;
	}
	
	private void initViews(View rootView){
		mapView = (MapView)rootView.findViewById(R.id.navi_map);
		finishButton=(Button) rootView.findViewById(R.id.finish);
		startNaviButton=(Button) rootView.findViewById(R.id.startNavi);
		modeSpinner=(Spinner) rootView.findViewById(R.id.navi_spinner);
		startPointContainer=rootView.findViewById(R.id.startpoint_container);
		addressText=(TextView) rootView.findViewById(R.id.start_point);
		endPointView=(TextView) rootView.findViewById(R.id.end_point);
		endPointContainer=rootView.findViewById(R.id.endpoint_container);
		zoomUpButton=(Button) rootView.findViewById(R.id.zoomUp);
		zoomDownButton=(Button) rootView.findViewById(R.id.zoomDown);
		displayAllButton=(Button) rootView.findViewById(R.id.displayall);
		recoverButton=(Button) rootView.findViewById(R.id.recover);
		hudButton=(Button) rootView.findViewById(R.id.hud);
		
		startPointContainer.setOnClickListener(this);
		endPointContainer.setOnClickListener(this);
		zoomUpButton.setOnClickListener(this);
		zoomDownButton.setOnClickListener(this);
		displayAllButton.setOnClickListener(this);
		recoverButton.setOnClickListener(this);
		hudButton.setOnClickListener(this);
		
		// The spinner lists routeModes in order, so a selected position is also an index into that
		// array.
		ArrayAdapter modeAdapter=new ArrayAdapter(getActivity(), R.layout.spiner_list_item, routeModes);  
		finishButton.setOnClickListener(this);
		modeSpinner.setAdapter(modeAdapter);
	}

	
	/**
	 * Ignores a null point or an empty name. The point is copied into lastPoint, but unlike
	 * setEndPoint, no route search starts here.
	 */
	public void setStartPoint(String startpoint, LatLonPoint point){
		if(point!=null&&!TextUtils.isEmpty(startpoint)){
			addressText.setText(startpoint);
			lastPoint=new LatLonPoint(point.getLatitude(), point.getLongitude());
		}
	}
	
	public void setEndPoint(String endpoint, LatLonPoint point){
		if(point!=null&&!TextUtils.isEmpty(endpoint)){
			endPointView.setText(endpoint);
			endPoint=new LatLonPoint(point.getLatitude(), point.getLongitude());
			// Recalculates at once only while the map view is visible; otherwise the point is just
			// stored.
			if(mapView.getVisibility()==View.VISIBLE
					&&endPoint!=null )
				calculateRoute();
		}
	}
	private void sendChatMessage(String msg){
		// Messages go to the user id read in onCreateView, and if that name is not valid the text
		// is dropped without notice. The message is added to the local conversation before
		// sending, and the send result goes to SendMessageCallback.
		if (CommonUtils.isUserNameValid(chatUserName)){
			EMConversation conversation = EMChatManager.getInstance().getConversation(chatUserName);
	        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
	        TextMessageBody body = new TextMessageBody(msg);
	        //设置消息body
	        message.addBody(body);
	        message.setReceipt(chatUserName);
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(this));
		}
	}
	
	public void startNavigation(){
		// Both points are required. The dialog cannot be cancelled by touching outside it, and
		// message 1 is queued to the handler for two seconds later.
		if(lastPoint!=null&&endPoint!=null){
			navingDialog=new ProgressDialog(getActivity());
			navingDialog.setMessage(getActivity().getResources().getString(R.string.naving));
			navingDialog.setCanceledOnTouchOutside(false);
			navingDialog.show();
			handler.sendEmptyMessageDelayed(1, 2000);
			Map<String,String> jsonMap=new HashMap<String, String>();  
			// Each point is written as latitude, comma, longitude; for example, a start at 39.9,
			// 116.4 gives "39.9,116.4". mode is the index of selectedMode written as text.
			jsonMap.put("startpoint", new StringBuilder().append(lastPoint.getLatitude()).append(",").append(lastPoint.getLongitude()).toString());
			jsonMap.put("endpoint", new StringBuilder().append(endPoint.getLatitude()).append(",").append(endPoint.getLongitude()).toString());
			jsonMap.put("mode", modeIndex(selectedMode)+"");
			sendChatMessage(CommonUtils.toQueryString(jsonMap));
		}else{
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.input_endpoint),Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host activity to be a NaviActivity, since onClick and
		// onLocationChanged use its methods and fields.
		naviActivity=(NaviActivity) getActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both containers open the same city search screen and differ only in the searchMode
		// value, which is set after the screen is shown.
		case R.id.startpoint_container:
			naviActivity.showCitySearchFragment();
			CitySearchFragment.searchMode = 0;
			break;
		case R.id.endpoint_container:
			naviActivity.showCitySearchFragment();
			CitySearchFragment.searchMode = 69905;
			break;
		// These four buttons only send a fixed command text; the local map does not change.
		case R.id.zoomUp :
			sendChatMessage("NAVI_COMMAND-1");
			break;
		case R.id.zoomDown :
			sendChatMessage("NAVI_COMMAND-2");
			break;
		case R.id.displayall :
			sendChatMessage("NAVI_COMMAND-3");
			break;
		case R.id.recover :
			sendChatMessage("NAVI_COMMAND-4");
			break;
		case R.id.hud :
			// The label decides the command. When it reads HUD, command 6 is sent; otherwise the
			// label is set to HUD and command 5 is sent, so 5 goes out only on the first press
			// while the label reads something else.
			if(hudButton.getText().equals("HUD")){
				sendChatMessage("NAVI_COMMAND-6");
			}else{
				hudButton.setText("HUD");
				sendChatMessage("NAVI_COMMAND-5");
			}
			break;
		case R.id.finish:
			// finish destroys this fragment, and onDestroy then destroys the map view once.
			getActivity().finish();
			// finish only schedules the activity's teardown, so this send still runs with the
			// fragment's fields in place.
			sendChatMessage("NAVI_COMMAND-0");
			break;
		case R.id.startNavi:
			// A missing end point shows the prompt, while an end point with a zero latitude or
			// longitude is ignored without any message.
			if(endPoint!=null){
				if(endPoint.getLatitude() != 0 && endPoint.getLongitude()!=0)
					startNavigation();
			}else{
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.input_endpoint),Toast.LENGTH_SHORT).show();
			}
			break;
			default:
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_navi, null);
		// Read on each view creation; sendChatMessage uses it as both the conversation id and the
		// receiver.
		chatUserName = FileUtils.getTachHuanxinId(getActivity());
		searchDialog = new ProgressDialog(getActivity());
		searchDialog.setMessage(getActivity().getResources().getString(R.string.start_route));
		// initViews assigns mapView, so it must run before mapView.onCreate.
		initViews(view);
		// Passes the saved state into the MapView's own lifecycle, which onResume, onPause and
		// onDestroy then continue.
		mapView.onCreate(savedInstanceState);
		this.map = mapView.getMap();
		map.setLocationSource(this);// 设置定位监听
		map.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		map.setOnMarkerClickListener(this);
		// The route search and its listener exist before the spinner listener is attached, because
		// onItemSelected can call calculateRoute, which uses routeSearch and searchDialog.
		routeSearch = new RouteSearch(getActivity());
		routeSearch.setRouteSearchListener(this);
		modeSpinner.setOnItemSelectedListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The MapView is destroyed after the fragment's own onDestroy has run.
		mapView.onDestroy();
	}


	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// CODE_AMAP_SUCCESS is success. Only the first path is drawn, and map.clear removes earlier
		// overlays and markers first. The network and key codes get their messages, and any other
		// code gets the unknown-error message.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// The result is kept in driveResult, and an empty or missing path list counts as a
			// failed search.
			if (result != null && result.getPaths() != null&& result.getPaths().size() > 0) {
				 driveResult = result;
				DrivePath drivePath = driveResult.getPaths()
						.get(0);
				map.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						getActivity(), map, drivePath,
						driveResult.getStartPos(),
						driveResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				// Through-point and node icons are switched off before addToMap draws the path,
				// and zoomToSpan then moves the camera to fit the route.
				drivingRouteOverlay.setThroughPointIconVisibility(false);
				drivingRouteOverlay.setNodeIconVisibility(false);
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
				
			} else {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.search_fail),Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION) {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
		} else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.key_error),Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.unknow_error),Toast.LENGTH_SHORT).show();
		}
		
		// Dismissed for every rCode, matching the show in calculateRoute.
		searchDialog.dismiss();
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	public void calculateRoute(){
		// The pair is built before the null check; with no start point, nothing is searched and no
		// dialog appears.
		RouteSearch.FromAndTo fromAndTo=new RouteSearch.FromAndTo(lastPoint, endPoint);
			if(lastPoint!=null){
				searchDialog.show();
				// No pass-through points, no avoided areas and an empty avoided-road name are
				// given, so only the mode index shapes the route.
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
						fromAndTo, modeIndex(selectedMode), null, null, "");
				// Returns at once; the result arrives later in onDriveRouteSearched.
				routeSearch.calculateDriveRouteAsyn(query );
			}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		super.onLocationChanged(location);
		// The start button gets its listener only here, so it does nothing until the first
		// location update. Later updates just set the same listener again.
		startNaviButton.setOnClickListener(this);
		NaviActivity activity=(NaviActivity) getActivity();
		// naviTitle is static and is not assigned in this class; it is copied to the activity's
		// title text and to selectedCity on every update.
		activity.timeText.setText(naviTitle);
		activity.selectedCity =naviTitle;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// position indexes routeModes because the spinner's adapter was built from that array.
		selectedMode=routeModes[position];
		// As in setEndPoint, the route is recalculated only when the map is visible and an end
		// point exists.
		if(mapView.getVisibility()==View.VISIBLE){
			if(endPoint!=null)
				calculateRoute();
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Sets the end point from the marker without updating endPointView or starting a search.
		// Returning false leaves AMap's default marker-click behaviour in place.
		endPoint=new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
		return false;
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {

	}
	
	@Override
	public void onPause() {
		super.onPause();
    	// deactivate is the LocationSource call for the source registered in onCreateView; it runs
    	// after the map view is paused.
    	mapView.onPause();
    	deactivate();
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    	mapView.onResume();
    }
}
