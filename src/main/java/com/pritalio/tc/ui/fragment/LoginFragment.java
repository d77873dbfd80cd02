/*
 * Handles the login page. Each button becomes an SdkManager request type: 1 for account and
 * password, 3 for a device serial id, 4 for a Facebook id, 5 for a Google user id. The two
 * third-party logins first run in their own activities and are resumed in onActivityResult.
 * Retrieve and register pages are pushed onto the back stack.
 */
package com.pritalio.tc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.googleSignIn.GooglePlusActivity;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.FacebookActivity;
import com.pritalio.tc.ui.view.LoginView;

/**
 * 登入頁：帳號登入、免註冊登入、Facebook 與 Google 登入，並通往找回密碼與註冊頁。
 */
public class LoginFragment extends BaseFragment {
    /**
     * Request codes that route third-party login results back to this fragment.
     */
    private static final int REQUEST_FACEBOOK = 4034;
    private static final int REQUEST_GOOGLE = 1111;
    private LoginView mLoginView;

    @Override
    protected View getContentView() {
        return new LoginView(mContext);
    }

    @Override
    protected void initViews() {
        mLoginView = (LoginView) mView;
    }

    @Override
    protected void initDatas() {
        // Prefills the account saved by EfunHelper.saveAccountInfo, which uses the same
        // "PritaLio.db" store and "LOGIN_USERNAME" key.
        mLoginView.getEditAccount().setText(EfunDatabase.getSimpleString(mContext, "PritaLio.db", "LOGIN_USERNAME"));
    }

    @Override
    protected void initListeners() {
        mLoginView.getLoginBtn().setOnClickListener(this);
        mLoginView.getFreeBtn().setOnClickListener(this);
        mLoginView.getFacebookBtn().setOnClickListener(this);
        mLoginView.getGoogleBtn().setOnClickListener(this);
        mLoginView.getRetrieveIV().setOnClickListener(this);
        mLoginView.getRegisterIV().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginView.getLoginBtn()) {
            String account = mLoginView.getEditAccount().getText().toString();
            String password = mLoginView.getEditPassword().getText().toString();
            if (TextUtils.isEmpty(account)) {
                toast("toast_empty_account");
            } else if (TextUtils.isEmpty(password)) {
                toast("toast_empty_password");
            } else {
                request(1, account, password);
            }
        } else if (v == mLoginView.getFreeBtn()) {
            // Guest login sends only the device serial id.
            request(3, EfunLocalUtil.getDeviceSerialId());
        } else if (v == mLoginView.getFacebookBtn()) {
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(new Intent(mContext, FacebookActivity.class), REQUEST_FACEBOOK);
        } else if (v == mLoginView.getGoogleBtn()) {
            startActivityForResult(new Intent(mContext, GooglePlusActivity.class), REQUEST_GOOGLE);
        } else if (v == mLoginView.getRetrieveIV()) {
            showPage(new RetrievePasswordFragment());
        } else if (v == mLoginView.getRegisterIV()) {
            showPage(new RegisterFragment());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled third-party logins are dropped silently, with no request and no toast.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_FACEBOOK) {
            request(4, data.getStringExtra("data"));
        } else if (requestCode == REQUEST_GOOGLE) {
            // The Google activity returns its id under "user_id", unlike the "data" extra from
            // FacebookActivity.
            request(5, data.getStringExtra("user_id"));
        }
    }

    /**
     * Values are sent in the order given; each type expects its own fields.
     */
    private void request(int type, String... values) {
        SdkManager.Request request = new SdkManager.Request();
        request.setRequestType(type);
        request.setContentValues(values);
        mManager.sdkRequest(mContext, request);
    }

    private void showPage(BaseFragment page) {
        // addToBackStack lets PageContainer's back press and finishFragment return to the login
        // page.
        getFragmentManager().beginTransaction().replace(android.R.id.content, page).addToBackStack(null).commit();
    }
}
