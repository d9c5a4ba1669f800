/*
 * Caches a comment row's avatar, user name, comment text and time views for ShareCommentAdapter.
 */
package com.landario.chezaiyi.adapter;

import android.widget.TextView;

import com.landario.chezaiyi.view.CircleImageView;

class ShareCommentHolder {
	CircleImageView avatar;
	TextView userName;
	TextView content;
	TextView time;
	final ShareCommentAdapter adapter;

	ShareCommentHolder(ShareCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
