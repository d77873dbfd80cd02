/*
 * Opens the support page, with the caller's user, role, server and role name as query parameters.
 */
package com.pritalio.tc.ui;

import android.net.Uri;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * 客服頁：以 WebView 開啟設定中的客服位址，帶上使用者、角色、伺服器與角色名稱。
 */
public class AskQuestionWebsit extends GameServerAnnounceWebsite {

    @Override
    protected String pageUrl() {
        // The base URL comes from the "float_service_url" resource; appendQueryParameter encodes
        // each extra, so names with spaces or symbols stay intact.
        return Uri.parse(getString(EfunResourceUtil.findStringIdByName(this, "float_service_url")))
                .buildUpon()
                .appendQueryParameter("userId", getIntent().getStringExtra("userId"))
                .appendQueryParameter("roleId", getIntent().getStringExtra("roleId"))
                .appendQueryParameter("serverCode", getIntent().getStringExtra("serverCode"))
                .appendQueryParameter("roleName", getIntent().getStringExtra("roleName"))
                .build().toString();
    }
}
