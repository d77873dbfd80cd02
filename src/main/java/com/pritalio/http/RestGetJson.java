/*
 * Runs one request on a new background thread and hands the JSON result to a Listener on the main
 * thread. Subclasses fill params in their constructors and may override request(). asyncExecute
 * calls request(), parses the body and posts the answer through a main-looper Handler, so the
 * listener may touch views.
 */
package com.pritalio.http;

import android.os.Handler;
import android.os.Looper;

import com.pritalio.core.http.EfunHttpUtil;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 以 GET（params 為查詢字串）取得 JSON；在背景執行，於主執行緒回呼。呼叫失敗或回應不是 JSON 時回呼空物件。
 */
public class RestGetJson {

    public interface Listener {
        void done(JSONObject result);
    }

    protected final String url;
    /**
     * LinkedHashMap keeps put order, so the query string lists parameters in the order the
     * constructors add them.
     */
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    public RestGetJson(String url) {
        this.url = url;
    }

    /** 回應本文，失敗時 null。 */
    protected String request() throws Exception {
        return EfunHttpUtil.get(url + "?" + EfunHttpUtil.encode(params));
    }

    public void asyncExecute(final Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                try {
                    result = new JSONObject(request());
                } catch (Exception e) {
                    result = new JSONObject();
                }
                final JSONObject answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.done(answer);
                    }
                });
            }
        }).start();
    }
}
