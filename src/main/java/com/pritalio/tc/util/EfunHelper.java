/*
 * Static helpers for login. They parse platform replies into LoginParameters and save the last
 * account and the payment channel in the "PritaLio.db" store. They also sign out of Facebook and
 * Google.
 */
package com.pritalio.tc.util;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.platform.login.comm.bean.LoginParameters;

import org.json.JSONObject;

public class EfunHelper {
    private static final String DB = "PritaLio.db";

    /**
     * 把平台的 JSON 回應轉成 LoginParameters；無法解析時回傳 null，沒有 code 時 code 為 ""。
     */
    public static LoginParameters StrToLoginParameters(String response) {
        // A null reply returns null, the same as an unparsable one, so callers must check for
        // null.
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            LoginParameters lp = new LoginParameters();
            lp.setCode(json.optString("code", ""));
            // Missing fields stay null except code, which defaults to "" so code comparisons need
            // no null check.
            lp.setMessage(json.optString("message", null));
            lp.setUserId(json.optString("userId", null));
            lp.setSign(json.optString("sign", null));
            lp.setTimestamp(json.optString("timestamp", null));
            lp.setEmailMsn(json.optString("emailMsn", null));
            lp.setRegion(json.optString("region", null));
            lp.setFbId(json.optString("fbId", null));
            lp.setThirdPlateId(json.optString("thirdPlateId", null));
            return lp;
        } catch (Exception e) {
            PritalioLogUtil.logE("無法解析的回應: " + response);
            return null;
        }
    }

    /**
     * 記下最後登入的帳號 (登入頁與找回密碼頁會預先填入)；密碼不保存。
     */
    public static void saveAccountInfo(Context context, String account, String password) {
        EfunDatabase.saveSimpleInfo(context, DB, "LOGIN_USERNAME", account);
    }

    public static void saveChannel(Context context, String channel) {
        // Stored under "CHANNEL" and read back unchanged by getChannel; nothing checks it against
        // ChannelType.
        EfunDatabase.saveSimpleInfo(context, DB, "CHANNEL", channel);
    }

    public static String getChannel(Context context) {
        return EfunDatabase.getSimpleString(context, DB, "CHANNEL");
    }

    /**
     * 登出上一次的 Facebook / Google 登入，新的登入會重新詢問使用者。
     */
    public static void initThirdPlatform() {
        LoginManager.getInstance().logOut();
        GoogleSignIn.signOut();
    }
}
