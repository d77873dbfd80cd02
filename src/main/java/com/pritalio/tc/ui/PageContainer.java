/*
 * Hosts the login flow. It installs LoginFragment as the root page and may open the announcement
 * page on top of it. Retrieve-password and register pages are pushed on the fragment back stack,
 * and back presses pop them before ending the login.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.fragment.LoginFragment;

/**
 * 登入頁面的容器：先顯示登入頁，找回密碼與註冊頁疊在其上。
 */
public class PageContainer extends Activity {
    /** 登入頁開著時為 true，PritalioPlatform.pritalioLogin 據此不重複開啟。 */
    public static boolean isIntoLoginPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the pages itself, so returning here avoids
        // a second login page and reopening the announcement.
        if (savedInstanceState != null) {
            return;
        }
        getFragmentManager().beginTransaction().replace(android.R.id.content, new LoginFragment()).commit();
        // The announcement opens only when the caller sets "isShowAnnouncement"; its URL comes
        // from the "PritalioAnnouncementUrl" resource.
        if (getIntent().getBooleanExtra("isShowAnnouncement", false)) {
            Intent intent = new Intent(this, GameServerAnnounceWebsite.class);
            intent.putExtra("loadURL", getString(EfunResourceUtil.findStringIdByName(this, "PritalioAnnouncementUrl")));
            startActivity(intent);
        }
    }

    /**
     * 在註冊或找回密碼頁時回到登入頁；在登入頁時結束登入並回傳 1101。
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return;
        }
        // The page closes before the result is reported, so the caller gets code 1101 after the
        // login screen is already finishing.
        finish();
        LoginParameters params = new LoginParameters();
        params.setCode("1101");
        SdkManager.finishLoginProcess(params);
    }
}
