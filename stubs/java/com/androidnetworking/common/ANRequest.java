// Stand-in for Fast Android Networking's request (see AndroidNetworking): a form POST sent through
// OkHttp on a background thread, answered on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private final OkHttpClient client;
    private final Request request;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ANRequest(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /**
     * A reply with a 2xx status goes to onResponse; any other status, and any IO error, to onError.
     */
    public void getAsString(final StringRequestListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        mainHandler.post(() -> listener.onResponse(body));
                    } else {
                        // A non-2xx reply here gives an ANError with only a message naming the
                        // status, while the library's ANError also carries the error code and the
                        // error body.
                        mainHandler.post(() -> listener.onError(new ANError("HTTP " + response.code())));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private final FormBody.Builder form = new FormBody.Builder();
        private OkHttpClient client;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /**
         * Each non-null field of the object becomes a form field of the same name.
         */
        public PostRequestBuilder addBodyParameter(Object object) {
            for (Field field : object.getClass().getFields()) {
                try {
                    Object value = field.get(object);
                    if (value != null && !Modifier.isStatic(field.getModifiers())) {
                        form.add(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return this;
        }

        public ANRequest build() {
            Request request = new Request.Builder().url(url).post(form.build()).build();
            // Without a given client each request gets a new OkHttpClient here, while the library
            // shares one default client.
            return new ANRequest(client != null ? client : new OkHttpClient(), request);
        }
    }
}
