/*
 * Resolves a named string resource through the application context kept by AppCore.
 */
package com.pritalio.tools;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.tools.EfunResourceUtil;

/**
 * 依名稱讀取字串資源，Context 由 AppCore 提供。
 */
public class ResourceUtil {

    public static String getString(String name) {
        Context context = AppCore.getInstance().getContext();
        // No Context is passed in, so this works wherever AppCore's context has been set.
        return context.getString(EfunResourceUtil.findStringIdByName(context, name));
    }
}
