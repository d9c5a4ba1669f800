/*
 * Dialog that shows a list from the adapter it is given, with confirm and cancel buttons. Button
 * clicks go to DialogConfirmListener and DialogCancelListener, and item clicks go to
 * ListItemClickListener. Each listener is built with this dialog, which keeps the adapter and the
 * dismiss and cancel callbacks in its fields.
 */
package com.landario.chezaiyi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;

public class MyListDialog extends Dialog 
{
	Context context;
	BaseAdapter adapter;
	DismissCallback dismissListener;
	CancelCallback cancelListener;

	/**
	 * Leaves adapter, dismissListener and cancelListener null. onCreate then sets a null adapter
	 * on the list.
	 */
	public MyListDialog(Context context)
	{
		super(context);
		this.context = context;
	}
	/**
	 * The theme goes to Dialog; the callbacks and the adapter are only stored here.
	 */
	public MyListDialog(Context context, DismissCallback dismissListener, CancelCallback cancelListener, int theme, BaseAdapter adapter)
	{
		super(context, theme);
		this.dismissListener = dismissListener;
		this.cancelListener = cancelListener;
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_dialog_item);
		ListView listView = (ListView) findViewById(R.id.dialog_list);//点击事件列表
		TextView btnNo = (TextView) findViewById(R.id.dialog_btn_no);
		TextView btnYes = (TextView) findViewById(R.id.dialog_btn_yes);

		// Field initializers run during construction, before onCreate, so both listener fields are
		// already set when they are attached here.
		btnYes.setOnClickListener(confirmClickListener);
		btnNo.setOnClickListener(cancelClickListener);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	/**确定键*/
	private View.OnClickListener confirmClickListener = new DialogConfirmListener(this);

	/**取消键 */
	private View.OnClickListener cancelClickListener = new DialogCancelListener(this);
}
