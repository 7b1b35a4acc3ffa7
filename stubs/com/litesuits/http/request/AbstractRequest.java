// Stand-in for LiteHttp's AbstractRequest: url, query model, method, body and listener of one call.
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParamModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

public abstract class AbstractRequest<T> {
    private String uri;
    private final HttpParamModel paramModel;
    private HttpMethods method;
    private HttpBody httpBody;
    private HttpListener<T> httpListener;

    protected AbstractRequest(String uri, HttpParamModel paramModel) {
        this.uri = uri;
        this.paramModel = paramModel;
    }

    // Turns the reply text into the result.
    public abstract T parse(String text);

    public AbstractRequest<T> setMethod(HttpMethods method) {
        this.method = method;
        return this;
    }

    // GET unless set, or POST when there is a body.
    public HttpMethods getMethod() {
        return method != null ? method : httpBody != null ? HttpMethods.Post : HttpMethods.Get;
    }

    public AbstractRequest<T> setHttpBody(HttpBody httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public HttpBody getHttpBody() {
        return httpBody;
    }

    public AbstractRequest<T> setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    // The uri with the param model's non-null fields (whole class hierarchy) added as the query.
    public String getFullUri() throws IllegalAccessException, UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(uri);
        char sep = uri.contains("?") ? '&' : '?';
        for (Class<?> c = paramModel == null ? Object.class : paramModel.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                Object value = f.get(paramModel);
                if (value == null) continue;
                sb.append(sep).append(f.getName()).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                sep = '&';
            }
        }
        return sb.toString();
    }
}
