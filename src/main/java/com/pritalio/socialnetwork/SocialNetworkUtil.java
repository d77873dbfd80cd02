/*
 * Wraps ShareDialog in a shared instance. doShare maps its three outcomes to string codes for the
 * Listener, and onActivityResult passes the share screen's result on to ShareDialog.
 */
package com.pritalio.socialnetwork;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.ShareDialog;
import com.pritalio.core.tools.PritalioLogUtil;

/**
 * 經由 Facebook 分享連結。結果碼："0000" 成功，"1001" 使用者取消，"9999" 失敗（例如沒有連結）。
 */
public class SocialNetworkUtil {
    public static final String CODE_SUCCESS = "0000";
    public static final String CODE_CANCEL = "1001";
    public static final String CODE_FAIL = "9999";

    public interface Listener {
        void done(String code);
    }

    private static SocialNetworkUtil instance;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized SocialNetworkUtil getInstance() {
        if (instance == null) {
            instance = new SocialNetworkUtil();
        }
        return instance;
    }

    public void doShare(Activity activity, String appName, String description, String link, String imageUrl,
                        final Listener listener) {
        // Arguments go in the order link, appName, description, imageUrl, which matches
        // ShareDialog.show, not the order of doShare's parameters.
        ShareDialog.show(activity, link, appName, description, imageUrl, new ShareDialog.Callback() {
            public void onSuccess() {
                listener.done(CODE_SUCCESS);
            }

            public void onCancel() {
                listener.done(CODE_CANCEL);
            }

            public void onError(String message) {
                // The message is only logged; the listener receives just CODE_FAIL.
                PritalioLogUtil.logE("分享失敗: " + message);
                listener.done(CODE_FAIL);
            }
        });
    }

    /**
     * 分享頁的結果由宿主 Activity 的 onActivityResult 經 PritalioPlatform 轉交到這裡。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareDialog.onActivityResult(requestCode, resultCode, data);
    }
}
