/*
 * Parses an HTTP response body as JSON into a CommonResultBean with Gson, after passing the status
 * code to the subclass's parseStatusCode.
 */
package cc.talrilin.guide.audition.httpCallback;

import android.util.Log;

import cc.talrilin.guide.audition.bean.CommonResultBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class CommonResultCallback extends Callback<CommonResultBean> {

    public abstract void parseStatusCode(int code);

    @Override
    public CommonResultBean parseNetworkResponse(Response response) throws Exception {

        // This is called before the body is read, so it sees the code even if reading or parsing
        // then throws.
        parseStatusCode(response.code());

        final String result = response.body().string();
        Log.e("parseNetworkResponse", "code:" + response.code());

        return new Gson().fromJson(result, CommonResultBean.class);
    }

}
