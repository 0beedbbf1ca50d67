// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo), which is not served here.
// Requests hand on to okhttp3; a request's tag is the okhttp3 request tag, so calls cancel by tag.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class OkGo {
    private static final OkGo instance = new OkGo();
    private OkHttpClient client = new OkHttpClient();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * A null client is taken here; OkGo throws on null.
     */
    public OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
