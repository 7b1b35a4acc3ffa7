// Stand-in for LiteHttp's JsonAbsRequest: reply JSON parsed by Gson into the T of the anonymous subclass.
package com.litesuits.http.request;

import com.google.gson.Gson;
import com.litesuits.http.request.param.HttpParamModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonAbsRequest<T> extends AbstractRequest<T> {

    public JsonAbsRequest(String uri) {
        this(uri, null);
    }

    public JsonAbsRequest(String uri, HttpParamModel paramModel) {
        super(uri, paramModel);
    }

    @Override
    public T parse(String text) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(text, type);
    }
}
