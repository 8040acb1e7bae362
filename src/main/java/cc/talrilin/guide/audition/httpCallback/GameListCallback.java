/*
 * Parses an HTTP response body as JSON into a GameListBean with Gson, after first reporting the
 * status code through parseStatusCode.
 */
package cc.talrilin.guide.audition.httpCallback;

import android.util.Log;

import cc.talrilin.guide.audition.bean.GameListBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GameListCallback extends Callback<GameListBean> {

    public abstract void parseStatusCode(int code);

    @Override
    public GameListBean parseNetworkResponse(Response response) throws Exception {

        // Runs before the body is read, so the subclass sees the code even when the body then
        // fails to read or parse.
        parseStatusCode(response.code());

        final String result = response.body().string();
        Log.e("parseNetworkResponse", "code:" + response.code());

        return new Gson().fromJson(result, GameListBean.class);
    }

}
