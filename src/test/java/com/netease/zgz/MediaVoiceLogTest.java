/*
 * Exercises CCPlayer, CCMini and ConversionLog inside a Robolectric Launcher activity. CCPlayer's
 * internals are read by reflection: m_player holds the current player object, and that object's
 * fields (liveInfo, source, playing, released and others) are what the tests check. Whenever
 * playback restarts, a new player object replaces the old one, so tests compare identities to see
 * whether a restart happened. ConversionLog keeps its common fields as a static Base64 JSON string
 * that launching a Launcher fills in, and fields() decodes the latest one.
 */
package com.netease.zgz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.netease.neox.CCPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

/** The engine's part: CCPlayer with handle 0, CCMini, and the device log that Launcher collects. */
@RunWith(RobolectricTestRunner.class)
public class MediaVoiceLogTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * A fresh Launcher per call; each launch rewrites ConversionLog's static fields from the
	 * device state at that moment, as the last test relies on.
	 */
	private static Launcher launcher() {
		return Robolectric.buildActivity(Launcher.class).setup().get();
	}

	/**
	 * Null once onDestroy has run.
	 */
	private static Object player(CCPlayer cc) {
		return getField(cc, "m_player");
	}

	/**
	 * Decodes as UTF-8 JSON whatever the most recently launched Launcher wrote.
	 */
	private static JSONObject fields() throws Exception {
		return new JSONObject(new String(Base64.decode(ConversionLog.s_commn_field_base64, Base64.DEFAULT), "UTF-8"));
	}

	private static Object state(CCPlayer cc, String name) {
		return getField(player(cc), name);
	}

	@Test
	public void ccPlayer() {
		CCPlayer cc = new CCPlayer(launcher());
		cc.setHandle(0);
		// The values given to login, setUserInfo, setVbr and setExtraInfo before playLive end up
		// in liveInfo in the order checked below, with the uid turned into the string "42".
		cc.login("cc", "user@mail.example", "pw");
		cc.setUserInfo(42, "dev1");
		cc.setExtraInfo("room=7");
		cc.setVbr("high");
		cc.playLive("rtmp://127.0.0.1/live");
		assertArrayEquals(new String[] {"cc", "user@mail.example", "42", "dev1", "high", "room=7"},
				(String[]) state(cc, "liveInfo"));
		// m_vbrList holds the current vbr only after the posted main-looper work has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("high"), getField(cc, "m_vbrList"));
		cc.updateExternal();
		// A second update does not count again, so textureUpdates stays at 1.
		cc.updateExternal();
		assertEquals(1, state(cc, "textureUpdates"));
		cc.setVolume(0.5f);
		cc.setLoopCount(3);
		assertEquals(0.5f, state(cc, "rightVolume"));
		cc.pause();
		assertFalse((Boolean) state(cc, "playing"));
		cc.resume();
		cc.seekTo(1000);
		assertEquals(1000, cc.getCurrentPosition());
		// onPause mutes (1) and onResume unmutes (0), separately from pause and resume.
		cc.onPause();
		assertEquals(1, state(cc, "muted"));
		cc.onResume();
		assertEquals(0, state(cc, "muted"));

		// The live player is kept to check that stop released it and cleared its error listener.
		Object live = player(cc);
		cc.stop();
		assertTrue((Boolean) getField(live, "released"));
		assertNull(getField(live, "errorListener"));
		// playVOD builds a new player that keeps the loop count of 3 set earlier.
		cc.playVOD("/sdcard/intro.mp4");
		assertEquals("/sdcard/intro.mp4", state(cc, "source"));
		assertEquals(3, state(cc, "loopNumber"));
		Object vod = player(cc);
		cc.onDestroy();
		assertTrue((Boolean) getField(vod, "released"));
		// onDestroy releases the player and leaves m_player null.
		assertNull(player(cc));
	}

	@Test
	public void vbrRulesAndDefaults() {
		CCPlayer cc = new CCPlayer(launcher());
		cc.setExtraInfo(null);
		cc.setVbr("");
		cc.playLive("rtmp://127.0.0.1/a");
		// With nothing set, liveInfo falls back to built-in values, and the null extra info and
		// empty vbr both become "".
		assertArrayEquals(new String[] {"xyq", "player@mail.example", "0", "whatever", "", ""},
				(String[]) state(cc, "liveInfo"));
		// ignored while playing, but replayed on a vbr change
		cc.playLive("rtmp://127.0.0.1/b");
		// The second playLive is ignored while playing; the later vbr change releases the first
		// player and replays with the last URL given.
		assertEquals("rtmp://127.0.0.1/a", state(cc, "source"));
		Object first = player(cc);
		cc.setVbr("high");
		assertTrue((Boolean) getField(first, "released"));
		assertEquals("rtmp://127.0.0.1/b", state(cc, "source"));
		assertEquals("high", state(cc, "curVbr"));

		// Once a vbr list exists, a value outside it ("ultra") is ignored and the current value
		// ("high") does not restart; only a different listed value builds a new player.
		cc.setVbrList(Arrays.asList("low", "high"));
		Object second = player(cc);
		cc.setVbr("ultra");
		cc.setVbr("high");
		assertSame(second, player(cc));
		cc.setVbr("low");
		assertNotSame(second, player(cc));
		assertEquals("low", state(cc, "curVbr"));

		// A vbr change while paused releases the player and leaves m_player null instead of
		// replaying.
		cc.pause();
		cc.setVbr("high");
		assertNull(player(cc));

		// no source: StartPlay fails, pause does not throw
		CCPlayer empty = new CCPlayer(launcher());
		empty.playVOD("");
		empty.pause();
		assertFalse((Boolean) state(empty, "playing"));
	}

	@Test
	public void ccMini() {
		CCMini mini = new CCMini(launcher());
		// Before start, control returns "" and start keeps nothing from this call.
		assertEquals("", mini.control("mute", 1));
		mini.start();
		assertEquals("", mini.getJsonData());
		assertEquals("", mini.control("mute", 1));
		// control returns the command stored earlier for the same key, here "mute"; getJsonData
		// then shows the new one.
		assertEquals("mute", mini.control("unmute", 1));
		assertEquals("{\"1\":\"unmute\"}", mini.getJsonData());
		mini.close();
		assertEquals("", mini.getJsonData());
	}

	@Test
	public void conversionLogThroughLauncherAndFallbacks() throws Exception {
		// Before any Launcher has run in this test, the activation log is empty.
		assertEquals("", new ConversionLog(app).getDRPFActivationLog());
		// With ANDROID_ID set and Wi-Fi active, udid is the Android id and network is "WIFI".
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-9");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		launcher();
		assertEquals("aid-9/WIFI", fields().getString("udid") + "/" + fields().getString("network"));

		// With no active network and an IMEI available, udid and IMEI both take the IMEI, and
		// network becomes "unknown".
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-1");
		Launcher launcher = launcher();
		// The Base64 string is written without line wrapping.
		assertFalse(ConversionLog.s_commn_field_base64.contains("\n"));
		JSONObject f = fields();
		assertEquals("imei-1/imei-1/1.0.0/unknown/Cur Development", f.getString("udid") + "/" + f.getString("IMEI")
				+ "/" + f.getString("app_ver") + "/" + f.getString("network") + "/" + f.getString("os_ver"));
		JSONObject log = new JSONObject(launcher.m_conversion_log.getDRPFActivationLog());
		assertEquals("Activation/imei-1", log.getString("type") + "/" + log.getString("udid"));
		// active_time is in seconds; the delta of 5 allows for the time between writing the log
		// and this assertion.
		assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(log.getString("active_time")), 5);
	}
}
