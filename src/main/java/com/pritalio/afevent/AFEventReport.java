package com.pritalio.afevent;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.payfinish.PayReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * PayReporter 的記錄者：儲值成功時送出 AppsFlyer 的購買事件。
 */
public class AFEventReport implements PayReporter.Recorder {
    public static final String PURCHASE = "af_purchase";

    public static void init(Activity activity) {
        PritalioLogUtil.logD("AFEventReport init: " + activity.getLocalClassName());
    }

    public AFEventReport(Activity activity) {
    }

    @Override
    public void record(Context context, int type, String sku) {
        if (type == PayReporter.PAY_SUCCESS) {
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("af_content_id", sku);
            AppsFlyerLib.getInstance().trackEvent(context, PURCHASE, values);
        }
    }
}
