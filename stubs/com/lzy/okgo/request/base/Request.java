// Stand-in for OkGo 3's request base class (com.lzy.okgo), which is not served here.
// execute builds an okhttp3 request and runs it on okhttp's threads; the callback runs on the main
// thread: onSuccess for an HTTP reply (callers check code()), onError with the exception for every
// failure, a reply with code 404 or 500 and above and a URL that okhttp3 rejects included, as in OkGo 3.
// A cancelled call reaches neither.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request<T, R>> {
    private final String url;
    private final HttpHeaders headers = new HttpHeaders();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** The cache key matters only with a cache mode, which nothing here sets. */
    public R cacheKey(String cacheKey) {
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    /** Sets the method and body of a builder that already holds the URL, tag and headers. */
    protected abstract okhttp3.Request build(okhttp3.Request.Builder builder);

    /**
     * Neither onStart nor onFinish runs here, unlike OkGo, which calls both around each request.
     */
    public <C> void execute(AbsCallback<C> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
            for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            request = build(builder);
        } catch (RuntimeException e) {
            main.post(() -> callback.onError(new Response<>(null, e, null)));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout fails at once here; OkGo first retries the call, three times by
                // default.
                deliver(call, main, callback, new Response<>(null, e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try (raw) {
                    if (raw.code() == 404 || raw.code() >= 500) {
                        throw new IOException("HTTP " + raw.code());
                    }
                    deliver(call, main, callback, new Response<>(callback.convertResponse(raw), null, raw));
                } catch (Throwable e) {
                    deliver(call, main, callback, new Response<>(null, e, raw));
                }
            }
        });
    }

    private static <C> void deliver(Call call, Handler main, AbsCallback<C> callback, Response<C> response) {
        main.post(() -> {
            if (call.isCanceled()) {
                return;
            }
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
