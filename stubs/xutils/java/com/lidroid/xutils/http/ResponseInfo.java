// Stand-in for xUtils 2's ResponseInfo: field result holds the result, the reply text of a POST or
// the downloaded File.
package com.lidroid.xutils.http;

/**
 * Holds only the result, while xUtils 2's ResponseInfo also carries the status code.
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
