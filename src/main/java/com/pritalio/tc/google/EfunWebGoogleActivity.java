/*
 * Overrides pageUrl to build the page address from intent extras. orderUrl is shared with
 * EfunWebClient, and onDestroy reports the page closing.
 */
package com.pritalio.tc.google;

import android.os.Bundle;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.tc.ui.GameServerAnnounceWebsite;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Google 網頁儲值頁：以設定中的儲值位址開啟，訂單各值放在查詢參數；關閉時通知 PayPageCloseReporter。
 */
public class EfunWebGoogleActivity extends GameServerAnnounceWebsite {
    /**
     * These keys also set the query order, since the LinkedHashMap keeps them in this sequence.
     */
    private static final String[] ORDER_KEYS = {"userId", "creditId", "serverCode", "efunRole", "efunLevel", "remark", "roleId"};

    @Override
    protected String pageUrl() {
        Bundle extras = getIntent().getExtras();
        Map<String, String> order = new LinkedHashMap<String, String>();
        for (String key : ORDER_KEYS) {
            // A missing extra puts null under its key.
            order.put(key, extras.getString(key));
        }
        return orderUrl("efunGooglePayUrl", order);
    }

    protected String orderUrl(String urlName, Map<String, String> order) {
        try {
            return getString(EfunResourceUtil.findStringIdByName(this, urlName)) + "?" + EfunHttpUtil.encode(order);
        } catch (Exception e) {
            // Wrapped in an unchecked exception so pageUrl overrides need not declare it.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real close reports. A destroy for a configuration change leaves isFinishing
        // false.
        if (isFinishing()) {
            PayPageCloseReporter.getInstance(this).report();
        }
    }
}
