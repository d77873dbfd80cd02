package com.pritalio.core.tools;

public class EfunStringUtil {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
