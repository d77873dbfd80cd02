package com.pritalio.core.tools;

import android.os.Build;

import java.util.UUID;

/**
 * 裝置資訊。
 */
public class EfunLocalUtil {

    /**
     * 由硬體資訊算出的裝置序號，同一台裝置每次相同。
     */
    public static String getDeviceSerialId() {
        String info = Build.SERIAL + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(info.getBytes()).toString();
    }
}
