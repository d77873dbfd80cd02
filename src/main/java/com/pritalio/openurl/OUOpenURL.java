/*
 * Looks up each page URL as a string resource named after the Type constant, using the application
 * context kept by init.
 */
package com.pritalio.openurl;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * 粉絲團、巴哈姆特、官網與客服頁的網址，取自設定（字串資源 OUOpenURL_&lt;Type&gt;）。
 */
public class OUOpenURL {

    public enum Type {
        funs, bahamut, pritalio, service
    }

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * 未設定（或尚未 init）時回傳 ""。
     */
    public static String getUrl(Type type) {
        if (context == null) {
            return "";
        }
        // For example, Type.bahamut looks up OUOpenURL_bahamut; an id of 0 means there is no such
        // resource.
        int id = EfunResourceUtil.findStringIdByName(context, "OUOpenURL_" + type.name());
        return id == 0 ? "" : context.getString(id);
    }
}
