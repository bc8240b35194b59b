/*
 * Parses an Alipay authorization result: it copies resultStatus, then splits the result string on
 * & and picks out the result_code and auth_code values.
 */
package com.quanelio.xiagu360.utils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus、result(其中的 result_code、auth_code)
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 去掉值两边的引号或括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all three fields null, and a missing result leaves only resultStatus
        // set.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // For example, "x=1&result_code=200&auth_code=ab" gives resultCode 200 and authCode ab. A
        // pair with no = is skipped, and a repeated key keeps its last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                // Strips any run of leading quotes or { and any run of trailing quotes or }, so
                // "{abc}" in quotes becomes abc.
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
