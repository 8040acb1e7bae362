/*
 * Parses an HTTP response body as JSON into a GameLabelBean with Gson and hands the status code to
 * the subclass's parseStatusCode.
 */
package cc.talrilin.guide.audition.httpCallback;

import android.util.Log;

import cc.talrilin.guide.audition.bean.GameLabelBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GameLabelCallback extends Callback<GameLabelBean> {

    public abstract void parseStatusCode(int code);

    @Override
    public GameLabelBean parseNetworkResponse(Response response) throws Exception {
        // The body is read before the status hook runs, so a failed read skips parseStatusCode;
        // the body can be consumed only once.
        final String result = response.body().string();

        parseStatusCode(response.code());

        Log.e("parseNetworkResponse", "code:" + response.code());

        return new Gson().fromJson(result, GameLabelBean.class);
    }

}
