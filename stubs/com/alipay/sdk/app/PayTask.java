// Stand-in for alipaysdk-android's PayTask (the served 15.8.12 cannot pay here: with no Alipay app it goes to its H5 cashier and the network, and under Robolectric it answers "5000" from its own clock check): every order stays unpaid, answered as cancelled by the user ("6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Test hook, never set by the app: the resultStatus of the next payV2 only (e.g. "9000"), then back to "6001". */
    public static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Answers at once with resultStatus, result and memo, as the SDK's map. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}
