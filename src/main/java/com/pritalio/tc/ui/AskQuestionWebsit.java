package com.pritalio.tc.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * 客服頁：以 WebView 開啟設定中的客服位址，帶上使用者、角色、伺服器與角色名稱。
 */
public class AskQuestionWebsit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = Uri.parse(getString(EfunResourceUtil.findStringIdByName(this, "float_service_url")))
                .buildUpon()
                .appendQueryParameter("userId", getIntent().getStringExtra("userId"))
                .appendQueryParameter("roleId", getIntent().getStringExtra("roleId"))
                .appendQueryParameter("serverCode", getIntent().getStringExtra("serverCode"))
                .appendQueryParameter("roleName", getIntent().getStringExtra("roleName"))
                .build().toString();
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }
}
