/*
 * Base page for binding an account to a third-party or device id, using a form with account,
 * password, confirm-password and email fields. A bind click checks the form field by field. Only
 * input that passes every check reaches the subclass's bind(). That method finds an id and passes
 * it with a platform tag to efunBindMacOrAccount, which sends the form values and id as a bind
 * command and handles the server reply in a callback. A back click asks the shared listener to
 * show the account home page.
 */
package com.pritalio.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.execute.EfunBindCmd;
import com.pritalio.tc.util.EfunHelper;

/**
 * The public fields are filled only in onViewCreated, so bind() and efunBindMacOrAccount depend on
 * the view having been created.
 */
public abstract class BindFragment extends BaseFragment {
    private Button btnBack;
    private Button btnBind;
    public EditText editAccount;
    public EditText editPassword;
    public EditText editConfirmPassword;
    public EditText editEmail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rohysea_bind_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up again each time the view is recreated, so the fields point at the
        // current layout.
        editAccount = (EditText) view.findViewById(R.id.login_acc);
        editPassword = (EditText) view.findViewById(R.id.login_pwd);
        editConfirmPassword = (EditText) view.findViewById(R.id.login_pwd_2);
        editEmail = (EditText) view.findViewById(R.id.login_email);

        btnBack = (Button) view.findViewById(R.id.btn_back);
        btnBind = (Button) view.findViewById(R.id.btn_account);

        ButtonClick buttonClick = new ButtonClick();

        btnBack.setOnClickListener(buttonClick);
        btnBind.setOnClickListener(buttonClick);
    }

    /**
     * 再設置好各種驗證後, 向Server請求綁定 (與 Mac 綁定 和 舊帳號綁定 皆呼叫此方法實作)
     *
     * @param thirdPlateId 第三方平台(FB)或Mac, UserId
     * @param thirdPlate   第三方平台的戳籤 (可能是 fb, google, mac...)
     */
    // Action : GoogleBindFragment 使用頁面跳轉的回傳值做綁定, 其他人走預設實作 (FB, mac)
    protected void efunBindMacOrAccount(String thirdPlateId, String thirdPlate) {
        // Values are read when the bind is sent, which may be after returning from another
        // activity, so they are whatever the form holds then; the confirm-password field is not
        // sent.
        final String account = editAccount.getText().toString();
        final String password = editPassword.getText().toString();
        final String email = editEmail.getText().toString();
        // Kept for the reply, which may come after the page has left its activity.
        final Activity activity = getActivity();
        final EfunBindCmd efunCommand = new EfunBindCmd(getActivity(), thirdPlateId,
                account, password, email, thirdPlate,
                "android", "", "efun");

        efunCommand.setCommandMsg(getActivity().getString(EfunResourceUtil.findStringIdByName(getActivity(), "progress_msg")));
        efunCommand.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                try {
                    String result = cmd.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(result);
                    // A missing reply object or an empty code is shown as a network timeout toast
                    // and nothing else happens.
                    if (loginParameters == null || "".equals(loginParameters.getCode())) {
                        Toast.makeText(activity, R.string.notify_internet_time_out, Toast.LENGTH_SHORT).show();
                    } else {
                        String code = loginParameters.getCode();
                        String msg = loginParameters.getMessage();
                        // Only code "1000" saves the entered account and password and closes the
                        // activity; for any other code the server's message is still shown and the
                        // page stays open.
                        if ("1000".equals(code)) {
                            EfunHelper.saveAccountInfo(activity, account, password);
                            activity.finish();
                        }
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse or display errors are printed and dropped, so the user may get no
                    // feedback.
                    e.printStackTrace();
                }
            }
        });
        // The reply is handled in cmdCallBack above once the command completes.
        EfunCommandExecute.getInstance().asynExecute(getActivity(), efunCommand);
    }

    /**
     * Called only after every form check passes; a subclass gets its id, directly or from an
     * activity result, then calls efunBindMacOrAccount.
     */
    abstract void bind();

    private class ButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == btnBind) {
                String account = editAccount.getText().toString();
                String password = editPassword.getText().toString();
                String confirmPasswod = editConfirmPassword.getText().toString();
                String email = editEmail.getText().toString();

                // Checks run in order and stop at the first failure, e.g. an empty account shows
                // only the empty-account toast even if the passwords also differ.
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(getActivity(), R.string.toast_empty_account, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getActivity(), R.string.toast_empty_password, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(confirmPasswod)) {
                    Toast.makeText(getActivity(), R.string.toast_empty_password, Toast.LENGTH_SHORT).show();
                } else if (!isPasswordConfirm(password, confirmPasswod)) {
                    Toast.makeText(getActivity(), R.string.toast_frond_behind_password_different, Toast.LENGTH_SHORT).show();
                } else if (!(TextUtils.isEmpty(email)) & !(Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
                    Toast.makeText(getActivity(), R.string.toast_email_match, Toast.LENGTH_SHORT).show();
                } else {
                    bind();
                }

            } else if (v == btnBack) {
                listener.onButtonClick(FragmentAction.GOTO_MY_ACCOUNT);
            }
        }

        /**
         * Exact, case-sensitive comparison, so "Pass" and "pass" count as different.
         */
        private boolean isPasswordConfirm(String password, String confirmPasswod) {
            return password.equals(confirmPasswod);
        }

    }
}
