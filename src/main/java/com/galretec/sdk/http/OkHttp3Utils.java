/*
 * Sends every POST through one shared OkHttpClient, so connections and threads are reused.
 */
package com.galretec.sdk.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One OkHttp client for all requests. doPost sends the params as a form body, asynchronously.
 */
public class OkHttp3Utils {
    private static OkHttp3Utils instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * synchronized keeps two threads from each creating an instance on the first call.
     */
    public static synchronized OkHttp3Utils getInstance() {
        if (instance == null) {
            instance = new OkHttp3Utils();
        }
        return instance;
    }

    public <T> void doPost(String url, Map<String, String> params, GsonObjectCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field rather than skipped.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // enqueue returns at once; the callback runs later on an OkHttp thread.
        client.newCall(request).enqueue(callback);
    }
}
