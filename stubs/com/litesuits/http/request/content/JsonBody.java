// Stand-in for LiteHttp's JsonBody: the object as Gson JSON.
package com.litesuits.http.request.content;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class JsonBody extends HttpBody {
    private final String json;

    public JsonBody(Object data) {
        json = new Gson().toJson(data);
    }

    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(json.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return json;
    }
}
