package com.pritalio.fw.bean;

import org.json.JSONObject;

/**
 * 公告位址的回應。回應不是 JSON 時 code 為 ""；缺少的欄位為 null。
 */
public class FWGetGSAnnounceURLResParams {
    private String code = "";
    private String message;
    private String url;

    public FWGetGSAnnounceURLResParams(String res) {
        try {
            JSONObject json = new JSONObject(res);
            code = json.optString("code");
            message = FWGettBtnStatusResParams.field(json, "message");
            url = FWGettBtnStatusResParams.field(json, "url");
        } catch (Exception e) {
            code = "";
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
