/*
 * Gathers device and app fields once in init, keeps them in a map and also publishes their JSON
 * form, Base64-encoded, in a static field for other code to read. getDRPFActivationLog then builds
 * a one-off JSON record from the stored udid plus the current time. init must run before
 * getDRPFActivationLog: until then the map is null, the lookup throws inside the try, and the
 * method returns an empty string. Each private getter falls back to an empty string, a fixed label
 * or a random id instead of failing.
 */
package com.netease.zgz;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class ConversionLog {
	private Context m_context;
	private Launcher m_launcher;
	/**
	 * Null until init runs; filled only there.
	 */
	private Map<String, String> m_common_fields;
	private String m_full_url;

	private String m_udid;
	private String m_app_ver;
	private String m_app_channel;
	private String m_device_model;
	private String m_os_name;
	private String m_os_ver;
	private String m_mac_addr;
	private String m_network;

	/**
	 * Static, so it is shared by all instances and each init call overwrites it.
	 */
	public static String s_commn_field_base64; 
	
	public ConversionLog(Context ctx) {
		m_context = ctx;
	}
	
	public void init(Launcher launcher) {
		m_launcher = launcher;
		m_udid = getUDID(m_context);
		m_app_ver = getAppVer();
		m_app_channel = getAppChannel();
		m_device_model = getDeviceModel();
		m_os_name = "Android";
		m_os_ver = getOSVer();
		m_mac_addr = getMacAddr();
		m_network = getNetworkType(m_context);

		
		m_common_fields = new HashMap<String, String>();
		m_common_fields.put("udid", m_udid);
		m_common_fields.put("app_ver", m_app_ver);
		m_common_fields.put("app_channel", m_app_channel);
		m_common_fields.put("device_model", m_device_model);
		m_common_fields.put("os_name", m_os_name);
		m_common_fields.put("os_ver", m_os_ver);
		m_common_fields.put("mac_addr", m_mac_addr);
		m_common_fields.put("network", m_network);
		// Reuses the udid value, which may be an ANDROID_ID, a MAC string or a random UUID rather
		// than a telephony device id.
		m_common_fields.put("IMEI", m_udid);
		
		// Reset first so that a failed encode leaves an empty string instead of an earlier
		// instance's value.
		s_commn_field_base64 = "";
		JSONObject engine_json = new JSONObject(m_common_fields);
		try {
			// NO_WRAP keeps the Base64 text on a single line with no trailing newline.
			s_commn_field_base64 = Base64.encodeToString(engine_json.toString().getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getDRPFActivationLog() {
		String str = "";
		try {
			// Whole seconds since the epoch; integer division drops the remainder, so 12999 ms
			// becomes 12.
			long curr_seconds = System.currentTimeMillis() / 1000;
					
			JSONObject drpf_log = new JSONObject();
			drpf_log.put("source", "netease_p1");
			drpf_log.put("type", "Activation");
			drpf_log.put("udid", m_common_fields.get("udid"));
			// Stored as a string, not a JSON number.
			drpf_log.put("active_time", Long.toString(curr_seconds));			
			str = drpf_log.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
    /**
     * Returns "WIFI", a label per known mobile subtype, a numbered fallback for other mobile
     * subtypes, or "unknown".
     */
    private String getNetworkType(Context ctx) {
		ConnectivityManager connectMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();

			if (type == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				int sub_type = info.getSubtype();
				switch (sub_type) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						return "NETWORK_TYPE_1xRTT";
					case TelephonyManager.NETWORK_TYPE_CDMA:
						return "NETWORK_TYPE_CMDA";
					case TelephonyManager.NETWORK_TYPE_EDGE:
						return "NETWORK_TYPE_EDGE";
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						return "NETWORK_TYPE_EVDO_0";
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						return "NETWORK_TYPE_EVDO_A";
					case TelephonyManager.NETWORK_TYPE_GPRS:
						return "NETWORK_TYPE_GPRS";
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						return "NETWORK_TYPE_HSDPA";
					case TelephonyManager.NETWORK_TYPE_HSPA:
						return "NETWORK_TYPE_HSPA";
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						return "NETWORK_TYPE_HSUPA";
					case TelephonyManager.NETWORK_TYPE_UMTS:
						return "NETWORK_TYPE_UMTS";

					case TelephonyManager.NETWORK_TYPE_EHRPD:
						return "NETWORK_TYPE_EHRPD";
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						return "NETWORK_TYPE_EVDO_B";
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						return "NETWORK_TYPE_HSPAP";
					case TelephonyManager.NETWORK_TYPE_IDEN:
						return "NETWORK_TYPE_IDEN";
					case TelephonyManager.NETWORK_TYPE_LTE:
						return "NETWORK_TYPE_LTE";
					default:
						// Keeps the raw subtype so unlisted values stay visible, e.g. subtype 20
						// gives "UNKNOW NETWORK_TYPE:20".
						return "UNKNOW NETWORK_TYPE:" + Integer.toString(sub_type);
				}
			}
		}
		// Reached when there is no active network or its type is neither wifi nor mobile.
		return "unknown";
	}

	/**
	 * Returns an empty string if the wifi service is absent or any step throws; otherwise whatever
	 * getMacAddress reports.
	 */
	private String getMacAddr() {
		String strMacAddr = "";
		try {
			WifiManager wifi = (WifiManager)m_context.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				strMacAddr = info.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMacAddr;
	}

	/**
	 * Maps SDK_INT to a release name for levels 1 to 19; every other level, including all newer
	 * ones, yields "Cur Development".
	 */
	private String getOSVer() {
		int apiVersion = android.os.Build.VERSION.SDK_INT;
		
		String str;
		switch(apiVersion)
		{
			case 1:
				str = "Base"; 
				break;
			case 2:
				str = "Base 1_1"; 
				break;
			case 3:
				str = "Cupcake"; 
				break;
			case 4:
				str = "Donut"; 
				break;
			case 5:
				str = "Eclair";
				break;
			case 6:
				str = "Eclair 0_1";
				break;
			case 7:
				str = "Eclair MR1";
				break;
			case 8:
				str = "Froyo";
				break;
			case 9:
				str = "Gingerbread";
				break;
			case 10:
				str = "Gingerbread MR1";
				break;
			case 11:
				str = "Honeycomb";
				break;
			case 12:
				str = "Honeycomb MR1";
				break;
			case 13:
				str = "Honeycomb MR2";
				break;
			case 14:
				str = "IceCreamSandwich";
				break;
			case 15:
				str = "IceCreamSandwich MR1";
				break;
			case 16:
				str = "JellyBean";
				break;
			case 17:
				str = "JellyBean MR1";
				break;
			case 18:
				str = "JellyBean MR2";
				break;
			case 19:
				str = "KitKat";
				break;
			default:
				str = "Cur Development"; 
				break;
		}
		return str;
	}
	
	/**
	 * Reads /system/build.prop and returns the text after the first '=' on the first line
	 * containing the key, e.g. "ro.product.model=X1" gives "X1"; unreadable files leave it empty.
	 */
	private String getDeviceModel() {
		String modelName = "";
		try {

			String key = "ro.product.model";
			File file=new File("/system/build.prop");
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String str;
			while ((str = reader.readLine()) != null){
				if (str.indexOf(key) != -1) {
					// A matching line with nothing after '=' yields a one-element array, so this
					// index throws and the result stays empty; a value that itself contains '=' is
					// cut at that sign.
					String value = str.split("=")[1];
					modelName = value;
					break;
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelName;
	}
	
	private String getAppChannel() {
		return "common";
	}

	/**
	 * Reads the patch_config.json asset line by line, joins the lines without separators and
	 * parses them as JSON; a missing asset, bad JSON or an absent res_ver key all leave the result
	 * empty.
	 */
	private String getAppVer() {
		String version = "";
		String jsonFile = "";
		BufferedReader bufferedReader = null;
		AssetManager assetManager = m_context.getAssets();
		InputStream inputStream = null;
		try {
			StringBuilder buf = new StringBuilder();
			inputStream = assetManager.open("patch_config.json");
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String str;
			while((str=bufferedReader.readLine()) !=null)
			{
				buf.append(str);
			}
			jsonFile = buf.toString();
			JSONObject jobj = new JSONObject(jsonFile);
			version = jobj.getString("res_ver");//资源版本号
		} catch (IOException e) {
		} catch (JSONException e) {
		} finally {
			try {
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
			}
		}
		return version;
	}
	
	/**
	 * Falls back in order: telephony device id, then ANDROID_ID, then the hardware address of the
	 * local host's interface, then a random UUID.
	 */
	private String getUDID (Context ctx) {
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String szImeId = tm.getDeviceId();
		if (szImeId == null) {
			szImeId = android.provider.Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			if(szImeId == null) {
				try {
					InetAddress ip = InetAddress.getLocalHost();
					NetworkInterface network = NetworkInterface.getByInetAddress(ip);
					byte[] mac = network.getHardwareAddress();
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < mac.length; i++) {
						// Writes each byte as two uppercase hex digits joined by '-', e.g. bytes
						// 0x0A, 0xB1 give "0A-B1"; negative bytes still print as two unsigned
						// digits.
						sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
					}
					szImeId = sb.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only reached when every earlier source gave nothing; the random UUID differs on
				// each call, so the id is then not stable across runs.
				szImeId = (szImeId == null)?UUID.randomUUID().toString():szImeId;
			}
		}
		return szImeId;
	}
	
}
