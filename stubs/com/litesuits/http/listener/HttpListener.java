// Stand-in for LiteHttp's HttpListener: no-op callbacks, always called on the main thread.
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public class HttpListener<T> {

    public HttpListener() {
    }

    // The three flags are accepted and ignored: callbacks always run on the main thread, and no
    // progress is reported.
    public HttpListener(boolean runOnUiThread, boolean readingNotify, boolean uploadingNotify) {
    }

    public void onSuccess(T data, Response<T> response) {
    }

    public void onFailure(HttpException e, Response<T> response) {
    }

    public void onEnd(Response<T> response) {
    }
}
