/*
 * Holds the child views of one voice message row; MessageAdapter fills it when the row is inflated
 * and hands it to send and download callbacks so they can update that row's progress bar.
 */
package com.landario.chezaiyi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landario.chezaiyi.view.CircleImageView;

class MessageViewHolder {
    TextView durationText;
    TextView nameText;
    ImageView voiceContainer;
    ImageView unreadIcon;
    ProgressBar progressBar;
    View nameContainer;
    ImageView statusIcon;
    CircleImageView avatar;
    
   
    
    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }
    final MessageAdapter adapter;
}
