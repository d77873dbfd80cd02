/*
 * Stand-in for Google sign-in (Google Play services), which can't be had here. It is a stand-in,
 * not the service: it asks the user for a Google account name in a dialog and answers a stable
 * user id derived from that name; Cancel cancels. It stays signed in until signOut().
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import java.util.UUID;

public class GoogleSignIn {
    private static String accountName;

    public interface Callback {
        void onSuccess(String userId);

        void onCancel();
    }

    /**
     * Google Play services has no such call: its sign-in runs through a GoogleSignInClient intent
     * whose account returns in onActivityResult; here a dialog answers the callback.
     */
    public static void signIn(Activity activity, final Callback callback) {
        if (accountName != null) {
            callback.onSuccess(userId(accountName));
            return;
        }
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("Google").setView(input).setCancelable(false)
                .setPositiveButton("OK", (d, w) -> {
                    String name = input.getText().toString().trim();
                    if (name.isEmpty()) {
                        callback.onCancel();
                    } else {
                        accountName = name;
                        callback.onSuccess(userId(name));
                    }
                })
                .setNegativeButton("Cancel", (d, w) -> callback.onCancel())
                .show();
    }

    public static void signOut() {
        accountName = null;
    }

    private static String userId(String name) {
        return String.valueOf(UUID.nameUUIDFromBytes(("google:" + name).getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
    }
}
