// Stand-in for xUtils 2's ResponseInfo (obfuscated name com.lidroid.xutils.d.h): field a holds
// the result, the reply text of a POST or the downloaded File.
package com.lidroid.xutils.d;

public class h {

	public final Object a;

	public h(Object result) {
		a = result;
	}
}
