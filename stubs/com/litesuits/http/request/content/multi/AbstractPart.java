// Stand-in for LiteHttp's multipart part base: one named part of a MultipartBody.
package com.litesuits.http.request.content.multi;

import java.io.IOException;

public abstract class AbstractPart {
    final String key;

    AbstractPart(String key) {
        this.key = key;
    }

    // Header text after the part's name: filename and content type, if any.
    abstract String header();

    abstract byte[] content() throws IOException;
}
