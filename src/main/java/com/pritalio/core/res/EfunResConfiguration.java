package com.pritalio.core.res;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * 設定值，取自字串資源。
 */
public class EfunResConfiguration {

    public static String getApplicationId(Context context) {
        return context.getString(EfunResourceUtil.findStringIdByName(context, "facebook_app_id"));
    }
}
