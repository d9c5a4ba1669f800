// Stand-in for xUtils 2's RequestCallBack (obfuscated name com.lidroid.xutils.d.a.d). HttpUtils
// calls a() when the request starts, then a(h) on success or a(b_2, String) on failure, both on
// the main thread.
package com.lidroid.xutils.d.a;

import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.d.h;

public abstract class d {

	/** Called when the request starts. */
	public void a() {
	}

	/** Success: the response info whose field a holds the result. */
	public abstract void a(h responseInfo);

	/** Failure: the error and its message. */
	public abstract void a(b_2 error, String msg);
}
