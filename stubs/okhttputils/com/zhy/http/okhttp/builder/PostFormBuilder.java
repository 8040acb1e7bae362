/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: the POST builder
 * that OkHttpUtils.post() returns.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a form-encoded POST, or a multipart one when files are added. Parameters with a null
 * value are left out.
 */
public class PostFormBuilder {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private String mUrl;
    private Object mTag;
    private Map<String, String> mParams = new LinkedHashMap<>();
    private final List<String[]> mFileNames = new ArrayList<>();
    private final List<File> mFiles = new ArrayList<>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * Tags the request, so that OkHttpUtils.cancelTag with the same tag cancels it.
     */
    public PostFormBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        mFileNames.add(new String[]{name, filename});
        mFiles.add(file);
        return this;
    }

    /**
     * Adds every file of the map under the one part name; the map keys are the file names.
     */
    public PostFormBuilder files(String key, Map<String, File> files) {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            addFile(key, entry.getKey(), entry.getValue());
        }
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (entry.getValue() != null) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (int i = 0; i < mFiles.size(); i++) {
                String[] names = mFileNames.get(i);
                // Every file part goes out as application/octet-stream here; okhttputils guesses
                // each part's type from its file name.
                multipart.addFormDataPart(names[0], names[1],
                        RequestBody.create(OCTET_STREAM, mFiles.get(i)));
            }
            body = multipart.build();
        }
        return new RequestCall(new Request.Builder().url(mUrl).tag(mTag).post(body).build());
    }
}
