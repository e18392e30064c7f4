/*
 * Captures the screen's request and the shared debug record when constructed, so the reply is
 * written to those objects even if the fields change before it arrives.
 */
package com.ralrotec;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.debug.model.DebugRecord;

/**
 * Hands the reply of the screen's request to its parser, then to the screen: onRequestSucceeded
 * when it parses, onServerError when the server refused, onNetworkError when no reply
 * came.
 */
class GetRequestCallback extends RequestCallBack<String> {
	final NetworkActiviy activity;
	final ApiRequest request;
	final DebugRecord record;

	GetRequestCallback(NetworkActiviy activity) {
		this.activity = activity;
		this.request = activity.requestParams;
		this.record = NetworkActiviy.debugRecord;
	}

	@Override
	public void onSuccess(String result) {
		record.response = result;
		// The flag is set before the screen's callback runs, so the callback can already read it.
		if (request.parseResponse(result)) {
			request.requestCompleted = true;
			activity.onRequestSucceeded();
		} else {
			request.requestFailed = true;
			activity.onServerError();
		}
	}

	@Override
	public void onFailure(Exception error, String msg) {
		record.response = msg;
		// The error text is shared through ApiRequest's static field.
		ApiRequest.networkErrorMessage = "网络连接出错";
		activity.onNetworkError();
	}
}
