/*
 * Connects runtime permission requests to callbacks. requestPermission answers at once when the
 * permission is held. Otherwise it keeps the listener under the request code until the host
 * Activity forwards onRequestPermissionsResult here.
 */
package com.pritalio.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pritalio.core.tools.PritalioLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 執行期權限：經由它發出的請求，在 Activity 轉交 onRequestPermissionsResult 時把結果交回請求者。
 */
public class MPermissionManager {

    public interface Listener {
        void result(boolean granted);
    }

    private static MPermissionManager instance;
    /**
     * One listener per request code. A second request with the same code replaces the first
     * listener, which then never hears back.
     */
    private final Map<Integer, Listener> waiting = new HashMap<Integer, Listener>();

    public static synchronized MPermissionManager getInstance() {
        if (instance == null) {
            instance = new MPermissionManager();
        }
        return instance;
    }

    /**
     * 已有權限（或 Android 6.0 以前安裝時即授予）時立即回呼，否則向使用者請求。
     */
    public void requestPermission(Activity activity, int requestCode, String permission, Listener listener) {
        if (Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.result(true);
            return;
        }
        waiting.put(requestCode, listener);
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Removing the listener makes sure it is called only once; results for unknown codes are
        // only logged.
        Listener listener = waiting.remove(requestCode);
        PritalioLogUtil.logD("onRequestPermissionsResult " + requestCode + ", waiting: " + (listener != null));
        if (listener != null) {
            // An empty result array, which Android sends when a request is interrupted, counts as
            // denied.
            listener.result(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
