/*
 * Handles sign-up: it validates account, matching passwords, an email and the accepted terms, then
 * sends request type 2 with account, password and email. Its back button pops it off the login
 * back stack. The terms link opens in the shared web page activity.
 */
package com.pritalio.tc.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.GameServerAnnounceWebsite;
import com.pritalio.tc.ui.view.RegisterView;

/**
 * 註冊頁：檢查輸入後送出註冊 (請求類型 2)，成功即登入；服務條款與隱私權政策以網頁開啟。
 */
public class RegisterFragment extends BaseFragment {
    private RegisterView mRegisterView;

    @Override
    protected View getContentView() {
        return new RegisterView(mContext);
    }

    @Override
    protected void initViews() {
        mRegisterView = (RegisterView) mView;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initListeners() {
        mRegisterView.getBackBtn().setOnClickListener(this);
        mRegisterView.getRegisterBtn().setOnClickListener(this);
        mRegisterView.getTermAndPrivacyBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mRegisterView.getBackBtn()) {
            finishFragment();
        } else if (v == mRegisterView.getTermAndPrivacyBtn()) {
            Intent intent = new Intent(mContext, GameServerAnnounceWebsite.class);
            // The URL comes from the "PritalioTermsUrl" resource and is passed as the "loadURL"
            // extra that GameServerAnnounceWebsite reads.
            intent.putExtra("loadURL", mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "PritalioTermsUrl")));
            mContext.startActivity(intent);
        } else if (v == mRegisterView.getRegisterBtn()) {
            String account = mRegisterView.getAccInput().getText().toString();
            String password = mRegisterView.getPwdInput().getText().toString();
            String password2 = mRegisterView.getPwd2Input().getText().toString();
            String email = mRegisterView.getEmailInput().getText().toString();
            // Checks run in this order and only the first failure is shown; for example, an empty
            // email with mismatched passwords reports only the mismatch.
            if (TextUtils.isEmpty(account)) {
                toast("toast_empty_account");
            } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
                toast("toast_empty_password");
            } else if (!password.equals(password2)) {
                toast("toast_frond_behind_password_different");
            } else if (TextUtils.isEmpty(email)) {
                toast("toast_empty_email");
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                toast("toast_email_match");
            } else if (!mRegisterView.getCheckCB().isChecked()) {
                toast("toast_accept_term");
            } else {
                SdkManager.Request request = new SdkManager.Request();
                request.setRequestType(2);
                // The repeated password is only compared, never sent.
                request.setContentValues(new String[]{account, password, email});
                mManager.sdkRequest(mContext, request);
            }
        }
    }
}
