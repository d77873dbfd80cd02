/*
 * Stand-in for Facebook sign-in (the Facebook SDK's LoginManager), which can't be had here. It is
 * a stand-in, not the service: it asks the user for a Facebook name in a dialog and answers a
 * stable user id derived from that name; Cancel cancels. It stays signed in until logOut().
 */
package com.facebook.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import java.util.UUID;

public class LoginManager {
    private static LoginManager instance;
    /**
     * Held only in memory, so a new process starts signed out, unlike the Facebook SDK, which
     * keeps its access token across restarts.
     */
    private String userName;

    public interface Callback {
        void onSuccess(String userId);

        void onCancel();
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logIn(Activity activity, final Callback callback) {
        if (userName != null) {
            callback.onSuccess(userId(userName));
            return;
        }
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("Facebook").setView(input).setCancelable(false)
                .setPositiveButton("OK", (d, w) -> {
                    String name = input.getText().toString().trim();
                    if (name.isEmpty()) {
                        callback.onCancel();
                    } else {
                        userName = name;
                        callback.onSuccess(userId(name));
                    }
                })
                .setNegativeButton("Cancel", (d, w) -> callback.onCancel())
                .show();
    }

    public void logOut() {
        userName = null;
    }

    private static String userId(String name) {
        return String.valueOf(UUID.nameUUIDFromBytes(("facebook:" + name).getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
    }
}
