/*
 * Shows the retrieve-password form and sends what the user enters to the SDK. getContentView
 * builds a RetrievePasswordView, initViews keeps a typed reference to it, initDatas fills the
 * account field from the saved login name, and initListeners routes the back image and retrieve
 * button to onClick. On retrieve, onClick rejects an empty account or email with a toast, hides
 * the soft keyboard, and passes both values to SdkManager as one request.
 */
package com.pritalio.tc.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.view.RetrievePasswordView;

/**
 * <p>
 * The class <code>RetrievePasswordFragment</code> is for Retrieve Password.
 * </p>
 *
 */
public class RetrievePasswordFragment extends BaseFragment {

    private RetrievePasswordView mRetrievePasswordView;

    @Override
    protected View getContentView() {
        return new RetrievePasswordView(mContext);
    }

    @Override
    protected void initViews() {
        // The cast holds only while mView is the RetrievePasswordView returned by getContentView.
        mRetrievePasswordView = (RetrievePasswordView) mView;
    }

    @Override
    protected void initDatas() {
        // Prefills the account field with the last login username saved under "LOGIN_USERNAME" in
        // PritaLio.db.
        String account = EfunDatabase.getSimpleString(mContext, "PritaLio.db", "LOGIN_USERNAME");
        mRetrievePasswordView.getAccInput().setText(account);
    }

    @Override
    protected void initListeners() {
        mRetrievePasswordView.getBackIV().setOnClickListener(this);
        mRetrievePasswordView.getRetrieveBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the clicked view's identity with the views the
        // getters look up.
        if (v == mRetrievePasswordView.getBackIV()) {
            finishFragment();
        } else if (v == mRetrievePasswordView.getRetrieveBtn()) {
            String account = mRetrievePasswordView.getAccInput().getText().toString();
            String email = mRetrievePasswordView.getEmailInput().getText().toString();

            // Only empty text is rejected, so a field of spaces passes; the account is checked
            // first, so with both fields empty only the account toast shows.
            if (TextUtils.isEmpty(account)) {
                toast("toast_empty_account");
                return;
            }
            if (TextUtils.isEmpty(email)) {
                toast("toast_empty_email");
                return;
            }

            // The receiver gets the account at index 0 and the email at index 1.
            String[] values = new String[]{account, email};

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mRetrievePasswordView.getWindowToken(), 0);

            SdkManager.Request request = new SdkManager.Request();
            // request type 7: retrieve password
            request.setRequestType(7);
            request.setContentValues(values);
            mManager.sdkRequest(mContext, request);
        }
    }

}
