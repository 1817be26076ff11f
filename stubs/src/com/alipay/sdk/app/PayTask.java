// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no Alipay client, so payV2 answers "not paid" (6001); only tests set nextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * Only tests set this: the resultStatus the next payV2 call answers ("9000" = paid), after
     * which it goes back to null. While null, payV2 answers "6001" (not paid).
     */
    public static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Answers at once with keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = nextResultStatus;
        nextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        if (status == null) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "user cancelled: not paid");
        } else {
            result.put("resultStatus", status);
            result.put("result", "");
            result.put("memo", "");
        }
        return result;
    }
}
