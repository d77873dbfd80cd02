/*
 * Declares two permission name strings as static constants, grouped in a nested permission class
 * with public no-argument constructors.
 */
package com.pritalio.zg;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.pritalio.zg.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.netease.h50.permission.MIPUSH_RECEIVE";

        public permission() {
        }
    }
}
