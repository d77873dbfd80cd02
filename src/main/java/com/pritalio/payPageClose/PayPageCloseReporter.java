/*
 * Holds one listener in a lazily created shared instance. report forwards to that listener and
 * does nothing while none is set.
 */
package com.pritalio.payPageClose;

import android.content.Context;

/**
 * 兩個網頁儲值頁關閉時通知這裡，再轉給遊戲設定的 PayPageCloseListener。
 */
public class PayPageCloseReporter {
    private static PayPageCloseReporter instance;
    private PayPageCloseListener listener;

    /**
     * The context is not used, and the lazy creation is not synchronized.
     */
    public static PayPageCloseReporter getInstance(Context context) {
        if (instance == null) {
            instance = new PayPageCloseReporter();
        }
        return instance;
    }

    public void setListener(PayPageCloseListener listener) {
        this.listener = listener;
    }

    public void report() {
        if (listener != null) {
            listener.payPageClose();
        }
    }
}
