/* Stand-in for NoHttp 1.0.x's ByteArrayRequest (see NoHttp.java): the body as raw bytes. */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

public class ByteArrayRequest extends Request<byte[]> {

    public ByteArrayRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public byte[] parseResponse(byte[] body) {
        return body;
    }
}
