/* Stand-in for NoHttp 1.0.x's CacheMode (see NoHttp.java); this stand-in keeps no cache. */
package com.yolanda.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
