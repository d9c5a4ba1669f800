// Stand-in for xUtils 2's HttpException (obfuscated name com.lidroid.xutils.c.b_2): the error
// handed to a request callback's failure method.
package com.lidroid.xutils.c;

public class b_2 extends Exception {

	public b_2(String message, Throwable cause) {
		super(message, cause);
	}
}
