/*
 * Wraps InAppBillingService for one context. It lists owned purchases into an Inventory, starts
 * the purchase screen, and turns its activity result into a Purchase. It consumes purchases on a
 * worker thread and reports back on the main thread, and posts purchase data to the platform for
 * verification. The request code and listener of a pending purchase are kept between
 * launchPurchaseFlow and handleActivityResult. Every outcome reaches callers as a GWalletResult.
 */
package com.pritalio.tc.google.consumeretry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googlepay.bean.EfunQueryInventoryState;
import com.pritalio.util.Inventory;
import com.pritalio.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 與 Google Play 結帳服務之間的操作：查詢擁有的購買、購買、取回購買結果、消費，以及請平台驗證購買。
 */
public class GWalletHelper {
    /**
     * Names both the EfunDatabase store that holds a saved purchase and the SharedPreferences file
     * that verifyQueryInventory clears.
     */
    public static final String WALLET_DB = "EFUN_WALLET.db";
    public static final String PURCHASE_DATA = "EFUN_PURCHASE_DATA_ONE";
    public static final String PURCHASE_SIGN = "EFUN_PURCHASE_SIGN_ONE";
    private static final String ITEM_TYPE_INAPP = "inapp";

    private final Context context;
    /**
     * Bound to the main looper, so consume listeners always run on the main thread whichever
     * thread finished the work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending purchase state: only one flow is tracked, and a second launch replaces the listener
     * and request code of the first.
     */
    private int purchaseRequestCode;
    private OnPurchaseFinishedListener purchaseListener;

    public GWalletHelper(Context context) {
        // Only the application context is kept, so the helper does not hold on to the activity or
        // context passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * 查詢這個 app 仍擁有（未消費）的購買；失敗時把原因寫入 state。
     */
    public void queryInventory(EfunQueryInventoryState state, QueryInventoryFinishedListener listener) {
        // Runs synchronously on the caller's thread; the data and signature lists are read as
        // parallel arrays matched by index.
        Bundle owned = InAppBillingService.getPurchases(context.getPackageName());
        int code = owned.getInt(InAppBillingService.RESPONSE_CODE);
        Inventory inventory = new Inventory();
        List<String> data = owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
        List<String> signatures = owned.getStringArrayList(InAppBillingService.INAPP_DATA_SIGNATURE_LIST);
        try {
            for (int i = 0; i < data.size(); i++) {
                inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
            }
        } catch (JSONException e) {
            code = InAppBillingService.ERROR;
        }
        if (code != InAppBillingService.RESULT_OK) {
            // Only BILLING_UNAVAILABLE gets its own state; every other non-OK code, including a
            // parse failure, is recorded as QUERY_ERROR.
            state.setQueryFailState(code == InAppBillingService.BILLING_UNAVAILABLE
                    ? EfunQueryInventoryState.BILLING_UNAVAILABLE : EfunQueryInventoryState.QUERY_ERROR);
        }
        // The listener is always called, on failure too, with whatever inventory was built,
        // possibly empty or partial.
        listener.onQueryInventoryFinished(new GWalletResult(code, "query inventory"), inventory);
    }

    /**
     * 開啟 Google Play 的購買畫面；結果經由 handleActivityResult 交給 listener。
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, String payload, OnPurchaseFinishedListener listener) {
        Bundle buy = InAppBillingService.getBuyIntent(activity, sku, payload);
        int code = buy.getInt(InAppBillingService.RESPONSE_CODE);
        if (code != InAppBillingService.RESULT_OK) {
            // A failed buy intent reports at once with a null purchase and leaves any earlier
            // pending listener untouched.
            listener.onPurchaseFinished(new GWalletResult(code, "buy intent"), null);
            return;
        }
        // These are stored before the screen starts so that handleActivityResult can recognise its
        // result.
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        activity.startActivityForResult((Intent) buy.getParcelable(InAppBillingService.BUY_INTENT), requestCode);
    }

    /**
     * 不是購買畫面的結果時回傳 false，什麼也不做。
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the host activity handle results that belong to other request
        // codes.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener is called, so a repeated result for the same code is ignored
        // and the listener may start a new purchase.
        purchaseListener = null;
        // A missing result intent counts as a user cancel; a missing response extra counts as
        // ERROR.
        int code = data == null ? InAppBillingService.USER_CANCELED
                : data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.ERROR);
        if (resultCode != Activity.RESULT_OK || code != InAppBillingService.RESULT_OK) {
            // A success code (0) with a non-OK activity result is reported as USER_CANCELED: for
            // example RESULT_CANCELED with extra 0 gives USER_CANCELED, never success.
            listener.onPurchaseFinished(new GWalletResult(code == 0 ? InAppBillingService.USER_CANCELED : code, "purchase"), null);
            return true;
        }
        try {
            // Only a successful result is parsed; unreadable purchase JSON becomes an ERROR result
            // with a null purchase.
            Purchase purchase = new Purchase(ITEM_TYPE_INAPP, data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA),
                    data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE));
            listener.onPurchaseFinished(new GWalletResult(code, "purchase"), purchase);
        } catch (JSONException e) {
            listener.onPurchaseFinished(new GWalletResult(InAppBillingService.ERROR, "purchase data"), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The billing call runs on a new thread, and only the delivery of the result is
                // posted to the main thread.
                final GWalletResult result = consume(purchase);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GWalletResult> results = new ArrayList<GWalletResult>();
                for (Purchase purchase : purchases) {
                    // Purchases are consumed one after another, so results line up index by index
                    // with the purchases list; one failure does not stop the rest.
                    results.add(consume(purchase));
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeMultiFinished(purchases, results);
                    }
                });
            }
        }).start();
    }

    private GWalletResult consume(Purchase purchase) {
        // The purchase token from the purchase JSON identifies what is consumed; the sku is used
        // only in the message.
        return new GWalletResult(InAppBillingService.consumePurchase(context.getPackageName(), purchase.getToken()), "consume " + purchase.getSku());
    }

    /**
     * 把購買資料與簽章送平台驗證（在背景執行緒呼叫）；平台回 1000 為通過。
     * 通過後平台已收下這筆購買，保存在 EFUN_WALLET.db 的同一筆副本即清除。
     */
    public boolean verifyQueryInventory(String purchaseData, String signature, String from) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("purchaseData", purchaseData);
        params.put("signature", signature);
        params.put("from", from);
        // The endpoint comes from the "efunVerifyPurchaseUrl" string resource; the post blocks,
        // which is why callers run this off the main thread.
        String reply = EfunHttpUtil.post(context.getString(EfunResourceUtil.findStringIdByName(context, "efunVerifyPurchaseUrl")), params);
        PritalioLogUtil.logD("verify purchase (" + from + "): " + reply);
        boolean verified;
        try {
            // A null reply, a reply that is not JSON, or any code other than "1000" counts as not
            // verified.
            verified = reply != null && "1000".equals(new JSONObject(reply).optString("code"));
        } catch (JSONException e) {
            verified = false;
        }
        // The copy is cleared only when it is the same purchase: a verified order whose data
        // differs from the saved PURCHASE_DATA leaves the saved copy in place for a later retry.
        if (verified && purchaseData.equals(EfunDatabase.getSimpleString(context, WALLET_DB, PURCHASE_DATA))) {
            // clear() empties the whole file, so PURCHASE_SIGN goes too; commit writes
            // synchronously on this background thread.
            context.getSharedPreferences(WALLET_DB, Context.MODE_PRIVATE).edit().clear().commit();
        }
        return verified;
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(GWalletResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(GWalletResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, GWalletResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<GWalletResult> results);
    }
}
