// Stand-in for xUtils 2's RequestCallBack. HttpUtils calls onStart() when the request starts, then
// onSuccess(ResponseInfo) or onFailure(HttpException, String), both on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Lacks xUtils 2's onLoading and onCancelled hooks, since this HttpUtils reports no progress.
 */
public abstract class RequestCallBack<T> {

	/** Called when the request starts. */
	public void onStart() {
	}

	/** Success: the response info whose field result holds the result. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** Failure: the error and its message. */
	public abstract void onFailure(HttpException error, String msg);
}
