/*
 * Builds a command whose target URL is found under the name PritalioBindUrl; each constructor
 * argument becomes one request parameter.
 */
package com.pritalio.platform.login.comm.execute;

import android.app.Activity;

import com.pritalio.core.task.command.abstracts.EfunCommand;

/**
 * 請平台把免費 (mac)、Facebook (fb) 或 Google (google) 登入綁定成一個有帳號、密碼、信箱的正式帳號。
 */
public class EfunBindCmd extends EfunCommand {

    public EfunBindCmd(Activity activity, String thirdPlateId, String account, String password, String email,
                       String thirdPlate, String platform, String advertisersName, String partnerName) {
        super(activity, "PritalioBindUrl");
        // Names the existing third-party login being bound.
        params.put("thirdPlateId", thirdPlateId);
        params.put("loginName", account);
        params.put("loginPassword", password);
        params.put("email", email);
        // Takes the same values SdkManager sends for third-party logins: mac, fb or google.
        params.put("thirdPlate", thirdPlate);
        params.put("platform", platform);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
    }
}
