/*
 * Holds a billing response code and a short label for logging.
 */
package com.pritalio.tc.google.consumeretry;

/**
 * Google Play 結帳服務的回應碼（0 為成功）與說明。
 */
public class GWalletResult {
    private final int response;
    private final String message;

    public GWalletResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        // Any nonzero code, negative ones included, is a failure.
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "GWalletResult: " + response + " " + message;
    }
}
