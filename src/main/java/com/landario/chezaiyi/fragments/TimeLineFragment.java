/*
 * Shows a car's albums or videos as an expandable timeline, grouped under the key of each group in
 * the server response. mediaType chooses the kind: "xiangce" loads albums and "shipin" loads
 * videos. Data comes from a paged request when a network was present at onCreate, and otherwise
 * from a cache file in the external cache directory. The response listeners reach the private
 * parse and cache methods through the static helpers, and parsing appends groups to the parallel
 * groupTitles and childItems lists. Pull to refresh restarts at page 1, load-more asks for the
 * next page, and tapping a child opens the album or plays or downloads the video.
 */
package com.landario.chezaiyi.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.activity.ScanPhotoActivity;
import com.landario.chezaiyi.activity.VideoActivity;
import com.landario.chezaiyi.adapter.StatusExpandableAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshListener;
import com.lidroid.xutils.HttpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineFragment extends Fragment implements ExpandableListView.OnChildClickListener,PullToRefreshListener{
	
	ExpandableListView listView;
	ArrayList groupTitles;
	ArrayList childItems;
	StatusExpandableAdapter adapter;
	PullToRefreshLayout refreshLayout;
	String mediaType;
	private String carTachId;
	/**
	 * Page number sent as p; onRefresh resets it to 1 and onLoadMore raises it before each
	 * request.
	 */
	private int page=1;
	/**
	 * Measured once in onCreate, so later refresh and load-more calls use this value rather than
	 * the current connection state.
	 */
	private boolean hasNetwork;
	/**
	 * Set in onCreateView to albumlist or videolist in the external cache directory, depending on
	 * mediaType.
	 */
	private String cacheFilePath;

	public TimeLineFragment(String mediaType){
		this.mediaType=mediaType;
	}
	
	/**
	 * Leaves mediaType null, so onCreateView neither loads any data nor sets cacheFilePath.
	 */
	public TimeLineFragment() {
	}
	
	private void loadFromCache(){
		// Lines are joined without their line breaks, which does not change how the JSON parses.
		StringBuffer sb=new StringBuffer();
		try {
			FileReader fr = new FileReader(cacheFilePath);
			BufferedReader br=new BufferedReader(fr);
			String line = "";
			while((line=br.readLine())!=null){
				sb.append(line);
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String json=sb.toString();
		JSONObject job;
		try {
			// Text that is not a JSON object makes this throw; the exception is caught below and
			// the list gets no adapter.
			job = new JSONObject(json);
			String result=job.optString("errcode");
			// Only errcode "0" fills the list, and any mediaType other than "xiangce" is parsed as
			// videos.
			if("0".equals(result)){
				JSONArray jbody=job.optJSONArray("body");
				if("xiangce".equals(mediaType))
					parseAlbums(jbody);
				else
					parseVideos(jbody);
				adapter=new StatusExpandableAdapter(getActivity(), groupTitles , childItems,mediaType);
				listView.setAdapter(adapter);
			}
			// Every group is expanded; if nothing was parsed, the loop does nothing.
			for (int i = 0; i < groupTitles.size(); i++) {
				listView.expandGroup(i);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
	}
	
	
	private void initViews(View rootView){
		refreshLayout = (PullToRefreshLayout)rootView.findViewById(R.id.time_refreshview);
		refreshLayout.setOnRefreshListener(this);
		listView = (ExpandableListView)rootView.findViewById(R.id.time_line_expandlist);
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(TimeLineFragment.this);
		listView.setOnGroupClickListener(new TimeLineGroupClickListener(this));
	}

	/**
	 * Lets the listener classes reach the private writeCache; parseAlbums and parseVideos do the
	 * same for the parse methods.
	 */
	static void writeCache(TimeLineFragment fragment, String json) {
		fragment.writeCache(json);
	}

	static void parseAlbums(TimeLineFragment fragment, JSONArray data) throws JSONException {
		fragment.parseAlbums(data);
	}
	
	private void loadAlbums(final PullToRefreshLayout layout,final boolean refresh){
		Map<String, String> params=new HashMap<String, String>();
		params.put("car_tach_id", carTachId);
		params.put("p", page+"");
		// The response goes to TimeLineAlbumListener together with the refresh flag, and errors go
		// to TimeLineAlbumErrorListener.
		RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.ablumListUrl, params, new TimeLineAlbumListener(this, refresh), new TimeLineAlbumErrorListener(this, refresh));
	}
	
	private void writeCache(String json){
		
		
		try {
			// false opens the file for overwriting, so the cache holds only the last response
			// written.
			FileWriter fw = new FileWriter(cacheFilePath, false);
			fw.write(json);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	private void parseAlbums(JSONArray data) throws JSONException{
		// Each element becomes one group. Its key is appended to groupTitles and its data entries,
		// as maps of four fields, to childItems at the same index, keeping the two lists aligned.
		// Groups are added after any already present, and a missing data array throws
		// JSONException to the caller.
		for (int i = 0; i < data.length(); i++) {
			ArrayList child=new ArrayList();
			JSONObject ablum = data.getJSONObject(i);
			String key = ablum.optString("key");
			groupTitles.add(key);
			JSONArray childs=ablum.getJSONArray("data");
			for (int j = 0; j < childs.length(); j++) {
				HashMap map = new HashMap();
				JSONObject job = childs.optJSONObject(j);
				String album_id = job.optString("album_id");
				String create_time = job.optString("create_time");
				String pic_num = job.optString("pic_num");
				String image_path = job.optString("image_path");
				map.put("album_id", album_id);
				map.put("create_time", create_time);
				map.put("pic_num", pic_num);
				map.put("image_path", image_path);
				child.add(map);
			}
			childItems.add(child);
			}
	}

	static void parseVideos(TimeLineFragment fragment, JSONArray data) throws JSONException {
		fragment.parseVideos(data);
	}
	
	private void loadVideos(final PullToRefreshLayout layout,final boolean refresh){
		Map<String, String> params=new HashMap<String, String>();
		params.put("car_tach_id", carTachId);
		params.put("p", page+"");
		// The video listener also receives the pull-to-refresh layout.
		RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.video10ListUrl, params, new TimeLineVideoListener(this, refresh,layout), new TimeLineVideoErrorListener(this, refresh));
	}

	private void downloadVideo(String path) {
		// Saves into the DCIM directory under the URL's file name, the same path onChildClick
		// checks before it downloads.
		String filePath = new StringBuilder(String.valueOf(FileUtils.getDcimDir(getActivity()))).append(File.separator).append(CommonUtils.getFileName(path)).toString();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(path, filePath, true, true, new TimeLineHttpCallback(this));
	}
	
	private void parseVideos(JSONArray data) throws JSONException{
		// An empty page shows the no-more-data toast, and the loop below then adds nothing.
		if(data.length()<1)
			Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
		
		for (int i = 0; i < data.length(); i++) {
			ArrayList child=new ArrayList();
			JSONObject ablum = data.getJSONObject(i);
			String key = ablum.optString("key");
			groupTitles.add(key);
			JSONArray childs=ablum.getJSONArray("data");
			for (int j = 0; j < childs.length(); j++) {
				// Each video is kept as a map of seven string fields; onChildClick reads
				// video_path and size from it.
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject video = childs.optJSONObject(j);
				String id = video.optString("id");
				String video_path = video.optString("video_path");
				String image_path = video.optString("image_path");
				String lon = video.optString("lon");
				String lat = video.optString("lat");
				String create_time = video.optString("create_time");
				String size = video.optString("size");
				map.put("id", id);
				map.put("lon", lon);
				map.put("lat", lat);
				map.put("image_path", image_path);
				map.put("create_time", create_time);
				map.put("video_path", video_path);
				map.put("size", size);
				child.add(map);
			}
			childItems.add(child);
			}
	}

	@Override
	public void onRefresh(final PullToRefreshLayout layout) {
		if(hasNetwork){
			// A refresh starts again from page 1 and passes refresh true to the listener.
			page=1;
			if("xiangce".equals(mediaType))
				loadAlbums(layout,true);
			else if("shipin".equals(mediaType))
				loadVideos(layout, true);
		}else{
			// Without a network, no request is made; TimeLineLoadFailHandler is triggered after
			// 1.5 seconds instead.
			new TimeLineLoadFailHandler(this, layout).sendEmptyMessageDelayed(0, 1500);
		}
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout layout) {
		if(hasNetwork){
			// The page is raised before the request, so after the first page the next call asks
			// for page 2.
			page++;
			if("xiangce".equals(mediaType))
				loadAlbums(layout,false);
			else if("shipin".equals(mediaType))
				loadVideos(layout, false);
		}else{
			new TimeLineLoadMoreFailHandler(this, layout).sendEmptyMessageDelayed(0, 1500);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent();
		// groupPosition and childPosition index childItems directly, which relies on it staying
		// aligned with groupTitles.
		ArrayList itemsInGroup = (ArrayList) childItems.get(groupPosition);
		if("xiangce".equals(mediaType)){
			intent.putExtra("album_id",(String)((HashMap)itemsInGroup.get(childPosition)).get("album_id"));
			intent.setClass(getActivity(), ScanPhotoActivity.class);
			startActivity(intent);
		}
		else if("shipin".equals(mediaType)){
			String videoUrl = (String)((HashMap)((ArrayList) childItems.get(groupPosition)).get(childPosition)).get("video_path");
			String size = (String)((HashMap)((ArrayList) childItems.get(groupPosition)).get(childPosition)).get("size");
			// The size must be a decimal integer once trimmed, or parseInt throws; for example, "
			// 2048" becomes 2048.
			size = size!=null?size.trim():size;
			int length = Integer.parseInt(size);
			String fileName = CommonUtils.getFileName(videoUrl);
			
			File localFile = new File(new StringBuilder(String.valueOf(FileUtils.getDcimDir(getActivity()))).append(File.separator).append(fileName).toString());
			// A local copy plays only if its length equals the server's size exactly; a partial or
			// different file leads to a new download. VideoActivity receives the file name, not
			// the full path.
			if(localFile.exists() && localFile.length()==length){
				Intent videoIntent = new Intent(getActivity(),VideoActivity.class);
				videoIntent.putExtra("path", fileName);
				startActivity(videoIntent);
			}
			else{
				downloadVideo(videoUrl);
			}
		}
	
		
		// Returning true marks every child click as handled.
		return true;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tach id and the empty lists are set here, before onCreateView starts any load that
		// fills them.
		carTachId = FileUtils.getTachId(getActivity());
		childItems= new ArrayList();
		groupTitles=new ArrayList();
		hasNetwork=CommonUtils.isNetworkConnected(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.time_line, container, false);
		initViews(view);
		if("xiangce".equals(mediaType)){
			cacheFilePath = getActivity().getExternalCacheDir()+File.separator+"albumlist";
			// Online, the first page is requested with refresh true; offline, the last saved
			// response is shown.
			if(hasNetwork){
			loadAlbums(refreshLayout,true);
			}
			else{
				loadFromCache();
			}
				
		}
		else if("shipin".equals(mediaType)){
			cacheFilePath = getActivity().getExternalCacheDir()+File.separator+"videolist";
			if(hasNetwork){
			loadVideos(refreshLayout, true);
			}
			else {
				loadFromCache();
			}
		}
			
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

}
