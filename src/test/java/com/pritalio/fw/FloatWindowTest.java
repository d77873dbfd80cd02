/*
 * Tests the floating button and menu that PritalioPlatform creates over MainActivity, with the
 * local server answering status, role-login and exchange requests. The button lives in a
 * FloatingWindowManager singleton read through btn(), and the menu is found among the views held
 * by the shadow window manager. Tests wait on server effects: FloatRoutes.ROLE_LOGINS records
 * reported role logins, and statusReplies counts status callbacks in the log.
 */
package com.pritalio.fw;

import static com.pritalio.test.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.stub.server.FloatRoutes;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.ui.GameServerAnnounceWebsite;
import com.pritalio.tc.ui.RecommCodeExchangeActivity;
import com.pritalio.test.TestSupport;
import com.pritalio.zg.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** 懸浮窗是單例：每個測試結束時移除，免得下一個測試碰到上一個測試的視窗。 */
    @After
    public void tearDown() {
        PritalioPlatform.getInstance().destroyFloatView();
    }

    /** 登入後建立懸浮窗：按鈕出現、角色登入已回報；選單的「伺服器公告」開啟平台給的公告頁；隱藏後搖一搖再出現。 */
    @Test
    public void floatViewOpensAnnouncePage() throws Exception {
        // Adds an accelerometer to the shadow sensor manager so that a listener registered for it
        // can receive the event sent at the end of the test.
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        // The ROLE_LOGINS entry "1/u1/r1/Tina" shows which arguments are reported: server "1",
        // user "u1", role "r1" and name "Tina".
        PritalioPlatform.getInstance().pritalioCreateFloatView(activity, "u1", "1", "r1", "5", "Game", "Tina");
        waitUntil(() -> btn() != null && btn().getVisibility() == View.VISIBLE
                && FloatRoutes.ROLE_LOGINS.contains("1/u1/r1/Tina"));

        View menu = menu();
        // A click on the button shows the menu, and choosing the announcement hides it again
        // before opening the page.
        btn().performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.findViewById(R.id.fw_announce_btn).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        // The page is started through the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        GameServerAnnounceWebsite web = Robolectric.buildActivity(GameServerAnnounceWebsite.class, page).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // serverCode in the URL is the server given when the float view was created.
        assertEquals("http://127.0.0.1:8787/float/announcement?serverCode=1", shadowOf(webView).getLastLoadedUrl());

        PritalioPlatform.getInstance().hideFloatView(activity);
        assertEquals(View.GONE, btn().getVisibility());
        // A large x-axis reading after hiding makes the button visible again.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 0f, 9.8f}).build());
        assertEquals(View.VISIBLE, btn().getVisibility());
    }

    /** 狀態 0 不顯示按鈕；關閉的項目從選單移除；回應不是 JSON 時提示逾時且不顯示按鈕。 */
    @Test
    public void statusRules() throws Exception {
        // The count is taken first because the log accumulates, so the wait below is for one reply
        // more than before.
        int replies = statusReplies();
        PritalioPlatform.getInstance().pritalioCreateFloatView(activity, "u2", "2", "r2", "5", "Game", "Tina");
        waitUntil(() -> statusReplies() > replies);
        assertNull(btn());

        // For server "3" the exchange and announcement items are removed, while the
        // customer-service button stays.
        PritalioPlatform.getInstance().pritalioCreateFloatView(activity, "u3", "3", "r3", "5", "Game", "Tina");
        waitUntil(() -> btn() != null);
        View menu = menu();
        assertNull(menu.findViewById(R.id.fw_exchange_layout));
        assertNull(menu.findViewById(R.id.fw_announce_layout));
        assertNotNull(menu.findViewById(R.id.fw_service_btn));

        // Destroyed first so the null check below cannot see server 3's button.
        PritalioPlatform.getInstance().destroyFloatView();
        PritalioPlatform.getInstance().pritalioCreateFloatView(activity, "u4", "", "r4", "5", "Game", "Tina");
        String timeout = activity.getString(R.string.notify_internet_time_out);
        waitUntil(() -> timeout.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(btn());
    }

    /** 兌換頁：空白不送出；未知的碼被拒；有效的碼只接受一次。 */
    @Test
    public void exchangeRefusals() throws Exception {
        Intent intent = new Intent(activity, RecommCodeExchangeActivity.class)
                .putExtra("userId", "u1").putExtra("roleId", "r1").putExtra("serverCode", "1");
        RecommCodeExchangeActivity page = Robolectric.buildActivity(RecommCodeExchangeActivity.class, intent).setup().get();
        // The page's views have no ids, so the code field and send button are found by position:
        // children 0 and 1 of the content's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        EditText code = (EditText) root.getChildAt(0);
        View send = root.getChildAt(1);

        // The empty check gives its toast at once, with no server call, so no wait is needed.
        send.performClick();
        assertEquals(page.getString(R.string.fw_exchange_empty), ShadowToast.getTextOfLatestToast());
        code.setText("NO-SUCH-CODE");
        send.performClick();
        waitUntil(() -> "推薦碼無效".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("FRIEND200");
        send.performClick();
        waitUntil(() -> "兌換成功：FRIEND200".equals(ShadowToast.getTextOfLatestToast()));
        // Sending the same valid code a second time is refused.
        send.performClick();
        waitUntil(() -> "推薦碼已使用過".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View btn() {
        return FloatingWindowManager.getInstance().floatBtn;
    }

    /**
     * Returns the first window-manager view that contains the account button, or null if the menu
     * was never added.
     */
    private View menu() {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.fw_account_btn) != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Counts matching lines under the "pritalio" tag since the log started, so callers compare
     * against an earlier count.
     */
    private static int statusReplies() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pritalio")) {
            n += item.msg.endsWith("PritalioGetFloatBtnStatueCmd cmdCallBack") ? 1 : 0;
        }
        return n;
    }
}
