package com.pritalio.core.tools;

import android.content.Context;

/**
 * 依名稱找出本應用的資源 id。
 */
public class EfunResourceUtil {

    public static int findStringIdByName(Context context, String name) {
        return findIdByName(context, name, "string");
    }

    public static int findDrawableIdByName(Context context, String name) {
        return findIdByName(context, name, "drawable");
    }

    private static int findIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
