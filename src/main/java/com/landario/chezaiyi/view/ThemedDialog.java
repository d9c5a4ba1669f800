/*
 * Plain Dialog that applies the style resource passed to its constructor.
 */
package com.landario.chezaiyi.view;

import android.app.Dialog;
import android.content.Context;

public class ThemedDialog extends Dialog
{
	public ThemedDialog(Context context, int style)
	{
		super(context, style);
	}
}
