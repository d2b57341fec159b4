package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for xUtils 2's RequestCallBack, called on the main thread: onStart() when the
 * request starts, onLoading(total, current, isUploading) as bytes arrive, onSuccess(response) on
 * success, onFailure(error, message) on failure.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> response);

    public abstract void onFailure(HttpException error, String message);
}
