/* Stand-in for NoHttp 1.0.x's Binary: a file part of a multipart request (see NoHttp.java). */
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {

    String getFileName();

    String getMimeType();

    void writeTo(OutputStream out) throws IOException;
}
