/*
 * Handles a tap in the sex list: it marks that row as selected, returns its text to the caller
 * under the "sex" extra with result code 10007, and closes the screen.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class UserSexItemClickListener implements AdapterView.OnItemClickListener {
    final UserSexActivity activity;

    UserSexItemClickListener(UserSexActivity userSexActivity) {
        activity = userSexActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        activity.sexAdapter.setSelectedPosition(position);
        activity.sexAdapter.notifyDataSetInvalidated();
        // position indexes sexItems directly, so that list must be in the same order as the
        // adapter's rows.
        String sex = (String) activity.sexItems.get(position);
        Intent backIntent = new Intent();
        Bundle backData = new Bundle();
        backData.putString("sex", sex);
        backIntent.putExtras(backData);
        activity.setResult(10007, backIntent);
        activity.finish();
    }
}
