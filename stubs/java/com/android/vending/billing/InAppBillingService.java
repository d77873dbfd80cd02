/*
 * Stand-in for Google Play's in-app billing service (part of the Play Store app, which can't be
 * had here): only the calls GWalletHelper makes, with the bundles of billing API v3. It keeps the
 * purchases it sold in memory until they are consumed. Plain, it answers unpaid: no purchase goes
 * through and nothing is owned; only a test's own call (setAnswerPaid, givePurchase, setAvailable)
 * changes that. It signs nothing for real: the signature is a digest of the purchase data and a
 * key that the platform stand-in (PayRoutes) checks.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ERROR = 6;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    static final String EXTRA_SKU = "sku";
    static final String EXTRA_PAYLOAD = "developerPayload";
    private static final String SIGN_KEY = "play-billing-stand-in";

    /** Owned purchases by sku: {purchaseToken, purchase data, signature}. */
    private static final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    private static boolean answerPaid;
    private static boolean available = true;

    /** Test call: back to plain (unpaid, available, nothing owned). */
    public static synchronized void reset() {
        owned.clear();
        answerPaid = false;
        available = true;
    }

    /** Test call: the purchase screen lets the purchase go through. */
    public static synchronized void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** Test call: false = the Play account can't be used (every call answers BILLING_UNAVAILABLE). */
    public static synchronized void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    /** Test call: this app owns a new purchase of the sku; returns {purchase data, signature}. */
    public static synchronized String[] givePurchase(String packageName, String sku) {
        return sell(packageName, sku, "");
    }

    /**
     * packageName is ignored here and every kept purchase is listed, whereas Play lists only the
     * purchases of the given package.
     */
    public static synchronized Bundle getPurchases(String packageName) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, available ? RESULT_OK : BILLING_UNAVAILABLE);
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] p : owned.values()) {
            data.add(p[1]);
            signatures.add(p[2]);
        }
        bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, available ? data : new ArrayList<String>());
        bundle.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, available ? signatures : new ArrayList<String>());
        return bundle;
    }

    /** The intent of Play's purchase screen for the sku. */
    public static synchronized Bundle getBuyIntent(Context context, String sku, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, available ? RESULT_OK : BILLING_UNAVAILABLE);
        if (available) {
            // BUY_INTENT holds a plain Intent here, whereas Play's billing service puts a
            // PendingIntent under this key, so callers start it differently.
            bundle.putParcelable(BUY_INTENT, new Intent(context, PurchaseActivity.class)
                    .putExtra(EXTRA_SKU, sku).putExtra(EXTRA_PAYLOAD, developerPayload));
        }
        return bundle;
    }

    /**
     * packageName is ignored here too: any owned purchase with a matching token is consumed,
     * whatever package it was sold to.
     */
    public static synchronized int consumePurchase(String packageName, String purchaseToken) {
        if (!available) {
            return BILLING_UNAVAILABLE;
        }
        for (Map.Entry<String, String[]> e : owned.entrySet()) {
            if (e.getValue()[0].equals(purchaseToken)) {
                owned.remove(e.getKey());
                return RESULT_OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    /** What the purchase screen answers: the result bundle of a purchase of the sku. */
    static synchronized Bundle buy(String packageName, String sku, String developerPayload) {
        Bundle bundle = new Bundle();
        int code = !available ? BILLING_UNAVAILABLE : !answerPaid ? USER_CANCELED
                : owned.containsKey(sku) ? ITEM_ALREADY_OWNED : RESULT_OK;
        bundle.putInt(RESPONSE_CODE, code);
        if (code == RESULT_OK) {
            String[] p = sell(packageName, sku, developerPayload);
            bundle.putString(INAPP_PURCHASE_DATA, p[0]);
            bundle.putString(INAPP_DATA_SIGNATURE, p[1]);
        }
        return bundle;
    }

    private static String[] sell(String packageName, String sku, String developerPayload) {
        try {
            String token = UUID.randomUUID().toString();
            JSONObject data = new JSONObject();
            data.put("orderId", "GPA." + Math.abs(token.hashCode()));
            data.put("packageName", packageName);
            data.put("productId", sku);
            data.put("purchaseTime", System.currentTimeMillis());
            data.put("purchaseState", 0);
            data.put("developerPayload", developerPayload);
            data.put("purchaseToken", token);
            String json = data.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((SIGN_KEY + json).getBytes("UTF-8"));
            String signature = Base64.getEncoder().encodeToString(digest);
            owned.put(sku, new String[]{token, json, signature});
            return new String[]{json, signature};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
