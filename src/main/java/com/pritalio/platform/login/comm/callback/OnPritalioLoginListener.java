/*
 * Registered with SdkManager.setPritalioLoginListener and called from finishLoginProcess with the
 * response object.
 */
package com.pritalio.platform.login.comm.callback;

import com.pritalio.platform.login.comm.bean.LoginParameters;

/**
 * 登入流程結束時的回呼：成功 (1000/1006)、按返回鍵 (1101)。
 */
public interface OnPritalioLoginListener {
    void onFinishLoginProcess(LoginParameters params);
}
