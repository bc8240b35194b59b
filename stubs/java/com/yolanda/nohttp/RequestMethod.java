/* Stand-in for NoHttp 1.0.x's RequestMethod (see NoHttp.java). */
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
