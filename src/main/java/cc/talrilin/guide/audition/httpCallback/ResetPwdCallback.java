/*
 * Parses an HTTP response body as JSON into a ResetPwdBean with Gson, after first reporting the
 * status code through parseStatusCode.
 */
package cc.talrilin.guide.audition.httpCallback;

import android.util.Log;

import cc.talrilin.guide.audition.bean.ResetPwdBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ResetPwdCallback extends Callback<ResetPwdBean> {

    public abstract void parseStatusCode(int code);

    @Override
    public ResetPwdBean parseNetworkResponse(Response response) throws Exception {

        // The hook runs ahead of the body read, so it still sees the code when the body then
        // throws.
        parseStatusCode(response.code());

        final String result = response.body().string();
        Log.e("parseNetworkResponse", "code:" + response.code());

        return new Gson().fromJson(result, ResetPwdBean.class);
    }

}
