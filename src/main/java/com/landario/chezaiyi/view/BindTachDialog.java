/*
 * Dialog that offers binding, with a yes button that opens the binding activity and a no button
 * that only dismisses it. Both buttons get their listeners in onCreate. BindYesClickListener reads
 * the context field to start the activity.
 */
package com.landario.chezaiyi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.landario.chezaiyi.R;

/**绑定Tach的对话框*/
public class BindTachDialog extends Dialog {

	Context context;
	public BindTachDialog(Context context)
	{
		super(context);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bindtach_dialog);
		TextView btnYes = (TextView) findViewById(R.id.binddialog_btn_yes);
		TextView btnNo = (TextView) findViewById(R.id.binddialog_btn_no);
		btnYes.setOnClickListener(new BindYesClickListener(this));
		btnNo.setOnClickListener(new BindNoClickListener(this));		
	}
}
