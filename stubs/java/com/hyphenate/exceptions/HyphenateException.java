/*
 * Stand-in for Hyphenate's HyphenateException: a refused Hyphenate call.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
