// Stand-in for the EaseMob IM SDK: the callback of asynchronous SDK work (send, login, download).
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
