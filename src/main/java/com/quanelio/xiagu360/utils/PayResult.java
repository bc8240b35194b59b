/*
 * Copies the two entries from the map unchanged, without parsing result. A null map or a missing
 * key leaves that field null.
 */
package com.quanelio.xiagu360.utils;

import java.util.Map;

/**
 * 支付宝 payV2 的结果：resultStatus、result
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
