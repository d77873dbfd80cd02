package com.pritalio.fw.listener;

/**
 * 懸浮選單各項目被點擊時的回呼。
 */
public interface PritalioFloatWindowClickListener {

    void onClickedAccount();

    void onClickedChangePwd();

    void onAnnounce();

    void onExchange();

    void onService();
}
