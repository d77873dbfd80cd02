package com.pritalio.account;

/**
 * 帳號管理各頁的按鈕事件，由 MyAccountActivity 切換頁面。
 */
public interface FragmentListener {
    void onButtonClick(FragmentAction fragmentAction);
}
