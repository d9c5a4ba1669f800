/*
 * Holds the name text and check icon of one language row so LanguageAdapter can rebind a recycled
 * view without looking them up again.
 */
package com.landario.chezaiyi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class LanguageViewHolder {

	TextView nameText;
	
	ImageView checkIcon;
		public LanguageViewHolder(LanguageAdapter adapter) {
			this.adapter = adapter;
		}
		
		final LanguageAdapter adapter;

}
