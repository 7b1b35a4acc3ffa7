// Stand-in for Alipay's PayTask (billing service): answers unpaid; only a test's own call may make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /**
     * Static, so it holds for every PayTask until a test changes it; the real payV2 asks Alipay
     * instead.
     */
    private static boolean answerPaid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes payV2 answer paid (true) or unpaid (false). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("result", answerPaid ? orderInfo : "");
        result.put("memo", answerPaid ? "" : "支付未完成");
        return result;
    }
}
