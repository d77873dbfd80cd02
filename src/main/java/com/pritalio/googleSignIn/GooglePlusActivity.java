package com.pritalio.googleSignIn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

/**
 * Google 登入 (登入頁與 Google 綁定共用)：成功回傳 RESULT_OK 與 extra "user_id"；取消回傳 RESULT_CANCELED。
 */
public class GooglePlusActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignIn.signIn(this, new GoogleSignIn.Callback() {
            @Override
            public void onSuccess(String userId) {
                setResult(RESULT_OK, new Intent().putExtra("user_id", userId));
                finish();
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
