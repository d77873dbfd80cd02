package com.pritalio.core;

import android.content.Context;

/**
 * 保存應用的 Context，給沒有 Context 的 SDK 類別使用。
 */
public class AppCore {
    private static AppCore instance;
    private final Context context;

    private AppCore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppCore getInstance(Context context) {
        if (instance == null) {
            instance = new AppCore(context);
        }
        return instance;
    }

    public static AppCore getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
