/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: a small replacement
 * written from the app's calls, on the real okhttp3. Only the members the app calls are here.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs every request on one OkHttpClient. The client keeps the platform's default proxy
 * selection, so the standard http.proxyHost/http.proxyPort setting applies. Callbacks other than
 * parseNetworkResponse run on the main thread.
 */
public class OkHttpUtils {

    private static OkHttpUtils sInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * onBefore runs first on the calling (main) thread; every HTTP answer, whatever its code, goes
     * through parseNetworkResponse on the worker thread; then onResponse, or onError for a network
     * failure or an exception from parseNetworkResponse; onAfter last, every time.
     */
    public <T> void execute(RequestCall requestCall, final Callback<T> callback) {
        final Request request = requestCall.getRequest();
        // A null callback throws here; okhttputils itself swaps in a no-op default callback.
        callback.onBefore(request);
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailResult(call, new IOException("Canceled"), callback);
                        return;
                    }
                    sendSuccessResult(callback.parseNetworkResponse(response), callback);
                } catch (Exception e) {
                    sendFailResult(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Cancels the queued and running calls whose request carries this tag.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private <T> void sendFailResult(final Call call, final Exception e, final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    private <T> void sendSuccessResult(final T result, final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
                callback.onAfter();
            }
        });
    }
}
