/*
 * Runs a Facebook login with no layout of its own and finishes as soon as the login reports back.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;

/**
 * Facebook 登入 (登入頁與 Facebook 綁定共用，綁定時帶 extra "bind")：
 * 成功回傳 RESULT_OK 與 extra "data" (Facebook 使用者 id)；取消回傳 RESULT_CANCELED。
 */
public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.getInstance().logIn(this, new LoginManager.Callback() {
            @Override
            public void onSuccess(String userId) {
                // LoginFragment reads this "data" extra as the Facebook id for request type 4.
                setResult(RESULT_OK, new Intent().putExtra("data", userId));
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
