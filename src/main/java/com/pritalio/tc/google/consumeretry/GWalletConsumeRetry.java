/*
 * Replays unfinished Google Play purchases each time getInstance is called. It builds a
 * GWalletHelper and a fresh query state, reads the product ids to consume from the
 * "efun_consume_skus" array resource, and runs an owned-purchase query.
 * GWalletQueryInventoryFinished receives the result and shares the same helper, id list and state.
 * The callback only logs the two possible endings.
 */
package com.pritalio.tc.google.consumeretry;

import android.content.Context;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googlepay.bean.EfunQueryInventoryState;

import java.util.Arrays;
import java.util.List;

/**
 * 啟動時的補消費：查詢仍擁有的購買，交給 GWalletQueryInventoryFinished 消費設定中列出的商品，
 * 並重送保存但未驗證的購買。每次啟動都查一次。
 */
public class GWalletConsumeRetry {

    private GWalletConsumeRetry(Context context) {
        GWalletHelper helper = new GWalletHelper(context);
        EfunQueryInventoryState state = new EfunQueryInventoryState();
        // getIdentifier returns 0 when no "efun_consume_skus" array exists, and getStringArray(0)
        // then throws Resources.NotFoundException, so the array resource must be defined.
        int id = context.getResources().getIdentifier("efun_consume_skus", "array", context.getPackageName());
        List<String> skus = Arrays.asList(context.getResources().getStringArray(id));
        // The same state object goes to both the query and the finished handler, so a failure
        // reason written by queryInventory is visible to the handler.
        helper.queryInventory(state, new GWalletQueryInventoryFinished(context, helper, skus, state,
                new GWalletQueryInventoryFinished.Callback() {
                    @Override
                    public void noPurchasesForConsume() {
                        PritalioLogUtil.logD("consume retry: no purchases for consume");
                    }

                    @Override
                    public void taskFinish() {
                        PritalioLogUtil.logD("consume retry: task finish");
                    }
                }));
    }

    public static GWalletConsumeRetry getInstance(Context context) {
        return new GWalletConsumeRetry(context);
    }
}
