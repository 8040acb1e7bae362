/*
 * Parses an HTTP response body as JSON into a ValidCodeBean with Gson, after passing the status
 * code to the subclass's parseStatusCode.
 */
package cc.talrilin.guide.audition.httpCallback;

import android.util.Log;

import cc.talrilin.guide.audition.bean.ValidCodeBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ValidCodeCallback extends Callback<ValidCodeBean> {

    public abstract void parseStatusCode(int code);

    @Override
    public ValidCodeBean parseNetworkResponse(Response response) throws Exception {

        // Called before the body is read, so the code reaches the subclass even if reading or
        // parsing fails afterwards.
        parseStatusCode(response.code());

        final String result = response.body().string();
        Log.e("parseNetworkResponse", "code:" + response.code());

        return new Gson().fromJson(result, ValidCodeBean.class);
    }

}
