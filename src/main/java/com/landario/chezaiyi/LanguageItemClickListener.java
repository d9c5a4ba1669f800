/*
 * Handles a tap on a language row by marking the row as selected, showing the change button and
 * switching the app's resource locale.
 */
package com.landario.chezaiyi;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;
import java.util.Map;

class LanguageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final LanChangeActivity activity;

    LanguageItemClickListener(final LanChangeActivity lanChangeActivity) {
        activity = lanChangeActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Configuration config;
        String desc;

        activity.adapter.setSelectedIndex(position);
        activity.changeButton.setVisibility(View.VISIBLE);
        activity.adapter.notifyDataSetInvalidated();
        // Each item is a map built by LanguageListListener whose code_desc entry is the label
        // shown for that language.
        desc = (String)((Map)activity.items.get(position)).get("code_desc");
        config = activity.getResources().getConfiguration();
        // One code_desc value selects Locale.CHINA and another selects Locale.ENGLISH. Any other
        // value leaves the locale unchanged, even though the row is still marked and the button is
        // shown.
        if (desc.equals("\u4E2D\u6587")) {
            config.locale = Locale.CHINA;
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        } else if (desc.equals("\u82F1\u6587")) {
            config.locale = Locale.ENGLISH;
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }
}
