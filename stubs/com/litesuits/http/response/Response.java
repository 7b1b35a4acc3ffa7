// Stand-in for LiteHttp's Response: request, status code, reply text, result and failure of one call.
package com.litesuits.http.response;

import android.util.Log;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;

public class Response<T> {
    private final AbstractRequest<T> request;
    private final int httpStatus;
    private final String body;
    private final T result;
    private final HttpException exception;

    public Response(AbstractRequest<T> request, int httpStatus, String body, T result, HttpException exception) {
        this.request = request;
        this.httpStatus = httpStatus;
        this.body = body;
        this.result = result;
        this.exception = exception;
    }

    public T getResult() {
        return result;
    }

    public HttpException getException() {
        return exception;
    }

    public void printInfo() {
        Log.i("LiteHttp", toString());
    }

    @Override
    public String toString() {
        return "Response{" + request.getMethod() + " " + request.getUri() + ", status=" + httpStatus
                + ", body=" + body + ", result=" + result + ", exception=" + exception + "}";
    }
}
