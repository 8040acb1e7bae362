/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: the callback type the
 * app's httpCallback classes extend.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * parseNetworkResponse runs on the worker thread; the other methods on the main thread, with
 * onBefore first and onAfter last.
 */
public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
