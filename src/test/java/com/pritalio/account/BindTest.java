/*
 * Drives MyAccountActivity's bind pages against the local server. The helpers imported from
 * LoginTest post straight to server endpoints to create accounts, fill and click the form, answer
 * a sign-in page and wait for toasts. Each test opens the account home with open() and moves to
 * one bind page with go(). tearDown closes whichever controller open() set last, so every test
 * must call open() before it ends.
 */
package com.pritalio.account;

import static com.pritalio.tc.LoginTest.answer;
import static com.pritalio.tc.LoginTest.click;
import static com.pritalio.tc.LoginTest.post;
import static com.pritalio.tc.LoginTest.signIn;
import static com.pritalio.tc.LoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.googleSignIn.GooglePlusActivity;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.tc.util.EfunHelper;
import com.pritalio.test.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindTest {
    /**
     * Set only by open(); a test that never calls it makes tearDown throw NullPointerException.
     */
    private ActivityController<MyAccountActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        EfunHelper.initThirdPlatform();
    }

    /** The bind pages are shared singletons: like the app, keep one account activity at a time. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void bindFreeLoginFromMyAccount() throws Exception {
        // A device name different from the other test's, so the free-login account created next is
        // separate from it.
        ShadowBuild.setDevice("bind-test-device");
        // Creates a free login for this device straight on the server; its userId is compared
        // after binding.
        String free = post(R.string.PritalioThirdLoginUrl, "thirdPlateId", EfunLocalUtil.getDeviceSerialId(), "thirdPlate", "mac");
        MyAccountActivity activity = open();
        go(activity, R.id.btnAccountBinding);
        click(activity, R.id.btn_account, null, "bt_ben", "pw", "pw", "ben@mail.example");
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("綁定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("bt_ben", EfunDatabase.getSimpleString(activity, "PritaLio.db", "LOGIN_USERNAME"));
        // Logging in with the new name returns code 1000 and the free login's userId, so the bind
        // named the existing account instead of creating another.
        JSONObject login = new JSONObject(post(R.string.PritalioLoginUrl, "loginName", "bt_ben", "loginPassword", "pw"));
        assertEquals("1000", login.getString("code"));
        assertEquals(new JSONObject(free).getString("userId"), login.getString("userId"));
    }

    @Test
    public void bindChecksAndRefusals() throws Exception {
        MyAccountActivity activity = open();
        go(activity, R.id.btnAccountBinding);
        // The form keeps what earlier calls typed, so later calls pass null for fields they leave
        // as they are.
        click(activity, R.id.btn_account, "請輸入帳號", "", "pw", "pw", "");
        click(activity, R.id.btn_account, "請輸入密碼", "bt_x", "");
        click(activity, R.id.btn_account, "請輸入密碼", null, "pw", "");
        // "pv" does not match the "pw" typed before.
        click(activity, R.id.btn_account, "兩次輸入的密碼不一致", null, null, "pv");
        click(activity, R.id.btn_account, "電子信箱格式不正確", null, null, "pw", "x@");

        // A new device gives a fresh free login; "bt_taken" is registered first, so binding that
        // name is refused and the page stays open.
        ShadowBuild.setDevice("bind-test-device2");
        post(R.string.PritalioThirdLoginUrl, "thirdPlateId", EfunLocalUtil.getDeviceSerialId(), "thirdPlate", "mac");
        post(R.string.PritalioRegisterUrl, "loginName", "bt_taken", "loginPassword", "pw", "email", "");
        click(activity, R.id.btn_account, null, "bt_taken", null, null, "");
        waitToast("此帳號已被註冊");
        assertFalse(activity.isFinishing());

        // Back to the home page before choosing the next bind button.
        activity.findViewById(R.id.btn_back).performClick();
        go(activity, R.id.btnFBBinding);
        click(activity, R.id.btn_account, null, "bt_fay", "pw", "pw", "");
        // backing out of Facebook returns no data and binds nothing
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        // Clicking again with the form still filled starts sign-in marked with bind=true; peek
        // leaves that Intent queued for signIn to answer.
        click(activity, R.id.btn_account, null);
        assertTrue(shadowOf(activity).peekNextStartedActivityForResult().intent.getBooleanExtra("bind", false));
        // An id the server has never seen is refused with a toast.
        signIn(activity, "never-logged-in");
        waitToast("查無此登入紀錄，請先以此方式登入");

        // Signing in once as "gina" and registering that user id with the server lets the bind on
        // the Google page succeed.
        Activity google = Robolectric.setupActivity(GooglePlusActivity.class);
        post(R.string.PritalioThirdLoginUrl, "thirdPlateId", answer(google, "gina").getStringExtra("user_id"), "thirdPlate", "google");
        activity.findViewById(R.id.btn_back).performClick();
        go(activity, R.id.btnGoogleBinding);
        click(activity, R.id.btn_account, null, "bt_gina", "pw", "pw", "");
        signIn(activity, "");
        TestSupport.waitUntil(activity::isFinishing);

        // Called early to close the first activity, since only one account activity is kept at a
        // time; @After then closes the second one.
        tearDown();
        MyAccountActivity home = open();
        home.findViewById(R.id.btnBack).performClick();
        assertTrue(home.isFinishing());
    }

    private MyAccountActivity open() throws Exception {
        controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
        TestSupport.waitUntil(() -> controller.get().findViewById(R.id.btnAccountBinding) != null);
        return controller.get();
    }

    /** From the home page to the bind page of that button. */
    private static void go(Activity activity, int button) throws Exception {
        TestSupport.waitUntil(() -> activity.findViewById(button) != null);
        activity.findViewById(button).performClick();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.login_pwd_2) != null);
    }

}
