/*
 * Parses an HTTP response body as JSON into a LoginBean with Gson and hands the status code to the
 * subclass's parseStatusCode.
 */
package cc.talrilin.guide.audition.httpCallback;

import android.util.Log;

import cc.talrilin.guide.audition.bean.LoginBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class LoginCallback extends Callback<LoginBean> {

    public abstract void parseStatusCode(int code);

    @Override
    public LoginBean parseNetworkResponse(Response response) throws Exception {
        // Read first, so parseStatusCode is reached only if the body can be read; an empty body
        // makes Gson return null.
        final String result = response.body().string();

        parseStatusCode(response.code());
        Log.e("parseNetworkResponse", "code:" + response.code());

        return new Gson().fromJson(result, LoginBean.class);
    }

}
