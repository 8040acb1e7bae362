/*
 * Parses an HTTP response body as JSON into a RegisterBean with Gson and reports the status code
 * to the subclass's parseStatusCode.
 */
package cc.talrilin.guide.audition.httpCallback;

import android.util.Log;

import cc.talrilin.guide.audition.bean.RegisterBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class RegisterCallback extends Callback<RegisterBean> {

    public abstract void parseStatusCode(int code);

    @Override
    public RegisterBean parseNetworkResponse(Response response) throws Exception {

        // The body is read before the hook, so an exception here means parseStatusCode never sees
        // the code.
        final String result = response.body().string();

        parseStatusCode(response.code());

        Log.e("parseNetworkResponse", "注册code===" + response.code());

        return new Gson().fromJson(result, RegisterBean.class);
    }

}
