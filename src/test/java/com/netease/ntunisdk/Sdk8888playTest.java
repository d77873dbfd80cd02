/*
 * Drives the channel class from a plain Robolectric Activity, against the local server that setUp
 * starts. Every listener the channel exposes appends to the shared results list, so each test
 * reads outcomes in call order from that list and clears it between phases. setUp always runs init
 * with no CPID before a test body, and a later init call switches the channel. Pages the channel
 * starts are pulled from the activity's shadow and built by hand, so a test must take each started
 * Intent before it can act on that page.
 */
package com.netease.ntunisdk;

import static com.pritalio.test.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.ShareInfo;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.permission.MPermissionManager;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.stub.server.FloatRoutes;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.google.EfunWebClient;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.util.EfunHelper;
import com.pritalio.test.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's part: the channel created with the game's Activity, properties set, then called. */
@RunWith(RobolectricTestRunner.class)
public class Sdk8888playTest {
	/**
	 * Collects login codes, share flags, OrderInfo objects and the "init"+code strings in one
	 * list, which is why it holds Object and tests compare it against lists of ints, booleans or
	 * strings.
	 */
	private final List<Object> results = new ArrayList<>();
	private Activity game;
	private Sdk8888play sdk;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// Static field, so it is reset here instead of keeping whatever value an earlier test left
		// in the same JVM.
		PageContainer.isIntoLoginPage = false;
		game = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = new Sdk8888play(game);
		sdk.setLoginListener(results::add);
		sdk.setShareListener(results::add);
		sdk.setOrderListener(results::add);
		// Set before the first init call, so the property is already present whenever init runs.
		sdk.setPropStr("DEBUG_MODE", "1");
		init(null);
	}

	/**
	 * A null CPID yields the "Efun_Google" channel and "3" yields "Efun_Efun", as the first test
	 * shows. Draining the started Intents afterwards means the next getNextStartedActivity in a
	 * test returns a page opened by the call under test, not one opened by init.
	 */
	private void init(String cpid) {
		sdk.setPropStr("CPID", cpid);
		sdk.init(code -> results.add("init" + code));
		// The empty body is intended: each call removes one queued Intent, and the loop stops at
		// null.
		while (shadowOf(game).getNextStartedActivity() != null) {
		}
	}

	/**
	 * Reads arguments in pairs, key at the even index and value at the odd one; an odd count
	 * throws ArrayIndexOutOfBoundsException on the last key, and a null value is passed straight
	 * to setPropStr.
	 */
	private void set(String... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2)
			sdk.setPropStr(keyValues[i], keyValues[i + 1]);
	}

	/**
	 * Throws NullPointerException if nothing was started; a missing announcement extra counts as
	 * false.
	 */
	private PageContainer loginPage(boolean announcement) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(announcement, intent.getBooleanExtra("isShowAnnouncement", false));
		return Robolectric.buildActivity(PageContainer.class, intent).setup().get();
	}

	/**
	 * Waits for code 0 from the login listener, then clears results so later assertions see only
	 * codes produced afterwards.
	 */
	private void freeLogin(PageContainer page) throws Exception {
		waitUntil(() -> page.findViewById(R.id.login_btn_mac) != null);
		page.findViewById(R.id.login_btn_mac).performClick();
		waitUntil(() -> results.contains(0));
		results.clear();
	}

	@Test
	public void initChoosesChannelAndRefusesNoActivity() {
		// setUp's init(null) produced exactly one init callback, with code 0.
		assertEquals(Arrays.asList("init0"), results);
		assertEquals("Efun_Google", EfunHelper.getChannel(game));
		init("3");
		assertEquals("Efun_Efun", EfunHelper.getChannel(game));
		// An instance built from the Application instead of an Activity must refuse init.
		assertThrows(IllegalStateException.class, () -> new Sdk8888play(game.getApplication()).init(null));
	}

	@Test
	public void loginCodes() throws Exception {
		// Built from nanoTime, so each run presents a device serial that no earlier run used.
		ShadowBuild.setSerial("sdk8888-" + System.nanoTime());
		// Before any login the session reads "not_login", not an empty string.
		assertEquals("not_login", sdk.getLoginSession());
		sdk.login();
		freeLogin(loginPage(true));
		String uid = sdk.getLoginUid();
		assertFalse(uid.isEmpty() || sdk.getLoginSession().isEmpty() || sdk.getPropStr("app_data").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("pritalio").stream().anyMatch(l -> l.msg.equals("登錄成功： " + uid)));
		// openManager opens the login page without the announcement flag, and a free login from
		// the same device returns the same uid.
		sdk.openManager();
		freeLogin(loginPage(false));
		assertEquals(uid, sdk.getLoginUid());

		sdk.login();
		// Backing out of the page reports code 1 and keeps the uid from the earlier login.
		loginPage(false).onBackPressed();
		assertEquals(Arrays.asList(1), results);
		assertEquals(uid, sdk.getLoginUid());
		sdk.login();
		LoginParameters failed = new LoginParameters();
		failed.setCode("1002");
		// A finished login with code "1002" reports 10 and clears both the uid and SESSION to
		// empty strings.
		SdkManager.finishLoginProcess(failed);
		assertEquals(Arrays.asList(1, 10), results);
		assertEquals("", sdk.getLoginUid());
		assertEquals("", sdk.getPropStr("SESSION"));
	}

	@Test
	public void checkOrderAndPayPageClose() throws Exception {
		set("USERINFO_UID", "r9", "USERINFO_HOSTID", "5", "USERINFO_NAME", "Tina");
		OrderInfo order = new OrderInfo("gem_60", "ord-1");
		order.getSdkPids().put("8888play", "payone");
		sdk.checkOrder(order);
		Intent buy = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("payone", buy.getStringExtra("sku"));
		// creditId and roleId both come from USERINFO_UID, serverCode from USERINFO_HOSTID and
		// efunRole from USERINFO_NAME; remark is the order id. No USERINFO_GRADE is set here and
		// efunLevel is "1", and userId is empty because nobody has logged in.
		assertEquals("{\"userId\":\"\",\"creditId\":\"r9\",\"serverCode\":\"5\",\"efunRole\":\"Tina\",\"efunLevel\":\"1\","
				+ "\"remark\":\"ord-1\",\"roleId\":\"r9\"}", buy.getStringExtra("developerPayload"));
		sdk.checkOrder(new OrderInfo("gem_60", "ord-2"));
		assertEquals("gem_60", shadowOf(game).getNextStartedActivityForResult().intent.getStringExtra("sku"));

		// With CPID "3" the order opens a web page through startActivity instead of an activity
		// started for result.
		init("3");
		sdk.setPropStr("SERVER_ID", "7");
		sdk.checkOrder(order);
		Intent web = shadowOf(game).getNextStartedActivity();
		ActivityController<EfunWebClient> page = Robolectric.buildActivity(EfunWebClient.class, web).setup();
		ViewGroup content = page.get().findViewById(android.R.id.content);
		String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
		// On this path serverCode is taken from SERVER_ID (7), not USERINFO_HOSTID (5), and the
		// URL carries no roleId.
		assertTrue(url, url.contains("serverCode=7") && url.contains("remark=ord-1") && !url.contains("roleId"));
		page.get().onBackPressed();
		page.pause().stop().destroy();
		// Closing the page reports the same order back through the order listener with status 1.
		OrderInfo closed = (OrderInfo) results.get(results.size() - 1);
		assertEquals("ord-1/1", closed.getOrderId() + "/" + closed.getOrderStatus());
	}

	@Test
	public void upLoadUserInfoHandsPermissionsOn() {
		// Leaves request 77 pending; its callback will add the grant result to results.
		MPermissionManager.getInstance().requestPermission(game, 77, "android.permission.CAMERA", results::add);
		// Malformed JSON leaves PERMISSIONS unchanged.
		sdk.setPropStr("PERMISSIONS", "{bad");
		sdk.upLoadUserInfo();
		assertEquals("{bad", sdk.getPropStr("PERMISSIONS"));
		// A grant result of 0 for request 77 delivers true to the pending callback, and the
		// property is removed afterwards.
		sdk.setPropStr("PERMISSIONS", "{\"requestCode\":77,\"permissions\":[\"android.permission.CAMERA\"],\"grantResults\":[0]}");
		sdk.upLoadUserInfo();
		assertEquals(true, results.get(results.size() - 1));
		assertNull(sdk.getPropStr("PERMISSIONS", null));
	}

	@Test
	public void shareChannels() {
		// Anonymous subclass that records every ShareInfo it is handed instead of sharing it.
		Sdk8888play facebook = new Sdk8888play(game) {
			@Override
			public void share(ShareInfo info) {
				results.add(info);
			}
		};
		String link = "http://127.0.0.1:8787/a";
		ShareInfo toFacebook = new ShareInfo(108, "t", "d", link, null);
		// With nothing registered under "facebook_sdk" this call adds nothing, so the forwarded
		// info lands at index 1, right after "init0".
		sdk.share(toFacebook);
		sdk.loginSdkInstMap.put("facebook_sdk", facebook);
		sdk.share(toFacebook);
		assertSame(toFacebook, results.get(1));
		results.clear();
		// Type 1 with a local file path or with no image reports false and starts no activity.
		sdk.share(new ShareInfo(1, "t", "d", link, "/sdcard/a.png"));
		sdk.share(new ShareInfo(1, "t", "d", link, null));
		assertEquals(Arrays.asList(false, false), results);
		assertNull(shadowOf(game).getNextStartedActivityForResult());

		// An http image starts an activity for result, and RESULT_OK for its request code reports
		// true.
		sdk.share(new ShareInfo(1, "t", "d", link, "http://127.0.0.1:8787/a.jpg"));
		int request = shadowOf(game).getNextStartedActivityForResult().requestCode;
		sdk.sdkOnActivityResult(request, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(false, false, true), results);
	}

	@Test
	public void floatButtonExitAndLifecycle() throws Exception {
		set("USERINFO_HOSTID", "2", "SERVER_ID", "1", "USERINFO_GRADE", "3", "USERINFO_NAME", "Uni", "GAME_NAME", "ZG", "USERINFO_UID", "r6");
		// Requested before login, while USERINFO_UID is "r6".
		sdk.setFloatBtnVisible(true);
		sdk.login();
		freeLogin(loginPage(true));
		set("USERINFO_UID", "r7", "GAME_NAME", null);
		sdk.setFloatBtnVisible(true);
		set("USERINFO_UID", "r8", "GAME_NAME", "ZG");
		sdk.setFloatBtnVisible(true);
		String uid = sdk.getLoginUid();
		// ROLE_LOGINS entries have the form server/uid/role/name. The wait is for role r8, and the
		// next line checks that r6 (set before login) and r7 (set with GAME_NAME null) were never
		// reported.
		waitUntil(() -> btn() != null && FloatRoutes.ROLE_LOGINS.contains("1/" + uid + "/r8/Uni"));
		assertFalse(FloatRoutes.ROLE_LOGINS.toString().matches(".*/r[67]/Uni.*"));

		// Pause hides and resume shows the button; after stop and start it stays hidden until the
		// next resume.
		sdk.sdkOnPause();
		assertEquals(View.GONE, btn().getVisibility());
		sdk.sdkOnResume();
		assertEquals(View.VISIBLE, btn().getVisibility());
		sdk.sdkOnStop();
		sdk.sdkOnStart();
		assertEquals(View.GONE, btn().getVisibility());
		sdk.sdkOnResume();
		sdk.exit();
		// exit only hides the button; setFloatBtnVisible(false) removes it, leaving the field
		// null.
		assertEquals(View.GONE, btn().getVisibility());
		sdk.setFloatBtnVisible(false);
		assertNull(btn());
	}

	/**
	 * Reads the shared singleton's field directly, so it returns null whenever no button exists.
	 */
	private static View btn() {
		return FloatingWindowManager.getInstance().floatBtn;
	}
}
