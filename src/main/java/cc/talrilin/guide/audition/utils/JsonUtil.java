package cc.talrilin.guide.audition.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtil {

    /**
     * A single Gson serves every call; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * Empty text gives null, so an empty "current_user" reads as nobody signed in.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
