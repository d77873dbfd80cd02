package com.pritalio.account;

/**
 * 用來區別各種帳號間Fragment轉跳
 *
 * GOTO_FREE_ACCOUNT_BIND_FRAGMENT = 轉跳到免費帳號綁定頁面
 * GOTO_FACEBOOK_BIND_FRAGMENT     = 轉跳到Facebook綁定頁面
 * GOTO_GOOGLE_PLUS_BIND_FRAGMENT  = 轉跳到GOOGLE_PLUS綁定頁面
 * GOTO_MY_ACCOUNT                 = 回到帳戶管理的首頁
 *
 */
public enum FragmentAction {
    /**
     * MyAccountActivity.onButtonClick swaps in one page for each value.
     */
    GOTO_FREE_ACCOUNT_BIND_FRAGMENT,
    GOTO_FACEBOOK_BIND_FRAGMENT,
    GOTO_GOOGLE_PLUS_BIND_FRAGMENT,
    GOTO_MY_ACCOUNT,
}
