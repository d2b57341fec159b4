package com.ralnenix.karaoke.phone.me.pay;

/**
 * The answer of Alipay's pay client, "resultStatus={...};memo={...};result={...}": parse picks
 * out its status; 9000 is paid, 8000 is still being confirmed, anything else is not paid.
 */
public class PayResult {
    private static final String STATUS = "resultStatus={";
    private final String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith(STATUS) && part.endsWith("}")) {
                resultStatus = part.substring(STATUS.length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
