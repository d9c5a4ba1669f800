/*
 * Keeps the six view references of one comment row, avatar through car image, so
 * CommentListAdapter finds them only once per row.
 */
package com.landario.chezaiyi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.view.CircleImageView;

class CommentViewHolder {
	CircleImageView avatar;
	TextView nameText;
	TextView contentText;
	TextView dateText;
	TextView timeText;
	ImageView carImage;
	final CommentListAdapter adapter;

	CommentViewHolder(CommentListAdapter adapter) {
		this.adapter = adapter;
	}
}
