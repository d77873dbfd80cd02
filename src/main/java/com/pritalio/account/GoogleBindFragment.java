/*
 * Bind page that starts the Google sign-in activity and, when it returns successfully, binds the
 * returned user id under tag "google".
 */
package com.pritalio.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googleSignIn.GooglePlusActivity;

public class GoogleBindFragment extends BindFragment {
    static private GoogleBindFragment instance;

    public static GoogleBindFragment getInstance() {
        if( instance == null ){
            instance = new GoogleBindFragment();
        }
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("pritalio","GoogleBindFragment onActivityResult: "+requestCode);
        // Request code 1111 must match the one used in bind(); any other result, including a
        // cancel, only logs an error and binds nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            String userId = data.getStringExtra("user_id");
            efunBindMacOrAccount(userId, "google");
        } else {
            PritalioLogUtil.logE("綁定時 Google Plus 登入失敗");
        }
    }
    /**
     * 執行綁定程序
     */
    @Override
    void bind() {
        Intent intent = new Intent(getActivity(), GooglePlusActivity.class);
        // The reply arrives in this fragment's onActivityResult.
        startActivityForResult(intent, 1111);
    }
}
