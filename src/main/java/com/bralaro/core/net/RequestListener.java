/*
 * UI-side counterpart of ApiCallback that AccountManager forwards to: start, success with the
 * reply text, and end.
 */
package com.bralaro.core.net;

public interface RequestListener {
	void onRequestStart(ApiRequest request);

	void onRequestSuccess(ApiRequest request, String content);

	void onRequestEnd(ApiRequest request);
}
