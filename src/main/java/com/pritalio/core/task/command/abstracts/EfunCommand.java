package com.pritalio.core.task.command.abstracts;

import android.content.Context;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.tools.EfunResourceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一個送往平台的請求：把 params 以 POST 送到名為 urlName 的字串資源所設定的位址，保存回應。
 */
public abstract class EfunCommand {
    protected final Context mContext;
    private final String urlName;
    protected final Map<String, String> params = new LinkedHashMap<String, String>();
    private EfunCommandCallBack callback;
    private String commandMsg;
    private String response;

    protected EfunCommand(Context context, String urlName) {
        this.mContext = context;
        this.urlName = urlName;
    }

    /**
     * 在背景執行緒呼叫；失敗時回應為 null。
     */
    public void execute() {
        String url = mContext.getString(EfunResourceUtil.findStringIdByName(mContext, urlName));
        response = EfunHttpUtil.post(url, params);
    }

    public String getResponse() {
        return response;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }

    public void setCallback(EfunCommandCallBack callback) {
        this.callback = callback;
    }

    public String getCommandMsg() {
        return commandMsg;
    }

    public void setCommandMsg(String commandMsg) {
        this.commandMsg = commandMsg;
    }
}
