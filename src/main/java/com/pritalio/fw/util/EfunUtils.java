package com.pritalio.fw.util;

import android.app.Activity;

import com.pritalio.core.tools.EfunScreenUtil;

/**
 * 懸浮窗沿用的舊名稱，螢幕資訊交由 EfunScreenUtil。
 */
public class EfunUtils {

    public static EfunScreenUtil getInStance(Activity activity) {
        return EfunScreenUtil.getInStance(activity);
    }
}
