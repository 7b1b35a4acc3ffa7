// Stand-in for LiteHttp's HttpListener: no-op callbacks, always called on the main thread.
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public class HttpListener<T> {

    public HttpListener() {
    }

    // The three flags are accepted and ignored: callbacks always run on the main thread.
    public HttpListener(boolean flag1, boolean flag2, boolean flag3) {
    }

    public void onSuccess(T data, Response<T> response) {
    }

    public void onFailure(HttpException e, Response<T> response) {
    }

    public void onEnd(Response<T> response) {
    }
}
