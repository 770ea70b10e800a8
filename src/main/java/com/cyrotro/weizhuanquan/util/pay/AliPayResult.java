/*
 * Keeps only the resultStatus value: the string is split on semicolons and the braces are stripped
 * from the matching part, so the example yields "9000".
 */
package com.cyrotro.weizhuanquan.util.pay;

/**
 * Reads the Alipay SDK's result string, e.g. "resultStatus={9000};memo={};result={...}".
 */
public class AliPayResult {
    private String resultStatus;

    public AliPayResult(String raw) {
        // A null string, or one without a resultStatus part, leaves getResultStatus returning
        // null.
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
