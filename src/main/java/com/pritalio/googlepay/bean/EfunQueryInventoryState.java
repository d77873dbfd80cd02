package com.pritalio.googlepay.bean;

/**
 * 查詢擁有商品失敗的原因，由 GWalletHelper 在查詢失敗時設定。
 */
public class EfunQueryInventoryState {
    /** 無法使用 Google Play 結帳服務 */
    public static final int BILLING_UNAVAILABLE = 20000;
    /** 查詢回傳錯誤 */
    public static final int QUERY_ERROR = 20001;

    private int queryFailState;

    public int getQueryFailState() {
        return queryFailState;
    }

    public void setQueryFailState(int queryFailState) {
        this.queryFailState = queryFailState;
    }
}
