/*
 * Robolectric tests of the store buttons. They check the web pay page chosen by the identified
 * channel, and a Google Play purchase run through the in-memory billing service. That purchase is
 * then verified by the local server, consumed, and reported to AppsFlyer as a purchase event.
 * Purchases left from an earlier session are retried when MainActivity starts. clickStoreGP
 * records the purchase screen's request and result code in fields that handBack reads, so every
 * handBack must follow the clickStoreGP of the same purchase.
 */
package com.pritalio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;
import com.appsflyer.AppsFlyerLib;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.google.EfunWebClient;
import com.pritalio.tc.google.EfunWebGoogleActivity;
import com.pritalio.tc.identification.ChannelType;
import com.pritalio.test.TestSupport;
import com.pritalio.zg.MainActivity;
import com.pritalio.zg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Counts calls of the pay page close listener over one test; each page opened and closed adds
     * one.
     */
    private int closes;
    /**
     * purchaseIntent and resultCode are written by clickStoreGP and read by handBack.
     */
    private Intent purchaseIntent;
    private int resultCode;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The billing service keeps its purchases and flags in static fields, so a reset before
        // and after each test keeps one test's purchases from leaking into the next.
        InAppBillingService.reset();
    }

    @After
    public void tearDown() {
        InAppBillingService.reset();
    }

    @Test
    public void storeOpensWebPayPageOfTheChannel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PritalioPlatform.getInstance().setPayPageCloseListener(main, () -> closes++);
        main.findViewById(R.id.btnStore).performClick();
        // The URL the pay page loaded is fetched again, so its HTML can be checked. With the
        // channel set at start, the page shows the role's name and roleId.
        String html = EfunHttpUtil.get(openAndClosePage(main, EfunWebGoogleActivity.class));
        assertTrue(html, html.contains("<td>阿加莎·罗斯福</td>") && html.contains("<th>roleId</th><td>1153302150642227861</td>"));
        assertEquals(1, closes);

        // After switching to Efun_Efun, the same button opens EfunWebClient, and that page must
        // carry no roleId at all.
        PritalioPlatform.getInstance().pritalioSetIdentification(main, ChannelType.Efun_Efun);
        main.findViewById(R.id.btnStore).performClick();
        html = EfunHttpUtil.get(openAndClosePage(main, EfunWebClient.class));
        assertTrue(html, html.contains("<td>1616T6BWCK</td>") && html.contains("<td>e00000</td>") && !html.contains("roleId"));
        assertEquals(2, closes);
    }

    @Test
    public void storeGPPurchaseAnsweredUnpaid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tracked events add up across tests, so only the change from this count is checked.
        int before = events("payone");
        // Plain, the billing service answers USER_CANCELED. The app must then show the fail toast,
        // save no purchase data and track no event.
        handBack(main, clickStoreGP(main));
        assertEquals(main.getString(R.string.pay_purchase_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("", saved());
        assertEquals(before, events("payone"));
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedReportedAndRefusedOneKept() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InAppBillingService.setAnswerPaid(true);
        int before = events("payone");
        Intent bought = clickStoreGP(main);
        handBack(main, bought);
        // Verification and consumption finish on background work, so the test runs the looper
        // until the event is tracked and Play owns nothing.
        TestSupport.waitUntil(() -> events("payone") == before + 1 && owned().isEmpty());
        assertEquals("", saved());
        // The purchase has already been handled, so sending it to the server again answers "1003",
        // not the "1000" of a first verification.
        assertEquals("1003", verify(bought));

        // the platform has already taken the next purchase: refused, the saved copy stays, nothing consumed
        bought = clickStoreGP(main);
        // The test verifies the new purchase itself first, so the app's own verification is
        // refused. The purchase data must stay saved and the purchase unconsumed, with no new
        // event.
        assertEquals("1000", verify(bought));
        handBack(main, bought);
        TestSupport.waitUntil(() -> main.getString(R.string.pay_verify_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(bought.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA), saved());
        assertEquals(1, owned().size());
        assertEquals(before + 1, events("payone"));
    }

    @Test
    public void consumeRetryAtStart() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int one = events("payone");
        int two = events("paytwo");
        int gift = events("paygift");
        // givePurchase makes the app own a purchase with no purchase screen. The next MainActivity
        // start must find it, verify it, consume it and track one event.
        InAppBillingService.givePurchase(pkg, "payone");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil(() -> events("payone") == one + 1 && owned().isEmpty());

        InAppBillingService.givePurchase(pkg, "payone");
        InAppBillingService.givePurchase(pkg, "paytwo");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil(() -> events("payone") == one + 2 && events("paytwo") == two + 1 && owned().isEmpty());

        // saved but never verified (sku not in the list): sent again, verified, consumed
        String[] p = InAppBillingService.givePurchase(pkg, "paygift");
        // The purchase data and signature are saved under the same database and keys that saved()
        // reads, as if an earlier session had stored them.
        EfunDatabase.saveSimpleInfo(RuntimeEnvironment.getApplication(), "EFUN_WALLET.db", "EFUN_PURCHASE_DATA_ONE", p[0]);
        EfunDatabase.saveSimpleInfo(RuntimeEnvironment.getApplication(), "EFUN_WALLET.db", "EFUN_PURCHASE_SIGN_ONE", p[1]);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil(() -> events("paygift") == gift + 1 && owned().isEmpty() && saved().isEmpty());

        // a failed query only logs
        InAppBillingService.setAvailable(false);
        InAppBillingService.givePurchase(pkg, "payone");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("pritalio").stream().anyMatch(l -> l.msg.equals("getQueryInventoryState is 2")));
        InAppBillingService.setAvailable(true);
        assertEquals(1, owned().size());
        assertEquals(one + 2, events("payone"));
    }

    /**
     * Takes the next started intent, checks that it opens the expected page, and runs that page.
     * It reads the URL the WebView, the first child of the content view, last loaded. Then it
     * presses back and takes the page through pause, stop and destroy, after which the caller
     * expects the close listener to have run.
     */
    private String openAndClosePage(MainActivity main, Class<? extends Activity> page) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, intent).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        return url;
    }

    /** Clicks StoreGP and runs Google Play's purchase screen; returns its answer, not yet handed back. */
    private Intent clickStoreGP(MainActivity main) {
        main.findViewById(R.id.btnStoreGP).performClick();
        purchaseIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, purchaseIntent).setup().get();
        // PurchaseActivity sets its result during setup, so the code and intent can be read
        // straight after building it.
        resultCode = shadowOf(screen).getResultCode();
        return shadowOf(screen).getResultIntent();
    }

    private void handBack(MainActivity main, Intent answer) {
        shadowOf(main).receiveResult(purchaseIntent, resultCode, answer);
    }

    /**
     * Posts the purchase data and signature to the verify URL, as the app would, and returns the
     * reply's "code" field. A reply with no code throws.
     */
    private static String verify(Intent purchase) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("purchaseData", purchase.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA));
        params.put("signature", purchase.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE));
        String reply = EfunHttpUtil.post(RuntimeEnvironment.getApplication().getString(R.string.efunVerifyPurchaseUrl), params);
        return new org.json.JSONObject(reply).getString("code");
    }

    /**
     * Lists the purchase data the billing service still holds as owned, so an empty list means
     * everything was consumed.
     */
    private static List<String> owned() {
        return InAppBillingService.getPurchases(RuntimeEnvironment.getApplication().getPackageName())
                .getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
    }

    private static String saved() {
        return EfunDatabase.getSimpleString(RuntimeEnvironment.getApplication(), "EFUN_WALLET.db", "EFUN_PURCHASE_DATA_ONE");
    }

    /**
     * Counts exact matches only: for sku "payone", just "af_purchase {af_content_id=payone}" adds
     * one. The loop iterates a copied array, not the tracked list itself.
     */
    private static int events(String sku) {
        int n = 0;
        for (String e : AppsFlyerLib.getInstance().getTrackedEvents().toArray(new String[0])) {
            n += e.equals("af_purchase {af_content_id=" + sku + "}") ? 1 : 0;
        }
        return n;
    }
}
