/*
 * Robolectric tests of the login pages against the local platform server. They cover account
 * login, device login, registration checks, Facebook and Google sign-in, and password retrieval
 * and change. The login listener stores each LoginParameters in result, and open() clears it, so
 * waitLogin waits for the next login. The helpers fill the input fields by position and click.
 * They check toasts shown at once, or run the main looper until a later toast or login arrives.
 * post registers accounts on the server directly, so a test can start with an account already
 * taken.
 */
package com.pritalio.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.GameServerAnnounceWebsite;
import com.pritalio.tc.ui.ModifyPasswordActivity;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.ui.view.ResetPasswordView;
import com.pritalio.tc.ui.view.base.V2_BaseInputView;
import com.pritalio.tc.util.EfunHelper;
import com.pritalio.test.TestSupport;
import com.pritalio.zg.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Set by the login listener registered in setUp; null until a login answers after the last
     * open().
     */
    private LoginParameters result;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // This static flag lives on between tests, so it is reset to keep one test's value from
        // reaching the next page.
        PageContainer.isIntoLoginPage = false;
        EfunHelper.initThirdPlatform();
        SdkManager.setPritalioLoginListener(lp -> result = lp);
    }

    @Test
    public void loginFromMainActivityButton() throws Exception {
        post(R.string.PritalioRegisterUrl, "loginName", "lt_amy", "loginPassword", "pw1", "email", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.pritalio.zg.R.id.btnLogin).performClick();
        // The login button starts PageContainer, and building that page starts the announcement
        // page with the server's URL.
        PageContainer page = Robolectric.buildActivity(PageContainer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent announce = shadowOf(page).getNextStartedActivity();
        assertEquals(GameServerAnnounceWebsite.class.getName(), announce.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8787/account/announcement", announce.getStringExtra("loadURL"));

        type(page, "lt_amy", "pw1");
        page.findViewById(R.id.login_btn).performClick();
        waitToast("登錄成功");
        assertTrue(page.isFinishing());
        // A successful login also saves the account name under LOGIN_USERNAME in PritaLio.db.
        assertEquals("lt_amy", EfunDatabase.getSimpleString(main, "PritaLio.db", "LOGIN_USERNAME"));
    }

    @Test
    public void accountAndFreeLoginChecksAndBack() throws Exception {
        PageContainer page = open();
        // An empty account is caught on the page itself, so the toast is there right after the
        // click.
        click(page, R.id.login_btn, "請輸入帳號", "", "x");
        click(page, R.id.login_btn, "請輸入密碼", "lt_amy2", "");
        post(R.string.PritalioRegisterUrl, "loginName", "lt_amy2", "loginPassword", "pw1", "email", "");
        // The null means no toast at click time: wrong credentials are refused only when the
        // server answers, which waitToast waits for.
        click(page, R.id.login_btn, null, "lt_amy2", "wrong");
        waitToast("帳號或密碼錯誤");
        assertFalse(page.isFinishing());

        // The device name is fixed so both device logins come from the same device. The first gets
        // "1000" and the second "1006", with the same userId.
        ShadowBuild.setDevice("login-test-device");
        page.findViewById(R.id.login_btn_mac).performClick();
        waitLogin("1000");
        String userId = result.getUserId();
        page = open();
        page.findViewById(R.id.login_btn_mac).performClick();
        waitLogin("1006");
        assertEquals(userId, result.getUserId());

        // A back press finishes the login page and shows the exit dialog. The neutral button
        // starts the page again, and the positive one finishes MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.login();
        page = Robolectric.buildActivity(PageContainer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        answerExit(AlertDialog.BUTTON_NEUTRAL);
        page = Robolectric.buildActivity(PageContainer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        page.onBackPressed();
        answerExit(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void registerChecksAndRefusals() throws Exception {
        PageContainer page = open();
        page.findViewById(R.id.login_create_acc).performClick();
        // The register view appears only after the looper runs, so the test waits for its terms
        // checkbox.
        TestSupport.waitUntil(() -> page.findViewById(R.id.login_accept_term) != null);
        page.findViewById(R.id.btn_term_and_privacy).performClick();
        Intent terms = shadowOf(page).getNextStartedActivity();
        assertEquals(GameServerAnnounceWebsite.class.getName(), terms.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8787/account/terms", terms.getStringExtra("loadURL"));
        // Values fill account, password, confirmation and email in that order. Here the empty
        // account is caught first.
        click(page, R.id.btn_account, "請輸入帳號", "", "p", "p", "r@mail.example");
        // The null keeps password "p" from the last click, and the now empty confirmation gives
        // the same toast as a missing password.
        click(page, R.id.btn_account, "請輸入密碼", "lt_rita", null, "");
        // Only the confirmation changes: "q" against password "p" gives the mismatch toast.
        click(page, R.id.btn_account, "兩次輸入的密碼不一致", null, null, "q");
        // The confirmation goes back to "p", so the check that fails now is the email "r@mail".
        click(page, R.id.btn_account, "電子信箱格式不正確", null, null, "p", "r@mail");
        // Every field is now valid, so only the unchecked terms box stops the registration.
        click(page, R.id.btn_account, "請先閱讀並同意服務條款與隱私權政策", null, null, null, "r@mail.example");
        ((CheckBox) page.findViewById(R.id.login_accept_term)).setChecked(true);
        post(R.string.PritalioRegisterUrl, "loginName", "lt_taken", "loginPassword", "p", "email", "");
        // The account was registered through post just above, so the server refuses it; "lt_rita"
        // then registers and logs in with "1000".
        click(page, R.id.btn_account, null, "lt_taken");
        waitToast("此帳號已被註冊");
        click(page, R.id.btn_account, null, "lt_rita");
        waitLogin("1000");
    }

    @Test
    public void facebookAndGoogleLogin() throws Exception {
        // Each button gets a fresh page, and signIn runs whatever sign-in activity that button
        // started.
        for (int button : new int[]{R.id.login_btn_facebook, R.id.login_btn_google}) {
            PageContainer page = open();
            page.findViewById(button).performClick();
            signIn(page, "fay");
            waitLogin("1000");
        }
    }

    @Test
    public void retrieveAndChangePassword() throws Exception {
        post(R.string.PritalioRegisterUrl, "loginName", "lt_ron", "loginPassword", "old", "email", "ron@mail.example");
        PageContainer page = open();
        page.findViewById(R.id.login_forgot_pass).performClick();
        TestSupport.waitUntil(() -> page.findViewById(R.id.forgot_btn) != null);
        // A wrong email for a registered account is refused by the server, and the right one gets
        // a toast with the address.
        click(page, R.id.forgot_btn, null, "lt_ron", null, null, "x@mail.example");
        waitToast("帳號與電子信箱不符");
        click(page, R.id.forgot_btn, null, "lt_ron", null, null, "ron@mail.example");
        waitToast("密碼已寄至 ron@mail.example");

        ModifyPasswordActivity modify = Robolectric.setupActivity(ModifyPasswordActivity.class);
        // an input view inflated from a layout is sized like the page's own
        V2_BaseInputView inflated = new V2_BaseInputView(modify, null) {
            public int inputNums() {return 1;}
            public int[] setInputImeOptions() {return new int[]{0};}
            public String[] setInputHints() {return new String[]{"hint_account_v2"};}
            public boolean[] passwordTypes() {return new boolean[]{false};}
        };
        assertTrue(inflated.inputSize()[0] > 0);
        assertEquals(resetView(modify).getInputLayoutView().getChildAt(0).getLayoutParams().width, inflated.inputSize()[0]);
        // Values are account, old password, new password and confirmation. An empty or different
        // confirmation is caught at once, while a wrong old password waits for the server.
        change(modify, "lt_ron", "old", "new", "");
        assertEquals("請輸入密碼", ShadowToast.getTextOfLatestToast());
        change(modify, "lt_ron", "old", "new", "neu");
        assertEquals("兩次輸入的密碼不一致", ShadowToast.getTextOfLatestToast());
        change(modify, "lt_ron", "bad", "new", "new");
        waitToast("帳號或舊密碼錯誤");
        change(modify, "lt_ron", "old", "new", "new");
        TestSupport.waitUntil(modify::isFinishing);
        // Logging in with the new password must answer "1000", which shows the change reached the
        // server.
        assertTrue(post(R.string.PritalioLoginUrl, "loginName", "lt_ron", "loginPassword", "new").contains("\"1000\""));
    }

    private PageContainer open() throws Exception {
        result = null;
        PageContainer page = Robolectric.buildActivity(PageContainer.class).setup().get();
        // The page builds its login view after the looper runs, so open() waits until the login
        // button exists.
        TestSupport.waitUntil(() -> page.findViewById(R.id.login_btn) != null);
        return page;
    }

    /** Types into account, password, confirmation, email (null skips), clicks, and checks the toast at once. */
    public static void click(Activity page, int button, String toast, String... values) {
        // The reset makes the latest toast come from this click only, or be null when the click
        // shows none.
        ShadowToast.reset();
        type(page, values);
        page.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity page, String... values) {
        // Value i goes into ids[i], so more than four values throws, and a null keeps the field's
        // current text.
        int[] ids = {R.id.login_acc, R.id.login_pwd, R.id.login_pwd_2, R.id.login_email};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                ((EditText) page.findViewById(ids[i])).setText(values[i]);
            }
        }
    }

    public static void waitToast(String text) throws Exception {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void waitLogin(String code) throws Exception {
        TestSupport.waitUntil(() -> result != null);
        assertEquals(code, result.getCode());
    }

    private static void answerExit(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs the work the dialog click posted, such as starting the page again or
        // finishing MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ResetPasswordView resetView(ModifyPasswordActivity modify) {
        // Relies on ResetPasswordView being the first child of the content view; another layout
        // makes the cast throw.
        return (ResetPasswordView) ((ViewGroup) modify.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void change(ModifyPasswordActivity modify, String... values) {
        ResetPasswordView view = resetView(modify);
        view.getInputLayoutView().setContentValues(values);
        view.getResetPasswordBtn().performClick();
    }

    /** Runs the sign-in activity that starter started, answers the stand-in's dialog, hands the result back. */
    @SuppressWarnings("unchecked")
    public static void signIn(Activity starter, String name) throws Exception {
        // The activity class is loaded from the intent's component by name, so the same helper
        // serves both sign-in buttons.
        ShadowActivity.IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity((Class<Activity>) Class.forName(started.intent.getComponent().getClassName()),
                started.intent).setup().get();
        Intent result = answer(signIn, name);
        shadowOf(starter).receiveResult(started.intent, shadowOf(signIn).getResultCode(), result);
    }

    public static Intent answer(Activity signIn, String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog can be absent or one left closed by earlier work, so a name is typed
        // and confirmed only into a dialog still showing.
        if (dialog != null && dialog.isShowing()) {
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(signIn).getResultIntent();
    }

    /** Sends straight to the stand-in what another page or an earlier session would have sent. */
    public static String post(int url, String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        // Arguments are read in key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return EfunHttpUtil.post(RuntimeEnvironment.getApplication().getString(url), map);
    }
}
