// Stand-in for LiteHttp's FilePart: a file of a multipart body, read when sent.
package com.litesuits.http.request.content.multi;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FilePart extends AbstractPart {
    private final File file;
    private final String mimeType;

    public FilePart(String key, File file, String mimeType) {
        super(key);
        this.file = file;
        this.mimeType = mimeType;
    }

    @Override
    String header() {
        return "; filename=\"" + file.getName() + "\"\r\nContent-Type: " + mimeType;
    }

    @Override
    byte[] content() throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
