package qmjx.bingde.com.bean;

import java.util.Map;

/**
 * The result map of the Alipay SDK's PayTask.payV2 (keys resultStatus, result, memo).
 * resultStatus is a code as text, e.g. "9000" success, "8000" pending, "6001" cancelled.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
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
