// Stand-in for LiteHttp's ApacheHttpClient: real HTTP over HttpURLConnection, results on the main thread.
package com.litesuits.http.impl.apache;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.response.Response;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApacheHttpClient {
    protected ExecutorService smartExecutor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "lite-http");
        t.setDaemon(true);
        return t;
    });

    public ApacheHttpClient(HttpConfig config) {
    }

    // Blocking: sends the request, parses the reply, posts the listener calls to the main thread.
    public <T> Response<T> execute(AbstractRequest<T> request) {
        int code = 0;
        String text = null;
        T result = null;
        HttpException error = null;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(request.getFullUri()).openConnection();
            c.setRequestMethod(request.getMethod().name().toUpperCase(Locale.ROOT));
            HttpBody body = request.getHttpBody();
            if (body != null && c.getRequestMethod().equals("POST")) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", body.getContentType());
                try (OutputStream out = c.getOutputStream()) {
                    body.writeTo(out);
                }
            }
            code = c.getResponseCode();
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (code / 100 != 2) throw new HttpException("HTTP status " + code);
            result = request.parse(text);
        } catch (HttpException e) {
            error = e;
        } catch (Exception e) {
            error = new HttpException(e);
        }
        Response<T> response = new Response<>(request, code, text, result, error);
        HttpListener<T> listener = request.getHttpListener();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (response.getException() == null) {
                    listener.onSuccess(response.getResult(), response);
                } else {
                    listener.onFailure(response.getException(), response);
                }
                listener.onEnd(response);
            });
        }
        return response;
    }

    public <T> void executeAsync(AbstractRequest<T> request) {
        smartExecutor.execute(() -> execute(request));
    }
}
