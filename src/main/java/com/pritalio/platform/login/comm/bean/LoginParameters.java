/*
 * Holds one platform login response as strings, built elsewhere and read through getters.
 * SdkManager checks code and shows message, then passes the whole object to the game's
 * OnPritalioLoginListener.
 */
package com.pritalio.platform.login.comm.bean;

/**
 * 平台登入回應的內容；沒有回傳的欄位為 null。
 */
public class LoginParameters {
    /**
     * SdkManager treats "1000" and "1006" as a login success, and an empty code as a network
     * failure that shows a timeout toast.
     */
    private String code;
    /**
     * Shown to the user as a toast whenever the response is not a login success.
     */
    private String message;
    private String userId;
    private String sign;
    private String timestamp;
    private String emailMsn;
    private String region;
    private String fbId;
    private String thirdPlateId;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getEmailMsn() { return emailMsn; }
    public void setEmailMsn(String emailMsn) { this.emailMsn = emailMsn; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getFbId() { return fbId; }
    public void setFbId(String fbId) { this.fbId = fbId; }
    public String getThirdPlateId() { return thirdPlateId; }
    public void setThirdPlateId(String thirdPlateId) { this.thirdPlateId = thirdPlateId; }
}
