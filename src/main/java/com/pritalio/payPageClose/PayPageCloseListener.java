/*
 * Set on PayPageCloseReporter, which calls it each time a web top-up page finishes.
 */
package com.pritalio.payPageClose;

/**
 * 網頁儲值頁關閉時被呼叫。
 */
public interface PayPageCloseListener {
    void payPageClose();
}
