/*
 * Shows a full-screen WebView with the URL from pageUrl; subclasses change only which URL is
 * loaded.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 伺服器公告頁：以 WebView 開啟 extra "loadURL" 的位址。其他網頁 (客服、儲值) 只換掉 pageUrl。
 */
public class GameServerAnnounceWebsite extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Setting a WebViewClient keeps navigation inside this WebView instead of handing links to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(pageUrl());
    }

    protected String pageUrl() {
        return getIntent().getStringExtra("loadURL");
    }
}
