/*
 * Lists car brands fetched from the server so the user can pick one; AddCarActivity opens it for a
 * result. onCreate builds the views and starts the signed brand request, whose listener fills the
 * list later. It also adds a floating text overlay to the window manager, which starts hidden and
 * is removed in onDestroy. A Handler and a HideOverlayTask are set up alongside the overlay. Item
 * clicks go to BrandItemClickListener, and the back arrow finishes the activity.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddCarByBrand extends Activity implements View.OnClickListener{
	private MyLetterListView letterListView;  
  HashMap groupLetters;  
  /**
   * Same list object that loadBrands returns and the response listener fills.
   */
  private List brandList;
  TextView overlayView;  
  private Handler handler;  
  private HideOverlayTask hideOverlayTask;
	ListView listView ;
	private TextView titleView;
	private ImageView backButton;
	BaseAdapter adapter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		MyApplication.cachedList.add(this);
		setContentView(R.layout.activity_addcarbrand);	
		initViews();
		titleView.setText(getResources().getString(R.string.add_car));
	}



	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.ret);
		listView = (ListView) findViewById(R.id.car_list);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		brandList = loadBrands();
				
    handler = new Handler();
    hideOverlayTask = new HideOverlayTask(this);  
    
    showOverlay();
    
    backButton.setOnClickListener(this);
    listView.setOnItemClickListener(new BrandItemClickListener(this));
        
	}
	
	// the returned list is filled when the server response arrives
	private List loadBrands(){
		List brandList = new ArrayList();
		// The empty map means the brand request carries no parameters of its own.
		HashMap hashMap = new HashMap<String, String>();
		// The listener gets this same list so it can add brands to it in place; the reference
		// handed back must stay the one it fills.
		AddCarByBrandResponseListener listener = new AddCarByBrandResponseListener(this, brandList);
		AddCarByBrandErrorListener errorListener = new AddCarByBrandErrorListener(this);
		RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.carLogoListUrl, hashMap, listener, errorListener);
		return brandList;
	}
	
	private void showOverlay(){
		LayoutInflater inflater = LayoutInflater.from(this);  
    overlayView = (TextView) inflater.inflate(R.layout.overlay, null);  
    // Starts hidden, so nothing floats over the list until something makes it visible.
    overlayView.setVisibility(View.INVISIBLE);  
        
    // The window wraps its content and is neither touchable nor focusable, so touches and keys
    // pass through to the list below. The translucent format allows a see-through background.
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(  
            WindowManager.LayoutParams.WRAP_CONTENT,  
            WindowManager.LayoutParams.WRAP_CONTENT,  
            WindowManager.LayoutParams.TYPE_APPLICATION,  
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE  
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,  
            PixelFormat.TRANSLUCENT);  
  
    WindowManager windowManager = (WindowManager) this  
            .getSystemService(Context.WINDOW_SERVICE);  
    // The overlay lives in its own window outside the activity layout, so it has to be removed by
    // hand.
    windowManager.addView(overlayView, lp);

	}

	
	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ret:
			AddCarByBrand.this.finish();
			break;
		}
		
		
	}  

}
