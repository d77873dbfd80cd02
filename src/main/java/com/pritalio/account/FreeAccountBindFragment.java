/*
 * Bind page that binds to the device serial id under tag "mac", reusing the form and checks of
 * BindFragment.
 */
package com.pritalio.account;

import com.pritalio.core.tools.EfunLocalUtil;

public class FreeAccountBindFragment extends BindFragment {
    static private FreeAccountBindFragment instance;

    /**
     * Created once and reused by every caller.
     */
    public static FreeAccountBindFragment getInstance() {
        if( instance == null ){
            instance = new FreeAccountBindFragment();
        }
        return instance;
    }

    /**
     * 取得裝置序號後呼叫 efunBindMacOrAccount()
     */
    @Override
    void bind() {
        String macAddress = EfunLocalUtil.getDeviceSerialId();
        efunBindMacOrAccount(macAddress, "mac");
    }
}
