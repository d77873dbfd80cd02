/*
 * Turns a login-page Request into a platform command and runs it asynchronously with a progress
 * message. A login success closes the page and goes to the game's listener; any other answer is
 * shown as a toast. The context passed to sdkRequest must be an Activity, because it is cast to
 * one for finishing and executing.
 */
package com.pritalio.tc.control;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.tc.util.EfunHelper;

/**
 * 登入頁面送往平台的請求。請求類型：
 * 1 帳號登入 (帳號, 密碼)、2 註冊 (帳號, 密碼, 信箱)、3 免註冊登入 (裝置序號)、
 * 4 Facebook 登入 (Facebook id)、5 Google 登入 (Google id)、6 修改密碼 (帳號, 舊密碼, 新密碼)、
 * 7 找回密碼 (帳號, 信箱)。
 */
public class SdkManager {
    /**
     * Static, so one listener serves all managers, and setting it again replaces the earlier one.
     */
    private static OnPritalioLoginListener loginListener;

    public static void setPritalioLoginListener(OnPritalioLoginListener listener) {
        loginListener = listener;
    }

    /**
     * 登入流程結束 (成功或按返回鍵)：把結果交給遊戲的監聽器。
     */
    public static void finishLoginProcess(LoginParameters params) {
        if (loginListener != null) {
            loginListener.onFinishLoginProcess(params);
        }
    }

    public static class Request {
        private int requestType;
        /**
         * Values by position. The array must be at least as long as the type's list in the class
         * comment, or the switch throws.
         */
        private String[] contentValues;

        public void setRequestType(int requestType) {
            this.requestType = requestType;
        }

        public void setContentValues(String[] contentValues) {
            this.contentValues = contentValues;
        }
    }

    private static class RequestCmd extends EfunCommand {
        RequestCmd(Context context, String urlName, String... keyValues) {
            super(context, urlName);
            // Takes the arguments as key/value pairs; an odd trailing key is dropped.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
    }

    public void sdkRequest(final Context context, Request request) {
        final int type = request.requestType;
        final String[] v = request.contentValues;
        RequestCmd cmd;
        switch (type) {
            case 1:
                cmd = new RequestCmd(context, "PritalioLoginUrl", "loginName", v[0], "loginPassword", v[1]);
                break;
            case 2:
                cmd = new RequestCmd(context, "PritalioRegisterUrl", "loginName", v[0], "loginPassword", v[1], "email", v[2]);
                break;
            case 3:
                // Types 3 to 5 share one URL and differ only in the thirdPlate value.
                cmd = new RequestCmd(context, "PritalioThirdLoginUrl", "thirdPlateId", v[0], "thirdPlate", "mac");
                break;
            case 4:
                cmd = new RequestCmd(context, "PritalioThirdLoginUrl", "thirdPlateId", v[0], "thirdPlate", "fb");
                break;
            case 5:
                cmd = new RequestCmd(context, "PritalioThirdLoginUrl", "thirdPlateId", v[0], "thirdPlate", "google");
                break;
            case 6:
                cmd = new RequestCmd(context, "PritalioChangePasswordUrl", "loginName", v[0], "oldPassword", v[1], "newPassword", v[2]);
                break;
            case 7:
                cmd = new RequestCmd(context, "PritalioRetrievePasswordUrl", "loginName", v[0], "email", v[1]);
                break;
            default:
                // An unknown type sends nothing and never calls back.
                PritalioLogUtil.logE("unknown request type " + type);
                return;
        }
        cmd.setCommandMsg(context.getString(EfunResourceUtil.findStringIdByName(context, "progress_msg")));
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                LoginParameters lp = EfunHelper.StrToLoginParameters(command.getResponse());
                // A missing parsed response or an empty code is treated as a network timeout, and
                // the page stays open.
                if (lp == null || "".equals(lp.getCode())) {
                    Toast.makeText(context, EfunResourceUtil.findStringIdByName(context, "notify_internet_time_out"), Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = lp.getCode();
                // Types 1 to 5 are logins. Example: a type 2 registration answered with 1006 saves
                // the account, finishes the page and reports. A type 4 login answered with 1000
                // skips saving, since it has no password.
                if (type <= 5 && ("1000".equals(code) || "1006".equals(code))) {
                    // 登入成功：記下帳號、關閉登入頁，再交給遊戲
                    if (type <= 2) {
                        EfunHelper.saveAccountInfo(context, v[0], v[1]);
                    }
                    ((Activity) context).finish();
                    finishLoginProcess(lp);
                    return;
                }
                // Failed logins and all type 6 and 7 results show the server's message.
                Toast.makeText(context, lp.getMessage(), Toast.LENGTH_SHORT).show();
                // A successful password change also closes the page after the toast; retrieving a
                // password leaves the page open.
                if (type == 6 && "1000".equals(code)) {
                    ((Activity) context).finish();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) context, cmd);
    }
}
