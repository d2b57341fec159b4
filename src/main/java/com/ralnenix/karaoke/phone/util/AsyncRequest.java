/*
 * Runs one network request per call on a BaseAsyncTask. The start listener fires first; then the
 * suffix and params are signed with RequestSigner and sent through NetworkUtils.requestWithRetry.
 * The raw text can pass through a ResponseParser before it reaches the result listener. The
 * listeners and the parser are fields read while the task runs, so set them before calling
 * sendRequest or execute.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.karaoke.util.BaseAsyncTask;
import com.ralnenix.karaoke.common.NetworkUtils;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;

public class AsyncRequest {
	private Context context;

	private ResponseParser responseParser;

	private ResultListener resultListener;

	private StartListener startListener;

	public AsyncRequest(Context context) {
		this.context = context;
	}

	private String request(int requestType, String suffix, boolean showLoading) {
		return NetworkUtils.requestWithRetry(context, requestType, suffix,
				showLoading);
	}

	public void sendRequest(int requestType, String suffix, RequestParams params) {

		// sendRequest always passes false as the flag and 0 as the delay.
		this.execute(requestType, suffix, params, false, 0);

	}
	public void execute(int requestType, String suffix, RequestParams params,
			boolean retry, int delayMillis) {

		// Each call replaces requestTask with a new task; an earlier task is not cancelled here
		// and still delivers its result.
		requestTask = new RequestTask();

		requestTask.execute(requestType, suffix, params, retry, delayMillis);
	}
	RequestTask requestTask = null;

	public void setResponseParser(ResponseParser parser) {
		this.responseParser = parser;
	}

	public void setResultListener(ResultListener listener) {
		this.resultListener = listener;
	}

	public void setStartListener(StartListener listener) {
		this.startListener = listener;
	}

	public interface StartListener {
		public void onStart();
	}

	public interface ResultListener {
		public void onResult(String content);
	}

	public interface ResponseParser {
		public String parseResponse(String responseContent, String error);
	}

	private class RequestTask extends BaseAsyncTask {
		boolean cancelled = false;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetch(params);
		}

		@Override
		protected void onPreExecute() {
			if (startListener != null) {
				startListener.onStart();
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			notifyResult((String) result);
		}

		/**
		 * Nothing is delivered when cancelled is set or no listener is registered.
		 */
		protected void notifyResult(String result) {
			if (!cancelled && resultListener != null) {
				resultListener.onResult(result);
			}
		}

		/**
		 * Arguments are type, suffix, params, flag, delay. The request path is suffix with params
		 * as its query.
		 */
		protected String fetch(Object... args) {
			// Index 0 must hold an Integer, or the cast and unboxing throw.
			int requestType = (Integer) args[0];
			String error = null;
			if (cancelled) {
				return "";
			}
			String result = null;
			if (TextUtils.isEmpty(error)) {
				boolean retry = true;
				// The flag defaults to true when fewer than four arguments are given or args[3] is
				// null or not a Boolean, because the failed cast or unboxing is caught. It reaches
				// requestWithRetry as that method's third argument.
				if (args.length > 3) {
					try {
						retry = (Boolean) args[3];
					} catch (Exception e) {
						retry = true;
					}
				}

				result = request(requestType, RequestSigner.sign((RequestParams) args[2],
						(String) args[1]), retry);
			}
			// The check is repeated after the blocking request, so a cancel during the request
			// also yields an empty string.
			if (cancelled) {
				return "";
			}
			// With a parser set, its return value replaces the raw response, so the listener sees
			// the parsed text.
			if (responseParser != null) {
				return responseParser.parseResponse(result, error);
			}
			return result;
		}
	}
}
