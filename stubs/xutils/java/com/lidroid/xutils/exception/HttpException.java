// Stand-in for xUtils 2's HttpException: the error handed to a request callback's failure method.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
