/*
 * Lets a user change a password from the floating menu. It checks the four inputs in order, shows
 * one toast for the first problem found, and otherwise sends request type 6 through SdkManager.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.view.ResetPasswordView;

/**
 * 修改密碼 (懸浮選單開啟)：帳號、舊密碼、新密碼、確認新密碼，送出請求類型 6，成功後關閉。
 */
public class ModifyPasswordActivity extends Activity implements View.OnClickListener {
    private ResetPasswordView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = new ResetPasswordView(this);
        setContentView(mView);
        mView.getBackIV().setOnClickListener(this);
        mView.getResetPasswordBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mView.getBackIV()) {
            finish();
            return;
        }
        // Index 0 is the account, 1 the old password, 2 the new password, 3 its confirmation.
        String[] values = mView.getInputLayoutView().getContentValues();
        if (TextUtils.isEmpty(values[0])) {
            toast("toast_empty_account");
        } else if (TextUtils.isEmpty(values[1]) || TextUtils.isEmpty(values[2]) || TextUtils.isEmpty(values[3])) {
            toast("toast_empty_password");
        } else if (!values[2].equals(values[3])) {
            toast("toast_frond_behind_password_different");
        } else {
            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(6);
            // The confirmation is not sent: it only has to match the new password here.
            request.setContentValues(new String[]{values[0], values[1], values[2]});
            new SdkManager().sdkRequest(this, request);
        }
    }

    private void toast(String name) {
        Toast.makeText(this, EfunResourceUtil.findStringIdByName(this, name), Toast.LENGTH_SHORT).show();
    }
}
