/*
 * Maps product ids to owned purchases.
 */
package com.pritalio.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 查詢到的、仍擁有（未消費）的購買，以商品 id 為鍵。
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public void addPurchase(Purchase purchase) {
        // Keyed by sku, so a second purchase with the same product id replaces the first.
        purchases.put(purchase.getSku(), purchase);
    }
}
