/*
 * Builds MainActivity with the local server running and checks its button labels and the SDK set
 * up at start: the Efun_Google channel, Facebook's app id, and AppsFlyer tracking.
 */
package com.pritalio.zg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.pritalio.tc.util.EfunHelper;
import com.pritalio.test.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsScreenAndTheSdkInitialised() throws Exception {
        TestSupport.startServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals("Login", ((Button) activity.findViewById(R.id.btnLogin)).getText().toString());
        assertEquals("FB share", ((Button) activity.findViewById(R.id.btnFBShare)).getText().toString());
        assertEquals("Efun_Google", EfunHelper.getChannel(activity));
        assertEquals(activity.getString(R.string.facebook_app_id), AppEventsLogger.getActivatedApplicationId());
        assertTrue(AppsFlyerLib.getInstance().isTracking());

        // Ends the activity's lifecycle, so the pause, stop and destroy steps also run during the
        // test.
        controller.pause().stop().destroy();
    }
}
