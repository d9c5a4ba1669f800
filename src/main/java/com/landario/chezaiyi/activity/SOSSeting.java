/*
 * Lets the user view and edit two emergency contacts, each with a name, a phone and an optional
 * email. onCreate binds the views, then asks the server for the stored contacts, using the uid
 * kept in the private "user" preferences. A confirm click copies the six fields into the String
 * fields and checks them in a fixed order. Only when every check passes does it send all six
 * values plus the uid to the save URL. Replies go to separate success and error listener objects,
 * each given this activity.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SOSSeting extends Activity implements View.OnClickListener{
    private TextView titleView;
	private Button confirmButton;

	EditText firstContactNameEt; //第一紧急联系人姓名
	EditText firstContactPhoneEt; //第一紧急联系人电话
    EditText firstContactMailEt; //第一紧急联系人邮箱
    EditText secondContactNameEt;  //第二紧急联系人姓名
    EditText secondContactPhoneEt;  //第二紧急联系人电话
    EditText secondContactMailEt; //第二紧急联系人邮箱


    
    
    /**
     * Values captured from the six EditTexts on each confirm click; saveSosContacts sends these
     * copies, so calling it before onClick has filled them would send nulls.
     */
    private String firstContactName; 
    private String firstContactPhone;
    private String firstContactMail;
    private String secondContactName;
    private String secondContactPhone;
    private String secondContactMail;
    
    private  Boolean isValidEmail(String email)  
    {  
       
        String check = "^([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)*+@([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)++[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$"; 
        
        // Pattern.matches must match the whole string, so trailing text after the suffix fails.
        // The name and domain loops are possessive: only an "@" or "." may follow them, which they
        // cannot match, so giving nothing back changes no result and a long text without one fails
        // at once.
        return Pattern.matches(check, email);  
   
    }  
	


    private void initViews(){
    	firstContactNameEt = (EditText)findViewById(R.id.first_contact_name_et);
    	firstContactPhoneEt = (EditText)findViewById(R.id.first_contact_phone_et);
    	firstContactMailEt = (EditText)findViewById(R.id.first_contact_mail_et);
    	secondContactNameEt = (EditText)findViewById(R.id.second_contact_name_et);
    	secondContactPhoneEt = (EditText)findViewById(R.id.second_contact_phone_et);
    	secondContactMailEt = (EditText)findViewById(R.id.second_contact_mail_et);
    			
    			
    			
        titleView = (TextView)findViewById(R.id.title);
        confirmButton = (Button)findViewById(R.id.sos_sure_btn);
        // Only the back view gets its listener here; the confirm button is bound in onCreate after
        // initViews has found it.
        findViewById(R.id.ret).setOnClickListener(new BackClickListener(this));

       
    }
    
    private void saveSosContacts(){
    	
    	SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
    	// Null when no uid was ever stored; that null is put into the request map as it is, here
    	// and in loadSosContacts.
    	String uid = sp.getString("userid", null);
    	Map<String,String> params = new HashMap<String,String>();
    	// The keys are the server's field names; an empty email is sent as an empty string, since
    	// onClick lets empty emails through.
    	params.put("u_sos_email1", firstContactMail);
    	params.put("u_sos_email2", secondContactMail);
    	params.put("u_sos_name1", firstContactName);
    	params.put("u_sos_name2", secondContactName);
    	params.put("u_sos_phone1", firstContactPhone);
    	params.put("u_sos_phone2", secondContactPhone);
    	params.put("uid", uid);
    	RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.setSosUrl, params, new SosSaveSuccessListener(this), new SosSaveErrorListener(this));
    	
    	
    }
    
    private void loadSosContacts(){
    	SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
    	String uid = sp.getString("userid", null);
    	Map<String,String> params = new HashMap<String,String>();
    	params.put("uid", uid);
    	RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.sosInfoUrl, params, new SosLoadSuccessListener(this), new SosLoadErrorListener(this));
    	
    }


	@Override
	public void onClick(View view) {
		 
		// All six fields are copied first, so saveSosContacts, reached only through the final
		// else, sends exactly the values that were checked.
		firstContactName = firstContactNameEt.getText().toString();
		firstContactPhone = firstContactPhoneEt.getText().toString();
		firstContactMail = firstContactMailEt.getText().toString();
		secondContactName = secondContactNameEt.getText().toString();
		secondContactPhone = secondContactPhoneEt.getText().toString();
		secondContactMail = secondContactMailEt.getText().toString();		
		
		
			
		// Checks run first name, second name, first phone, second phone, then the two emails. Only
		// the first failure shows a toast, and then nothing is saved. Both contacts are required,
		// but the names and phones are only tested for being empty, so a phone of " 12" passes.
		if (TextUtils.isEmpty(firstContactName)) {
			Toast.makeText(this, getResources().getString(R.string.edit_correct_name), Toast.LENGTH_SHORT).show();	
			
		}else if (TextUtils.isEmpty(secondContactName)) {
			Toast.makeText(this, getResources().getString(R.string.edit_correct_name), Toast.LENGTH_SHORT).show();	
		}else if (TextUtils.isEmpty(firstContactPhone)) {
			Toast.makeText(this, getResources().getString(R.string.edit_correct_phone), Toast.LENGTH_SHORT).show();	

		}else if (TextUtils.isEmpty(secondContactPhone)) {
			Toast.makeText(this, getResources().getString(R.string.edit_correct_phone), Toast.LENGTH_SHORT).show();	
		}else if (!firstContactMail.equals("") && !isValidEmail(firstContactMail)) {
			Toast.makeText(this, getResources().getString(R.string.edit_correct_email), Toast.LENGTH_SHORT).show();
			
		}else if (!secondContactMail.equals("") && !isValidEmail(secondContactMail)) {
			Toast.makeText(this, getResources().getString(R.string.edit_correct_email), Toast.LENGTH_SHORT).show();
					
		}
		
		else {
			saveSosContacts();
			   
		}
	
}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in the shared MyApplication.cachedList.
        MyApplication.cachedList.add(this);
        setContentView(R.layout.activity_sos_set);
        // initViews must run before titleView and confirmButton are used below, or they would
        // still be null.
        initViews();
        loadSosContacts();
        titleView.setText(getResources().getString(R.string.sos_setting));
        
        confirmButton.setOnClickListener(this);
    }



}
