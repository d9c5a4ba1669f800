/*
 * Drives the one-second countdown for the phone code button through messages with what 1 that it
 * re-posts to itself. Each tick lowers activity.countdown. While the count is above zero, the
 * button is greyed, unclickable and shows the seconds left. At zero, the count is reset to 60 and
 * the button is freed.
 */
package com.landario.chezaiyi.activity;

import android.os.Handler;
import android.os.Message;

import com.landario.chezaiyi.R;

class PhoneCodeCountdownHandler extends Handler{

	final PersonalPhoneSet activity;
	
	PhoneCodeCountdownHandler(PersonalPhoneSet personalPhoneSet) {
	   this.activity = personalPhoneSet;
	}


	@Override
	public void handleMessage(Message msg){
		  switch (msg.what) {
		  case 1:
			  // From 60, the first tick shows "(59)". Another 59 ticks, one second apart, reach 0.
			  activity.countdown --;
			  if(activity.countdown > 0){
				  activity.getCodeButton.setBackgroundResource(R.drawable.yzhengma_bg);
				  activity.getCodeButton.setClickable(false);
				  activity.getCodeButton.setText(activity.getResources().getString(R.string.refresh_code)+"("+activity.countdown+")");
				  Message message = new Message();
				  message.what = 1;
				  this.sendMessageDelayed(message,1000);
			  }else{
				  activity.countdown = 60;
				  activity.getCodeButton.setText(activity.getResources().getString(R.string.verification_code));
				  activity.getCodeButton.setClickable(true);
				  activity.getCodeButton.setBackgroundResource(R.drawable.yzhengma_bglan);
				  // This clears any tick still queued, so no second chain keeps counting after the
				  // reset.
				  removeMessages(1);
				  return;
			  }
			  break;
		  }
	  }

}
