/*
 * Callback for ApiRequest.send: onStart runs on the caller's thread; then, on the main thread,
 * onSuccess runs only for an HTTP 200 body and onFinish runs every time.
 */
package com.bralaro.core.net;

public interface ApiCallback {
	void onStart(ApiRequest request);

	void onSuccess(ApiRequest request, String content);

	void onFinish(ApiRequest request);
}
