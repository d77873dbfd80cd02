/*
 * startServer belongs at the start of each test, and waitUntil replaces plain waiting wherever
 * results are posted back to the main looper.
 */
package com.pritalio.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.stub.server.PlatformServer;

import java.util.concurrent.Callable;

/**
 * Shared by the tests: the platform stand-in in this process, and waiting for work that ends on
 * the main looper.
 */
public final class TestSupport {

    public static void startServer() throws Exception {
        PlatformServer.start(PlatformServer.DEFAULT_PORT);
        // The floating window is a singleton: forget one an earlier test built (its window
        // belongs to that test's looper, and removing it in this test would throw).
        FloatingWindowManager.getInstance().floatBtn = null;
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            // The pause lets background threads move between idles. The deadline is checked only
            // after a failed check, so a condition that holds at the deadline still passes.
            Thread.sleep(20);
        }
    }
}
