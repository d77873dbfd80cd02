/*
 * Stand-in for the Facebook SDK's link share dialog (Facebook is not reached here): only what
 * SocialNetworkUtil calls. show() opens ShareActivity, a page where the user shares the link or
 * cancels; its result comes back through the host's onActivityResult. A share without a link fails
 * at once. Shared links are recorded in this process (getSharedLinks).
 */
package com.facebook.share;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xface;

    public interface Callback {
        void onSuccess();

        void onCancel();

        void onError(String message);
    }

    static final List<String> sharedLinks = new ArrayList<String>();
    private static Callback pending;

    /**
     * The Facebook SDK's static show takes the activity and a ShareContent and reports through a
     * callback registered with a CallbackManager; this stub takes the parts and the callback
     * directly.
     */
    public static void show(Activity activity, String link, String title, String description, String imageUrl,
                            Callback callback) {
        if (link == null || link.isEmpty()) {
            callback.onError("no link to share");
            return;
        }
        pending = callback;
        Intent intent = new Intent(activity, ShareActivity.class).putExtra("link", link).putExtra("title", title)
                .putExtra("description", description).putExtra("image", imageUrl);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Returns false when the result is not a share's. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return false;
        }
        Callback callback = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess();
        } else {
            callback.onCancel();
        }
        return true;
    }

    public static List<String> getSharedLinks() {
        return new ArrayList<String>(sharedLinks);
    }
}
