/*
 * Stand-in for Google Play's purchase screen (part of the Play Store app, which can't be had
 * here): it answers at once with what InAppBillingService decides (unpaid unless a test said
 * otherwise) and closes, giving the result to the activity that started it.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Bundle answer = InAppBillingService.buy(getPackageName(),
                in.getStringExtra(InAppBillingService.EXTRA_SKU), in.getStringExtra(InAppBillingService.EXTRA_PAYLOAD));
        int code = answer.getInt(InAppBillingService.RESPONSE_CODE);
        setResult(code == InAppBillingService.USER_CANCELED ? RESULT_CANCELED : RESULT_OK, new Intent().putExtras(answer));
        finish();
    }
}
