/*
 * List screen for shares with pull-to-refresh and load-more paging. Both gestures set the page
 * field and call loadShares, which sends a signed request with that page number and the stored
 * user id. The response and error listeners receive this activity, the layout, and a flag saying
 * whether earlier items should be replaced. Tapping the banner opens ShareParkDetailActivity with
 * the shareId, imagePath, createTime, username and carName fields as extras.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.ShareGridAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享的主页界面
 */
public class ShareParkActivity extends Activity implements OnClickListener,
		PullToRefreshListener {
	ListView listView;
	private View shareBannerLayout;
	private TextView titleText;
	List shareList;
	String shareId, imagePath, createTime, username, carName;
	ImageView coverImage;
	private PullToRefreshLayout refreshLayout;
	ShareGridAdapter shareAdapter;
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.fengxiang_lv);
		shareBannerLayout = findViewById(R.id.fenxiang_banner_rl);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getResources().getString(R.string.share_park));
		ImageView retImageView = (ImageView) findViewById(R.id.ret);
		retImageView.setOnClickListener(this);
		coverImage = (ImageView) findViewById(R.id.share_cover_image);
		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		refreshLayout.setOnRefreshListener(this);
	}

	
	List items = new ArrayList();
	

	/**
	 * Page numbers start at 1. Refresh resets the page to 1 and load-more increments it before the
	 * request, so two load-mores after a refresh request pages 2 and then 3.
	 */
	int page = 1;

	/**
	 * Reads the user id on every call, so a missing "userid" is sent as a null uid. The layout and
	 * clearPrevious go to both listeners.
	 */
	private void loadShares(final PullToRefreshLayout layout,final boolean clearPrevious) {
		String userId = getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("userid", null);

		Map<String, String> params = new HashMap<String, String>();

		params.put("p", String.valueOf(page));
		params.put("uid", userId);

		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.shareListUrl, params, new ShareParkListListener(this,
						clearPrevious,layout),
				new ShareParkErrorListener(this, clearPrevious, layout));

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		page = 1;

		loadShares(pullToRefreshLayout, true);

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

		page ++;
		loadShares(pullToRefreshLayout, false);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.fenxiang_banner_rl:

			// This class never assigns these fields, so the extras carry whatever other code set,
			// or null.
			intent.putExtra("share_id", shareId);
			intent.putExtra("image_path", imagePath);
			intent.putExtra("create_time", createTime);
			intent.putExtra("username", username);
			intent.putExtra("car_name", carName);

			intent.setClass(this, ShareParkDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.ret:
			this.onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenxiang);
		MyApplication.cachedList.add(this);
		shareList = new ArrayList();
		initViews();
		// The first load follows the same path as a pull-to-refresh: page 1, with earlier items
		// replaced.
		loadShares(refreshLayout,true);
		
		shareBannerLayout.setOnClickListener(this);

	}

}
