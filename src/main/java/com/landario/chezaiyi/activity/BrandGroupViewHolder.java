/*
 * grid and letter start null and are assigned from outside; the adapter reference is kept but
 * never read here.
 */
package com.landario.chezaiyi.activity;

import android.widget.GridView;
import android.widget.TextView;

/**
 * Holds a row's header label and brand grid and is stored as the row view's tag.
 */
class BrandGroupViewHolder {
	final BrandListAdapter adapter;

	BrandGroupViewHolder(BrandListAdapter brandListAdapter) {
		adapter = brandListAdapter;
	}

	GridView grid;
	TextView letter;
}
