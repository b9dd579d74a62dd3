// A plain stand-in for Alipay's app-pay SDK (com.alipay.sdk.app), not the real SDK: it takes no
// payment. Every order is answered unpaid (6001) unless a test has called setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showLoading are ignored; the real payV2 opens Alipay's checkout for the order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }

    /**
     * For tests only: what payV2 answers from now on (false, unpaid, until a test sets it).
     */
    public static void setPaidForTest(boolean paid) {
        PayTask.paid = paid;
    }
}
