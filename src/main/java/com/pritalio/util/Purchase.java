/*
 * Parses one purchase's JSON into its fields once, at construction, and keeps the raw JSON and
 * signature for later verification.
 */
package com.pritalio.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 的一筆購買：購買資料 JSON 與其簽章。
 */
public class Purchase {
    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String sku;
    private final int purchaseState;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        // Invalid JSON throws JSONException, so no Purchase exists for unreadable data.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        orderId = o.optString("orderId");
        // optString returns "" for a missing field and optInt returns 0, so absent fields never
        // become null.
        sku = o.optString("productId");
        purchaseState = o.optInt("purchaseState");
        token = o.optString("purchaseToken");
    }

    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public int getPurchaseState() { return purchaseState; }
    public String getToken() { return token; }
    /**
     * Kept exactly as received, because verification must send the same text the signature was
     * made over.
     */
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
