/*
 * Form screen that creates a new car or edits an existing one and posts it to the server. The
 * intent's type picks the mode. With "edit", the fields are prefilled from intent extras and the
 * post goes to the edit URL with the car id. Any other type posts to the create URL with the user
 * id from the "user" preferences. The brand is picked in AddCarByBrand and the photo in
 * SelectPhotoActivity, and both come back through onActivityResult; the photo is passed as a file
 * at avatarPath. Submitting gathers the fields, shows a progress dialog and sends a signed
 * multipart post whose reply goes to AddCarCallback.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;

import java.io.File;

public class AddCarActivity extends Activity implements View.OnClickListener{

	private RelativeLayout brandLayout;
	private TextView brandText;
	private ImageView photoView;
	private EditText brandInput;
	private EditText numberInput;
	private EditText registrationInput;
	private EditText engineInput;
	private EditText yearInput;
	private EditText displacementInput;
	private Button changeButton;
	private ImageView backButton;
	private TextView titleView;
	private String carName;
	private String carType;
	private String carNumber;
	private String cert;
	private String engineNum;
	private String year;
	private String volume;
	/**
	 * Base name of the photo file. It is passed to SelectPhotoActivity and also builds avatarPath,
	 * so the two must agree.
	 */
	private String avatarName = "carhead";
	private String avatarPath;
	/**
	 * Starts empty, so a new car posts an empty colour. Only edit mode replaces it, with the
	 * carcolor extra, because no view on this screen sets it.
	 */
	private String color = "";
	private String url;
	private String action;
	private String carId;
	/**
	 * Created on each submit click before submitCar runs, because submitCar calls show on it.
	 */
	ProgressDialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		setContentView(R.layout.activity_addcar);
		// Fixed location where the chosen photo is read back after SelectPhotoActivity returns,
		// and from which the upload file is taken.
		avatarPath= FileUtils.getDcimDir(this) + File.separator + avatarName + ".jpg";
		Intent intent = getIntent();
		// The mode travels in the intent type, not in an extra. Only "edit" is checked; any other
		// value, including null, means add.
		action = intent.getType();
		initViews();
		// Prefill must come after initViews, since loadCarData writes into the views that
		// initViews looks up.
		if("edit".equals(action)){
			loadCarData(intent);
		}
		changeButton.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		photoView.setOnClickListener(this);
	}

	/**
	 * Brand, type, number, year, registration, engine number, displacement and photo are prefilled;
	 * the colour is kept as it was.
	 */
	private void loadCarData(Intent intent) {
		brandText.setText(intent.getStringExtra("carname"));
		brandInput.setText(intent.getStringExtra("cartype"));
		numberInput.setText(intent.getStringExtra("carnum"));
		yearInput.setText(intent.getStringExtra("caryear"));
		carId = intent.getStringExtra("carid");
		registrationInput.setText(intent.getStringExtra("carcert"));
		engineInput.setText(intent.getStringExtra("carengnum"));
		displacementInput.setText(intent.getStringExtra("carvolum"));
		color = intent.getStringExtra("carcolor");
		// The existing photo is shown from the caravator extra through the shared image loader and
		// display options.
		MyApplication.imageLoader.displayImage(intent.getStringExtra("caravator"),photoView,MyApplication.displayOptions);
		
	}

	private void initViews(){
		titleView = (TextView) findViewById(R.id.title);
		if("edit".equals(action))
			titleView.setText(getResources().getString(R.string.edit_car));
		else
			titleView.setText(getResources().getString(R.string.add_car));
		backButton = (ImageView) findViewById(R.id.ret);
		brandText = (TextView) findViewById(R.id.add_carbrand_tv);
		brandLayout = (RelativeLayout) findViewById(R.id.add_carbrand);
		photoView = (ImageView) findViewById(R.id.imageView1);
		brandInput = (EditText) findViewById(R.id.car_brand_input);
		numberInput = (EditText) findViewById(R.id.car_number_input);
		registrationInput = (EditText) findViewById(R.id.registtrantion_input);
		engineInput = (EditText) findViewById(R.id.engine_no_input);
		yearInput = (EditText) findViewById(R.id.car_year_input);
		displacementInput = (EditText) findViewById(R.id.displacement_input);
		
		changeButton = (Button) findViewById(R.id.btn_change);
		// The shared layout's btn_change button is made visible here and serves as the submit
		// button.
		changeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_change:
			progressDialog = new ProgressDialog(AddCarActivity.this);
			AddCarActivity.this.submitCar();
			break;
		case R.id.ret:
			this.finish();
			break;
		case R.id.add_carbrand:
			Intent brandIntent = new Intent();
			brandIntent.setClass(this, AddCarByBrand.class);
			// onActivityResult matches request code 10001 to take the chosen brand.
			startActivityForResult(brandIntent, 10001);
			break;
		case R.id.imageView1:
			Intent photoIntent = new Intent(this,SelectPhotoActivity.class);
			photoIntent.putExtra("imagename", avatarName);
			// Request code 3 makes onActivityResult reload the photo from avatarPath.
			startActivityForResult(photoIntent, 3);
			break;
		}
	}

	private void submitCar(){
		// The brand text is taken untrimmed, unlike the typed fields below.
		carName = brandText.getText().toString();
		carType = brandInput.getText().toString().trim();
		cert = registrationInput.getText().toString().trim();
		carNumber = numberInput.getText().toString().trim();
		engineNum = engineInput.getText().toString().trim();
		year = yearInput.getText().toString().trim();
		volume = displacementInput.getText().toString().trim();
		SharedPreferences preferences = this.getSharedPreferences("user", MODE_PRIVATE);
		// Null when no user id is stored. It is sent, as uid, only when adding.
		String owner = preferences.getString("userid", null);
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		// Appending "" turns a null value into the text "null". Of these values only color can be
		// null, when the carcolor extra is missing.
		params.addBodyParameter("car_cert", cert+"");
		params.addBodyParameter("car_color", color+"");
		params.addBodyParameter("car_engine_num", engineNum+"");
		params.addBodyParameter("car_name", carName+"");
		params.addBodyParameter("car_number", carNumber+"");
		params.addBodyParameter("car_type_num", carType+"");
		params.addBodyParameter("car_volume", volume+"");
		params.addBodyParameter("car_year", year+"");
		// Sends the photo as a file part when one exists at avatarPath; otherwise car_avator is
		// sent as an empty value.
		if(new File(avatarPath).exists())
			params.addBodyParameter("car_avator", new File(avatarPath));
		else
			params.addBodyParameter("car_avator","");
		// Edit sends the car id to the edit URL; add sends the owner id to the create URL.
		if("edit".equals(action)){
			url = ApiUrls.editCarUrl;
			params.addBodyParameter("id", carId);
		}
		else{
			url = ApiUrls.createCarUrl;
			params.addBodyParameter("uid", owner);
		}
		progressDialog.show();
		// The signed post runs with an AddCarCallback that is given this activity to handle the
		// reply.
		RequestSigner.sendSignedPost(params, url, new AddCarCallback(this));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// From the brand screen, result 10002 needs no action, while result 10009 carries the
		// chosen brand under carBrand.
		if(requestCode==10001 && resultCode==10002){//add car by brand
			// this result needs no handling
		}
		else if(requestCode==10001 && resultCode==10009){
			Bundle bundle = data.getExtras();
			String brand = bundle.getString("carBrand");
			brandText.setText(brand);
		}
		else if(requestCode==3){
			File imageFile = new File(avatarPath);
			Bitmap bitmap = CommonUtils.decodeSampledFile(imageFile);
			photoView.setImageBitmap(bitmap);
		}
	}

}
