package com.pritalio.core.db;

import android.content.Context;

/**
 * 簡單的鍵值儲存，每個檔名一份 SharedPreferences。
 */
public class EfunDatabase {

    public static String getSimpleString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveSimpleInfo(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
