/*
 * Copies the resultStatus, result and memo entries of a payment result map into fields and ignores
 * any other key.
 */
package com.norvanex.app.app_xnyw.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of Alipay's PayTask.payV2, a map with the keys resultStatus ("9000" is success), result
 * and memo. A null map leaves every field null.
 */
public class AlipayPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AlipayPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            // TextUtils.equals accepts null, so an entry with a null key is skipped instead of
            // throwing.
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Fields that are not set print as null, for example
        // resultStatus={null};memo={null};result={null} for a null map.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
