package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;


import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game-side UniSDK framework's channel base (the framework is not to be had),
 * written from what the channel Sdk8888play calls and overrides: the properties the game sets,
 * the login state, and the results handed to the listeners the game sets.
 */
public abstract class SdkBase {

	/** 登入结果：0 成功，1 取消，10 失败 */
	public interface OnLoginDoneListener {
		void loginDone(int code);
	}

	public interface OnShareListener {
		void onShareFinished(boolean success);
	}

	/** 订单结果，状态见 OrderInfo.getOrderStatus() */
	public interface OnOrderCheckListener {
		void orderCheckDone(OrderInfo order);
	}

	// 登入清除的通用属性
	private static final String[] COMMON_PROPS = {"UIN", "SESSION", "app_data"};

	protected Context myCtx;
	// 同时打包的其他登入渠道，键为渠道名
	public final Map<String, SdkBase> loginSdkInstMap = new HashMap<String, SdkBase>();

	private final Map<String, String> props = new HashMap<String, String>();
	private final Map<String, Boolean> features = new HashMap<String, Boolean>();
	private final Map<String, String> jfSauth = new HashMap<String, String>();
	private int loginStat = 0;

	private OnLoginDoneListener loginListener;
	private OnShareListener shareListener;
	private OnOrderCheckListener orderListener;

	public SdkBase(Context ctx) {
		myCtx = ctx;
	}

	public abstract void init(OnFinishInitListener listener);

	public abstract void login();

	public abstract void logout();

	public abstract void openManager();

	public abstract String getLoginSession();

	public abstract String getLoginUid();

	public abstract String getChannel();

	public abstract String getSDKVersion();

	protected abstract String getUniSDKVersion();

	protected abstract void showWeb(String url);

	public abstract void checkOrder(OrderInfo order);

	public abstract void upLoadUserInfo();

	public abstract void share(ShareInfo shareInfo);

	public abstract void setFloatBtnVisible(boolean visible);

	public abstract void exit();

	// 游戏Activity的生命周期，渠道需要时覆写
	public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void sdkOnResume() {
	}

	public void sdkOnPause() {
	}

	public void sdkOnStart() {
	}

	public void sdkOnStop() {
	}

	public void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void setLoginListener(OnLoginDoneListener listener) {
		loginListener = listener;
	}

	public void setShareListener(OnShareListener listener) {
		shareListener = listener;
	}

	public void setOrderListener(OnOrderCheckListener listener) {
		orderListener = listener;
	}

	/** "" when unset. */
	public String getPropStr(String key) {
		return getPropStr(key, "");
	}

	public String getPropStr(String key, String defValue) {
		String value = props.get(key);
		return value == null ? defValue : value;
	}

	/** defValue when unset or not a number. */
	public int getPropInt(String key, int defValue) {
		try {
			return Integer.parseInt(props.get(key));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/** null removes the property. */
	public void setPropStr(String key, String value) {
		if (value == null)
			props.remove(key);
		else
			props.put(key, value);
	}

	public void setFeature(String name, boolean on) {
		features.put(name, on);
	}

	/** 给游戏服务器验证登入的字段；第三个参数本替身不使用 */
	public void setJFSauth(String key, String value, boolean flag) {
		jfSauth.put(key, value);
	}

	public void setLoginStat(int stat) {
		loginStat = stat;
	}

	public boolean hasLogin() {
		return loginStat != 0;
	}

	/** 清除登入的通用属性和登入状态 */
	public void resetCommonProp() {
		for (String key : COMMON_PROPS)
			props.remove(key);
		jfSauth.clear();
		loginStat = 0;
	}

	public String getDeviceId() {
		return Settings.Secure.getString(myCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	protected void loginDone(int code) {
		if (loginListener != null)
			loginListener.loginDone(code);
	}

	protected void shareFinished(boolean success) {
		if (shareListener != null)
			shareListener.onShareFinished(success);
	}

	protected void checkOrderDone(OrderInfo order) {
		if (orderListener != null)
			orderListener.orderCheckDone(order);
	}
}
