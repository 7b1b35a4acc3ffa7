// Stand-in for LiteHttp's StringPart: a text field of a multipart body.
package com.litesuits.http.request.content.multi;

import java.nio.charset.StandardCharsets;

public class StringPart extends AbstractPart {
    private final String value;

    public StringPart(String key, String value) {
        super(key);
        this.value = value;
    }

    @Override
    String header() {
        return "";
    }

    @Override
    byte[] content() {
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
