/*
 * Shows the photos of one album in a swipeable gallery with one dot per photo, and lets the user
 * save the current photo or crop it for editing. onCreate requests the album's photo list by the
 * "album_id" extra. setupPager builds the dots and the adapter from photos, so that list must be
 * filled first. currentIndex, kept by the page callbacks, picks the photo that save and crop act
 * on. A crop goes to the system crop activity and returns in onActivityResult, which saves it and
 * starts a reverse geocode; onRegeocodeSearched then opens EditPhotoActivity with the file path
 * and place.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.model.AlbumPhoto;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.touchgallery.GalleryViewPager;
import com.landario.chezaiyi.touchgallery.UrlPagerAdapter;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanPhotoActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		GeocodeSearch.OnGeocodeSearchListener {
	private GalleryViewPager galleryPager;
	private LinearLayout pointContainer;
	private TextView titleView;
	private ImageView retView;
	private TextView saveButton; // 保存图片按钮
	private ImageButton changeButton;

	/**
	 * Page that was current when the swipe began, so onPageSelected can disable its dot.
	 */
	private int lastPosition;
	private int currentIndex;
	private Uri sourceUri;
	private Uri cropUri;

	/**
	 * Image URLs in page order, filled by addPointViews from photos and handed to the pager
	 * adapter.
	 */
	private List urls;
	private ImageView[] pointViews;
	private UrlPagerAdapter pagerAdapter;
	List<AlbumPhoto> photos;
	private String albumId; // 相册id

	/**
	 * Path of the saved cropped bitmap; set in onActivityResult and read in onRegeocodeSearched.
	 */
	private String cropFilePath;
	/**
	 * editIntent and progressDialog are created in onActivityResult and used in
	 * onRegeocodeSearched, so that callback relies on a completed crop having set them first.
	 */
	private Intent editIntent;
	private ProgressDialog progressDialog;

	public ScanPhotoActivity() {
		urls = new ArrayList();
	}

	private void initViews() {
		this.titleView = ((TextView) findViewById(R.id.title));
		this.titleView.setText(R.string.photo_detail_title);
		this.changeButton = ((ImageButton) findViewById(R.id.ibtn_change));
		this.changeButton.setImageResource(R.drawable.edit_photo_icon);
		this.changeButton.setVisibility(View.VISIBLE);
		this.changeButton.setOnClickListener(this);
		this.retView = ((ImageView) findViewById(R.id.ret));

		this.galleryPager = ((GalleryViewPager) findViewById(R.id.photo_scan_viewpager));
		this.pointContainer = ((LinearLayout) findViewById(R.id.photo_scan_point_container));
		this.saveButton = ((TextView) findViewById(R.id.saveimage_btn));

	}

	/**
	 * Each call appends every photo's URL to urls again and adds another full set of dots, so it
	 * is meant to run once for each loaded list.
	 */
	final void setupPager() {
		addPointViews();
		this.pagerAdapter = new UrlPagerAdapter(this, this.urls);
		this.galleryPager.setAdapter(this.pagerAdapter);
		this.galleryPager.setOnPageChangeListener(this);
		this.retView.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);
	}

	/**
	 * Builds one dot per photo; only the first starts enabled. Dots are WRAP_CONTENT, and each dot
	 * gets a 20 px left margin.
	 */
	private void addPointViews() {
		this.pointViews = new ImageView[photos.size()];
		for (int i = 0; i < photos.size(); i++) {
			String url = photos.get(i).imagePath;
			urls.add(url);
			pointViews[i] = new ImageView(this);
			if (i == 0) {
				pointViews[i].setEnabled(true);
			} else {
				pointViews[i].setEnabled(false);
			}
			LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lpParams.setMargins(20, 0, 0, 0);
			pointViews[i].setImageResource(R.drawable.point_select);
			pointContainer.addView(pointViews[i], lpParams);
		}
	}

	private void saveImage() {
		// currentIndex stays 0 until a page is selected; before the list has arrived there is nothing to save.
		if (this.urls.isEmpty()) {
			return;
		}
		String url = (String) this.urls.get(this.currentIndex);
		// copy the cached image file of the current page into the photo directory
		File sourceFile = MyApplication.imageLoader.getDiskCache().get(url);
		// The file is named by the URL's last eight characters, e.g. a URL ending in "ab12cd34"
		// saves as ab12cd34.jpg. A URL shorter than eight characters makes substring throw.
		String name = url.substring(url.length() - 8, url.length());
		File targetFile = new File(FileUtils.getPhotoDir(this), name + ".jpg");
		// File.length() is 0 for a missing file, so a non-empty target means this photo was saved
		// before, and it is not copied again.
		if (targetFile.length() > 0) {
			Toast.makeText(this, "图片已经保存在本地", Toast.LENGTH_SHORT).show();
		} else if (FileUtils.copyFile(sourceFile, targetFile)) {
			Toast.makeText(this, "图片保存成功", Toast.LENGTH_SHORT).show();
			// The media-scanner broadcast lets the gallery index the new file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(targetFile));
			sendBroadcast(intent);
		} else {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The decoded size sets both aspect and output, so the crop keeps the photo's own proportions.
	 * With return-data false, the result is read back from cropUri. 0x1111 must match
	 * onActivityResult. Before the list has arrived, or while the photo has no cached file yet,
	 * nothing happens.
	 */
	private void cropPhoto() {
		if (photos.isEmpty()) {
			return;
		}
		String url = photos.get(currentIndex).imagePath;
		String tempPath = MyApplication.imageLoader.getDiskCache().get(url).getPath();
		Bitmap bitmap = BitmapFactory.decodeFile(tempPath);
		if (bitmap == null) {
			return;
		}
		this.sourceUri = Uri.fromFile(new File(tempPath));
		// The crop output always goes to the same "outpic" file in the DCIM folder, replacing any
		// earlier crop.
		this.cropUri = Uri.fromFile(new File(FileUtils.getDcimDir(this),
				"outpic"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(this.sourceUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", bitmap.getWidth());
		intent.putExtra("aspectY", bitmap.getHeight());
		intent.putExtra("outputX", bitmap.getWidth());
		intent.putExtra("outputY", bitmap.getHeight());
		intent.putExtra("output", this.cropUri);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 0x1111);
	}

	private void loadPhotos() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ablum_id", albumId);
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.ablumDetailUrl, params, new PhotoListSuccessListener(
						this), new PhotoListErrorListener(this));
	}

	/**
	 * Returns null when the image can't be read; the exception is only printed, and
	 * onActivityResult checks for null.
	 */
	public Bitmap loadBitmap(Uri imageUri) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					imageUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled crop does nothing.
		if ((requestCode == 0x1111) && (resultCode == RESULT_OK)
				&& (this.cropUri != null)) {
			Bitmap bitmap = loadBitmap(this.cropUri);
			if (bitmap != null) {
				// The dialog stays up through saving and geocoding; onRegeocodeSearched dismisses
				// it on both of its paths.
				progressDialog = new ProgressDialog(this);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				editIntent = new Intent(this, EditPhotoActivity.class);
				String target = FileUtils.getDcimDir(this);
				this.cropFilePath = (target + File.separator + "cropphoto");
				try {
					// A failed save is only printed; the flow still continues with cropFilePath.
					CommonUtils.saveBitmap(bitmap, this.cropFilePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// lat and lon (PhotoListSuccessListener puts them there) must both parse as
				// doubles, or parseDouble throws.
				String userLat = photos.get(currentIndex).lat;
				String userLongtitude = photos.get(currentIndex).lon;

				// look up the province and city of the photo's location
				LatLonPoint latLonPoint = new LatLonPoint(
						Double.parseDouble(userLat), Double
								.parseDouble(userLongtitude));
				// The search is asynchronous and answers through onRegeocodeSearched on this
				// activity. It looks within a 200 m radius of the point, given in AMap
				// ("autonavi") coordinates.
				GeocodeSearch geocoderSearch = new GeocodeSearch(this);
				geocoderSearch.setOnGeocodeSearchListener(this);
				RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
						"autonavi");
				geocoderSearch.getFromLocationAsyn(query);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ret:
			onBackPressed();
			break;
		case R.id.ibtn_change:
			cropPhoto();
			break;
		case R.id.saveimage_btn:
			saveImage();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in the shared MyApplication.cachedList.
		MyApplication.cachedList.add(this);

		// photos starts empty, so cropPhoto's empty check returns early until the list arrives; it
		// is created before loadPhotos sends the request.
		photos = new ArrayList<AlbumPhoto>();
		setContentView(R.layout.scan_photos);
		this.albumId = getIntent().getStringExtra("album_id");
		loadPhotos();
		initViews();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rcode) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Called repeatedly during a swipe, before onPageSelected changes currentIndex, so
		// lastPosition holds the page being left.
		this.lastPosition = this.currentIndex;
	}

	@Override
	public void onPageSelected(int position) {
		this.currentIndex = position;
		// Example: swiping from page 0 to page 1 leaves lastPosition at 0, so dot 1 is enabled and
		// dot 0 disabled.
		this.pointViews[position].setEnabled(true);
		this.pointViews[this.lastPosition].setEnabled(false);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
		// 查询失败(如离线, SDK 回调错误码且 result 为空): 不带位置打开编辑界面, 它显示“没有位置信息”
		if (result == null || result.getRegeocodeAddress() == null) {
			editIntent.putExtra("city", "");
			editIntent.putExtra("fileName", cropFilePath);
			progressDialog.dismiss();
			startActivity(editIntent);
			return;
		}
		String province = result.getRegeocodeAddress().getProvince();
		String city = result.getRegeocodeAddress().getCity();
		// Drops the last character, e.g. "浙江省" becomes "浙江", giving "浙江,杭州". A municipality has an
		// empty city, e.g. "北京市" and "" give "北京,北京". An empty province makes substring throw.
		String provinceStr = province.substring(0, province.length() - 1);
		String cityStr = city.length() > 0 ? city.substring(0, city.length() - 1) : provinceStr;
		editIntent.putExtra("city", provinceStr + "," + cityStr);
		editIntent.putExtra("fileName", cropFilePath);
		progressDialog.dismiss();
		startActivity(editIntent);
	}
}
