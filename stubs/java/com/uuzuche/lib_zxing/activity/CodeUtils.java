/*
 * Stand-in for lib_zxing (com.uuzuche.lib_zxing): the keys and values of the scanner's result.
 * The result intent's extras hold RESULT_TYPE (RESULT_SUCCESS or RESULT_FAILED) and RESULT_STRING
 * (the code's text, "" on failure).
 */
package com.uuzuche.lib_zxing.activity;

public class CodeUtils {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
}
