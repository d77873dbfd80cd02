/*
 * Looks up a drawable resource id by name.
 */
package com.pritalio.tc.util.res.drawable;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;

public class BitmapUtil {

    /**
     * 依名稱取得 drawable 的資源 id。
     */
    public static int createDrawable(Context context, String name) {
        return EfunResourceUtil.findDrawableIdByName(context, name);
    }
}
