/*
 * Robolectric tests for MainActivity's link buttons and its Facebook share, run against the local
 * platform server. Each test gets a fully started MainActivity whose queue of activities started
 * for a result has been emptied. A link click must start a VIEW intent whose address is the string
 * resource named in the matching settings entry. A share is run by building the started share
 * page, clicking its button and handing the page's result back, so the platform's callback reports
 * a code.
 */
package com.pritalio.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.share.ShareActivity;
import com.facebook.share.ShareDialog;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.test.TestSupport;
import com.pritalio.zg.MainActivity;
import com.pritalio.zg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LinksShareTest {
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        TestSupport.startServer();
        // setup() runs the whole start of MainActivity first. Each getNextStartedActivityForResult
        // call removes one entry, so the empty loop below drains them all and later calls see only
        // what the test itself started.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // pages the start may have opened (the overlay permission screen)
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
    }

    @Test
    public void eachLinkButtonOpensItsAddress() {
        // The buttons and settings arrays pair by index, so both must keep the same length and
        // order. The settings entries are names of string resources, looked up at run time by
        // EfunResourceUtil.
        int[] buttons = {R.id.btnFanPage, R.id.btnBahamut, R.id.btnWebsite, R.id.btnServicePage};
        String[] settings = {"OUOpenURL_funs", "OUOpenURL_bahamut", "OUOpenURL_pritalio", "OUOpenURL_service"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(EfunResourceUtil.findStringIdByName(activity, settings[i])),
                    intent.getDataString());
        }
    }

    @Test
    public void fbShareButtonSharesTheLink() {
        activity.findViewById(R.id.btnFBShare).performClick();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // The share intent is run as its own activity, then the first view whose text contains the
        // label is clicked, as a user would.
        Activity page = Robolectric.buildActivity(ShareActivity.class, share.intent).setup().get();
        ArrayList<View> found = new ArrayList<View>();
        page.getWindow().getDecorView().findViewsWithText(found, "分享", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // This hands the share page's result code and intent to MainActivity as Android would when
        // that page finishes; without it the callback never runs.
        shadowOf(activity).receiveResult(share.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        assertTrue(ShareDialog.getSharedLinks().contains("http://www.google.com"));
        assertTrue(ShadowLog.getLogsForTag("pritalio").stream().anyMatch(l -> l.msg.equals("callbacks code = 0000")));
    }

    @Test
    public void shareWithoutLinkFailsAndCancelledShareIsNotSuccess() {
        List<String> codes = new ArrayList<String>();
        // The link is empty, so no share page is started and the callback gets "9999" at once. The
        // cancelled share below adds "1001", and the list holds both in that order.
        PritalioPlatform.getInstance().fbShare(activity, "Game", "desc", "", "http://127.0.0.1:8787/a.jpg", codes::add);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        PritalioPlatform.getInstance().fbShare(activity, "Game", "desc", "http://127.0.0.1:8787/links/funs",
                "http://127.0.0.1:8787/a.jpg", codes::add);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);

        assertEquals(Arrays.asList("9999", "1001"), codes);
    }
}
