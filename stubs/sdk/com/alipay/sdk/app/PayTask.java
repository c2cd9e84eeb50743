// Stand-in for the Alipay payment SDK (a billing service, not rebuilt): no payment is ever made through it. payV2
// answers as the SDK does when the user leaves its cashier without paying: resultStatus 6001, so an order paid
// through it stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The SDK's answer to an order string: always cancelled, never paid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
