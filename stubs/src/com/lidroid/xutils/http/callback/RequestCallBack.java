// Stand-in for xUtils' RequestCallBack: receives the outcome of one HTTP request on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Progress of a transfer; nothing to do by default. */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
