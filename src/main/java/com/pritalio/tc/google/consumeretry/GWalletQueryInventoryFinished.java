/*
 * Handles the end of a wallet inventory query by consuming purchases that are still owned and
 * reporting each success to PayReporter. On success it collects the owned purchases among skuList
 * and consumes one or several asynchronously. When none are found, sendLocalFileToServer verifies
 * a purchase saved in SharedPreferences on a worker thread and consumes it on the caller's Handler
 * thread. Each consume path ends in the Callback. Because the consume listeners also call
 * sendLocalFileToServer, taskFinish can fire a second time after a saved purchase is consumed.
 */
package com.pritalio.tc.google.consumeretry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.googlepay.bean.EfunQueryInventoryState;
import com.pritalio.payfinish.PayReporter;
import com.pritalio.util.Inventory;
import com.pritalio.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GWalletQueryInventoryFinished implements GWalletHelper.QueryInventoryFinishedListener {
    private Context ctx;
    private GWalletHelper mHelper;
    private List<String> skuList;
    private Inventory inventory;
    private EfunQueryInventoryState queryInventoryState;

    private Callback callback;

    /**
     * skuList limits which SKUs are checked for consumption. queryInventoryState is read only when
     * the query fails.
     */
    public GWalletQueryInventoryFinished(Context ctx, GWalletHelper helper, List<String> skuList, EfunQueryInventoryState queryInventoryState, Callback callback) {
        this.ctx = ctx;
        this.mHelper = helper;
        this.skuList = skuList;
        this.queryInventoryState = queryInventoryState;
        this.callback = callback;
    }

    /**
     * Written both from the worker thread in sendLocalFileToServer and from the consume callbacks;
     * volatile makes each write visible to other threads.
     */
    private volatile boolean isTaskFinish = false;

    @Override
    public void onQueryInventoryFinished(GWalletResult result, Inventory inventory) {
        this.inventory = inventory;
        // On failure nothing is consumed and neither Callback method is called; the branches
        // differ only in what they log.
        if (result.isFailure()) {
            PritalioLogUtil.logD("getQueryInventoryState is not null");
            if (null != queryInventoryState && queryInventoryState.getQueryFailState() == EfunQueryInventoryState.QUERY_ERROR) {
                PritalioLogUtil.logD("getQueryInventoryState is 1");
            } else if (null != queryInventoryState && queryInventoryState.getQueryFailState() == EfunQueryInventoryState.BILLING_UNAVAILABLE) {
                PritalioLogUtil.logD("getQueryInventoryState is 2");
            } else {
                PritalioLogUtil.logD("getQueryInventoryState is 3");
            }
            PritalioLogUtil.logD("getQueryInventoryState is null");
        } else {
            PritalioLogUtil.logD("Query inventory was successful.");
            Purchase mPurchase;
            List<Purchase> purchases = new ArrayList<>();
            // Only SKUs in skuList are examined. For example, with skuList [a, b, c] and an
            // inventory that owns a and c, purchases becomes [a, c] and the multi-consume path
            // runs.
            for (int i = 0; i < skuList.size(); i++) {
                if (inventory.hasPurchase(skuList.get(i))) {
                    PritalioLogUtil.logD("We have " + skuList.get(i) + " need to consume,Consuming it.");
                    mPurchase = inventory.getPurchase(skuList.get(i));
                    purchases.add(mPurchase);
                    Log.d("pritalio", "query inventory PurchaseState:" + mPurchase.getPurchaseState());
                    if(mPurchase.getPurchaseState() == 2){
                        Log.d("pritalio", "refunded:\u5c5e\u4e8e\u9000\u6b3e\u8ba2\u5355");
                    }
                }
            }
            PritalioLogUtil.logD("purchases size: " + purchases.size());
            // With nothing to consume, the saved purchase is checked and noPurchasesForConsume
            // fires at once, while server verification may still be running on the worker thread.
            if (null == purchases || purchases.isEmpty()) {
                sendLocalFileToServer();
                PritalioLogUtil.logD("purchases is empty.purchases size: " + purchases.size());
                isTaskFinish = true;
                callback.noPurchasesForConsume();
            } else if (purchases.size() == 1) {
                PritalioLogUtil.logD("mConsumeFinishedListener. 消费一个");
                mHelper.consumeAsync(purchases.get(0), mConsumeFinishedListener);
            } else if (purchases.size() > 1) {
                PritalioLogUtil.logD("mConsumeMultiFinishedListener.消费多个");
                mHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);
            }
        }
    }

    /**
     * Both the saved data and its signature must be non-empty; a missing key reads as "" and ends
     * the task at once.
     */
    private void sendLocalFileToServer() {
        SharedPreferences preferences = ctx.getSharedPreferences("EFUN_WALLET.db", Context.MODE_PRIVATE);
        String purchaseInfo = preferences.getString("EFUN_PURCHASE_DATA_ONE", "");
        String purchaseSign = preferences.getString("EFUN_PURCHASE_SIGN_ONE", "");
        if (EfunStringUtil.isNotEmpty(purchaseInfo) && EfunStringUtil.isNotEmpty(purchaseSign)) {
            // The Handler binds to the calling thread's Looper, so that thread must have one. The
            // consume it posts later runs there, not on the worker thread.
            Handler handler = new Handler();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    PritalioLogUtil.logD("send the local purchase data to server");
                    // Verification runs on the new thread so the calling thread is not blocked
                    // while it waits for the server's answer.
                    boolean b = mHelper.verifyQueryInventory(purchaseInfo, purchaseSign, "isSharedPreferences");
                    if (b) {
                        PritalioLogUtil.logD("send the local purchase data to server,server return success");
                        try {
                            // Rebuilds the purchase from the saved JSON and signature. A parse
                            // failure is only printed, and nothing is consumed.
                            Purchase mPurchase = new Purchase("inapp", purchaseInfo, purchaseSign);
                            if (null != mPurchase && null != mHelper) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Uses mConsumeFinishedCallback, which does not call
                                        // sendLocalFileToServer again, so consuming the saved
                                        // purchase does not start another round.
                                        mHelper.consumeAsync(mPurchase, mConsumeFinishedCallback);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        PritalioLogUtil.logD("send the local purchase data to server,server return fail");
                        isTaskFinish = true;
                    }
                }
            }).start();
        } else {
            isTaskFinish = true;
        }

    }

    /**
     * 消费一个的回调
     */
    private GWalletHelper.OnConsumeFinishedListener mConsumeFinishedListener = new GWalletHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, GWalletResult result) {
            PritalioLogUtil.logD("Consumption finished");
            if (null != purchase) {
                PritalioLogUtil.logD("Purchase: " + purchase.toString() + ", result: " + result);
            } else {
                PritalioLogUtil.logD("Purchase is null");
            }
            sendLocalFileToServer();
            isTaskFinish = true;
            if (result.isSuccess()) {
                PayReporter.getInstance().report(PayReporter.PAY_SUCCESS, purchase.getSku());//通知PayReporter完成支付
                PritalioLogUtil.logD("Consumption successful.");
                if (null != purchase) {
                    PritalioLogUtil.logD("sku: " + purchase.getSku() + " Consume finished success");
                }
            } else {
                PritalioLogUtil.logD("consumption is not success, yet to be consumed.");
            }
            PritalioLogUtil.logD("End consumption flow.");
            callback.taskFinish();
        }
    };

    /**
     * 消费多个的回调
     */
    private GWalletHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new GWalletHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<GWalletResult> results) {
            PritalioLogUtil.logD("Consume Multiple finished.");
            sendLocalFileToServer();
            for (int i = 0; i < purchases.size(); i++) {
                if (results.get(i).isSuccess()) {
                    PayReporter.getInstance().report(PayReporter.PAY_SUCCESS, purchases.get(i).getSku());//通知PayReporter完成支付
                    PritalioLogUtil.logD("sku: " + purchases.get(i).getSku() + " Consume finished success");
                } else {
                    PritalioLogUtil.logD("sku: " + purchases.get(i).getSku() + " Consume finished fail");
                    PritalioLogUtil.logD(purchases.get(i).getSku() + "consumption is not success, yet to be consumed.");
                }
            }
            PritalioLogUtil.logD("End consumption flow.");
            isTaskFinish = true;
            callback.taskFinish();
        }
    };

    /**
     * 本地保存订单消费后的回调
     */
    private GWalletHelper.OnConsumeFinishedListener mConsumeFinishedCallback = new GWalletHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, GWalletResult result) {
            PritalioLogUtil.logD("Consumption finished");
            if (null != purchase) {
                PritalioLogUtil.logD("Purchase: " + purchase.toString() + ", result: " + result);
            } else {
                PritalioLogUtil.logD("Purchase is null");
            }
            isTaskFinish = true;
            if (result.isSuccess()) {
                PayReporter.getInstance().report(PayReporter.PAY_SUCCESS, purchase.getSku());//通知PayReporter完成支付
                PritalioLogUtil.logD("Consumption successful.");
                if (null == purchase) return;
                PritalioLogUtil.logD("sku: " + purchase.getSku() + " Consume finished success");
            } else {
                PritalioLogUtil.logD("consumption is not success, yet to be consumed.");
            }
            PritalioLogUtil.logD("End consumption flow.");
            callback.taskFinish();
        }
    };

    /**
     * noPurchasesForConsume signals a successful query with no owned purchase among skuList.
     * taskFinish follows a consume; for one query it may come after noPurchasesForConsume, or more
     * than once.
     */
    public interface Callback {
        public void noPurchasesForConsume();

        public void taskFinish();
    }
}
