package com.galretec.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ResponseBody;

/**
 * Parses the answer body with Gson into T, the type argument of the subclass, and hands it to
 * onUi on the main thread. IO errors, HTTP errors and bodies that do not parse go to onFailed,
 * also on the main thread.
 */
public abstract class GsonObjectCallback<T> implements Callback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onUi(T t);

    public abstract void onFailed(Call call, IOException e);

    @Override
    public void onFailure(final Call call, final IOException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onFailed(call, e);
            }
        });
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) {
        T result;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            result = new Gson().fromJson(body.string(), type);
            if (result == null) {
                throw new IOException("empty answer");
            }
        } catch (IOException e) {
            onFailure(call, e);
            return;
        } catch (RuntimeException e) {
            onFailure(call, new IOException(e));
            return;
        }
        final T t = result;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onUi(t);
            }
        });
    }
}
