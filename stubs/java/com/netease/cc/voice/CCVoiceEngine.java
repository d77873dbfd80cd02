package com.netease.cc.voice;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native voice engine (not rebuilt here), with the calls CCMini makes. Once
 * started it keeps, per control action, the last value the game sent; ControlMini gives back the
 * value that action held before, GetJsonData all of them as JSON. Results are null where nothing
 * is set, and everything while the engine is closed.
 */
public class CCVoiceEngine {

	private static boolean started;
	private static final Map<String, String> controls = new HashMap<String, String>();

	public static synchronized void StartCCMini(Context context, boolean flag) {
		started = true;
	}

	public static synchronized void CloseCCMini() {
		started = false;
		controls.clear();
	}

	public static synchronized JNIRetObject ControlMini(String str, int action) {
		JNIRetObject ret = new JNIRetObject();
		if (started)
			ret.result = controls.put(Integer.toString(action), str);
		return ret;
	}

	public static synchronized JNIRetObject GetJsonData() {
		JNIRetObject ret = new JNIRetObject();
		if (started && !controls.isEmpty())
			ret.result = new JSONObject(controls).toString();
		return ret;
	}
}
