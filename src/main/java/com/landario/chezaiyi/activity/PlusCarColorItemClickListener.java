/*
 * Marks the tapped color row as selected, shows the confirm button and redraws the list. It then
 * returns that row's "color" value to the caller as result 10002 and closes the screen.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class PlusCarColorItemClickListener implements AdapterView.OnItemClickListener{

	final PlusCarColorActivity activity;

	PlusCarColorItemClickListener(PlusCarColorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		activity.colorAdapter.setSelectedPosition(position);
		activity.confirmButton.setVisibility(View.VISIBLE);
		// This invalidates the list so every row redraws with the new selected position.
		activity.colorAdapter.notifyDataSetInvalidated();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Each entry in colors is a map holding its text under "color", so position must index
		// into that same list.
		bundle.putString("color", (String) ((java.util.Map) activity.colors.get(position)).get("color"));
		intent.putExtras(bundle);
		activity.setResult(10002, intent);
		activity.finish();
	}

}
