/*
 * Keeps one static instance that init points at an Activity and a request code. checkAndGet opens
 * the overlay settings screen. onActivityResult logs whether the permission was granted once the
 * host forwards the result.
 */
package com.pritalio.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.pritalio.core.tools.PritalioLogUtil;

/**
 * 懸浮窗權限：沒有「顯示在其他應用程式上層」的權限時，開啟系統設定畫面一次，回來時再檢查。
 */
public class GetSystemAlertWindowUtil_actResult {
    private static final GetSystemAlertWindowUtil_actResult instance = new GetSystemAlertWindowUtil_actResult();
    private Activity activity;
    private int requestCode;
    /**
     * Set before the settings screen opens and never reset, so the screen opens at most once per
     * process, even after init is called again.
     */
    private boolean asked = false;

    public static void init(Activity activity, int requestCode) {
        instance.activity = activity;
        instance.requestCode = requestCode;
    }

    public static GetSystemAlertWindowUtil_actResult getInstance() {
        return instance;
    }

    public void checkAndGet() {
        // Below API 23 the overlay permission is granted at install time, so there is nothing to
        // ask for.
        if (activity == null || asked || Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(activity)) {
            return;
        }
        asked = true;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode) {
        if (requestCode == this.requestCode && activity != null) {
            PritalioLogUtil.logI("懸浮窗權限：" + (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(activity)));
        }
    }
}
