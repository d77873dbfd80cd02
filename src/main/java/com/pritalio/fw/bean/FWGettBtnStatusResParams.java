package com.pritalio.fw.bean;

import org.json.JSONObject;

/**
 * 懸浮按鈕狀態的回應。回應不是 JSON 時 code 為 ""；缺少的欄位為 null。
 */
public class FWGettBtnStatusResParams {
    private String code = "";
    private String message;
    private String status;
    private String announce;
    private String exchange;
    private String question;

    public FWGettBtnStatusResParams(String res) {
        try {
            JSONObject json = new JSONObject(res);
            code = json.optString("code");
            message = field(json, "message");
            status = field(json, "status");
            announce = field(json, "announce");
            exchange = field(json, "exchange");
            question = field(json, "question");
        } catch (Exception e) {
            code = "";
        }
    }

    static String field(JSONObject json, String name) {
        return json.has(name) ? json.optString(name) : null;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getAnnounce() {
        return announce;
    }

    public String getExchange() {
        return exchange;
    }

    public String getQuestion() {
        return question;
    }
}
