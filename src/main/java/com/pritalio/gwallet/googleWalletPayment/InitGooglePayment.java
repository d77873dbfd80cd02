package com.pritalio.gwallet.googleWalletPayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.payfinish.PayReporter;
import com.pritalio.tc.google.consumeretry.GWalletHelper;
import com.pritalio.tc.google.consumeretry.GWalletResult;
import com.pritalio.util.Purchase;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Google Play 儲值：購買商品，買到後先保存在 EFUN_WALLET.db，送平台驗證，通過後消費並通知 PayReporter。
 */
public class InitGooglePayment {
    private static final int REQUEST_PURCHASE = 10001;
    private static InitGooglePayment instance;

    private final Context context;
    private final GWalletHelper helper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private InitGooglePayment(Context context) {
        this.context = context.getApplicationContext();
        this.helper = new GWalletHelper(context);
    }

    /**
     * 每個應用程式只建立一次，購買流程進行中再次 init 不會遺失它。
     */
    public static void init(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new InitGooglePayment(context);
        }
    }

    public static InitGooglePayment getInstance() {
        return instance;
    }

    /**
     * 訂單各值放在 developer payload，隨購買資料一起送平台驗證。
     */
    public void initPurchase(Context ctx, String userId, String creditId, String serverCode, String efunRole, String efunLevel,
                             String remark, String roleId, String sku) {
        Map<String, String> order = new LinkedHashMap<String, String>();
        order.put("userId", userId);
        order.put("creditId", creditId);
        order.put("serverCode", serverCode);
        order.put("efunRole", efunRole);
        order.put("efunLevel", efunLevel);
        order.put("remark", remark);
        order.put("roleId", roleId);
        helper.launchPurchaseFlow((Activity) ctx, sku, REQUEST_PURCHASE, new JSONObject(order).toString(),
                new GWalletHelper.OnPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseFinished(GWalletResult result, Purchase purchase) {
                        InitGooglePayment.this.onPurchaseFinished(result, purchase);
                    }
                });
    }

    public void handlerActivityResult(int requestCode, int resultCode, Intent data) {
        helper.handleActivityResult(requestCode, resultCode, data);
    }

    private void onPurchaseFinished(GWalletResult result, final Purchase purchase) {
        PritalioLogUtil.logD("purchase finished: " + result);
        if (result.isFailure()) {
            toast("pay_purchase_fail");
            return;
        }
        EfunDatabase.saveSimpleInfo(context, GWalletHelper.WALLET_DB, GWalletHelper.PURCHASE_DATA, purchase.getOriginalJson());
        EfunDatabase.saveSimpleInfo(context, GWalletHelper.WALLET_DB, GWalletHelper.PURCHASE_SIGN, purchase.getSignature());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean verified = helper.verifyQueryInventory(purchase.getOriginalJson(), purchase.getSignature(), "purchase");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!verified) {
                            // 保存的副本留著，下次啟動時 GWalletConsumeRetry 再送一次
                            toast("pay_verify_fail");
                            return;
                        }
                        helper.consumeAsync(purchase, new GWalletHelper.OnConsumeFinishedListener() {
                            @Override
                            public void onConsumeFinished(Purchase p, GWalletResult r) {
                                PritalioLogUtil.logD("consume finished: " + r);
                                if (r.isSuccess()) {
                                    PayReporter.getInstance().report(PayReporter.PAY_SUCCESS, p.getSku());
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void toast(String name) {
        Toast.makeText(context, EfunResourceUtil.findStringIdByName(context, name), Toast.LENGTH_LONG).show();
    }
}
