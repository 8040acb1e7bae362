/*
 * Parses an HTTP response body as JSON into a UserSignBean with Gson, after first reporting the
 * status code through parseStatusCode.
 */
package cc.talrilin.guide.audition.httpCallback;

import android.util.Log;

import cc.talrilin.guide.audition.bean.UserSignBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class UserSignCallback extends Callback<UserSignBean> {

    public abstract void parseStatusCode(int code);

    @Override
    public UserSignBean parseNetworkResponse(Response response) throws Exception {

        // The hook runs before the body read, so it sees the code even when the body fails to read
        // or parse.
        parseStatusCode(response.code());

        final String result = response.body().string();
        Log.e("parseNetworkResponse", "code:" + response.code());

        return new Gson().fromJson(result, UserSignBean.class);
    }

}
