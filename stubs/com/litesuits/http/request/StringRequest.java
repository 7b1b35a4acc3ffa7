// Stand-in for LiteHttp's StringRequest: the reply text as it is.
package com.litesuits.http.request;

public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String uri) {
        super(uri, null);
    }

    @Override
    public String parse(String text) {
        return text;
    }
}
