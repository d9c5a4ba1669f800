/*
 * Treats a tap on the attached view as the system back key, passing it to
 * PersonalCenterActivity.onBackPressed.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

class PersonalCenterBackListener implements View.OnClickListener{

	final PersonalCenterActivity activity;

	PersonalCenterBackListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
