/*
 * Connects the SdkBase hooks to the PritalioPlatform SDK for the 8888play channel. init needs an
 * Activity context, sets debug logging and channel identification, and registers this object to be
 * told when the pay page closes. login runs the platform login. Its callback stores UIN, SESSION
 * and a timestamp, then calls loginDone with 0 (success), 1 (cancel) or 10 (failure). checkOrder
 * keeps a copy of the order and opens the platform payment. When the pay page closes, payPageClose
 * reports that copy through checkOrderDone. Share requests go to a bundled facebook_sdk instance
 * or to the platform share, and the Activity lifecycle hooks pass straight to the platform.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.payPageClose.PayPageCloseListener;
import com.pritalio.permission.MPermissionManager;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.socialnetwork.SocialNetworkUtil;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.identification.ChannelType;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 8888play渠道，登入渠道标志: 8888play
 */
public class Sdk8888play extends SdkBase implements PayPageCloseListener {

    private final static String TAG = "UniSDK 8888play";

    /**
     * Returned by getChannel and used as the key when looking up a channel-specific product id in
     * an order.
     */
    private static final String CHANNEL = "8888play";
    private static final String SDK_VERSION = "1.0";
    // 打包的facebook sdk在loginSdkInstMap中的键
    private static final String FACEBOOK_SDK = "facebook_sdk";

    /**
     * Only the first login call asks the platform to show its announcement. Later calls, including
     * those from openManager, pass false.
     */
    private boolean mFirstLogin = true;
    /**
     * A copy of the latest order sent to payment. Each payment replaces it, and payPageClose
     * reports it without clearing it.
     */
    private OrderInfo mCachedOrder;

    public Sdk8888play(Context ctx) {
        super(ctx);
    }

    @Override
    public void init(OnFinishInitListener initListner) {

        UniSdkUtils.d(TAG, "init");
        // Throws before any platform setup when the context is missing or is not an Activity.
        checkCtx();

        // 显示平台按钮，使用显示/隐藏平台悬浮按钮接口
        setFeature("FEATURE_HAS_MANAGER", true);

        // DEBUG_MODE equal to 1 turns on both debug and info logging in the platform. Any other
        // value, or none, turns both off.
        boolean isDebug = getPropInt("DEBUG_MODE", 0) == 1;
        PritalioLogUtil.enableDebug(isDebug);
        PritalioLogUtil.enableInfo(isDebug);
        int cpid = getPropInt("CPID", 0);
        PritalioPlatform.getInstance().init(myCtx);
        // CPID 0 or unset selects Efun_Google, and any other CPID selects Efun_Efun. performPay
        // uses the same test to choose its payment call.
        PritalioPlatform.getInstance().pritalioSetIdentification(myCtx, cpid == 0 ? ChannelType.Efun_Google : ChannelType.Efun_Efun);
        PritalioPlatform.getInstance().setPayPageCloseListener(myCtx, this);
        // Reports success at once. The platform init calls above give no result that is checked.
        if (initListner != null)
            initListner.finishInit(0);
    }

    @Override
    public void login() {
        UniSdkUtils.d(TAG, "login");
        performLogin(mFirstLogin);
        mFirstLogin = false;
    }

    @Override
    public String getLoginSession() {
        // Returns the sign stored by handleLoginSuccess, or the literal not_login before login.
        if (!hasLogin())
            return "not_login";
        return getPropStr("SESSION");
    }

    /**
     * 获取登陆用户id
     */
    @Override
    public String getLoginUid() {
        // Returns the user id stored at login success, or an empty string when not logged in.
        if (!hasLogin())
            return "";
        return getPropStr("UIN");
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    protected String getUniSDKVersion() {
        // Adds a fixed suffix in parentheses to SDK_VERSION.
        return getSDKVersion() + "(20180503)";
    }

    /**
     * Empty. No login state or stored props are cleared here.
     */
    @Override
    public void logout() {
    }

    @Override
    public void openManager() {
        UniSdkUtils.d(TAG, "openManager");
        // 统一用login方法
        login();
    }

    @Override
    protected void showWeb(String url) {
        // 空实现
    }

    @Override
    public void checkOrder(OrderInfo order) {
        UniSdkUtils.d(TAG, "checkOrder ");
        // The result reaches the game only through payPageClose, not through this call.
        performPay(order);
    }

    @Override
    public void upLoadUserInfo() {
        UniSdkUtils.d(TAG, "uploadUserInfo");
        // Expects JSON such as {"requestCode":1,"permissions":["p"],"grantResults":[0]}, which is
        // replayed as sdkOnRequestPermissionsResult(1, ["p"], [0]).
        String permissions = getPropStr("PERMISSIONS", null);
        if (!TextUtils.isEmpty(permissions)) {
            try {
                JSONObject permissionObj = new JSONObject(permissions);
                int requestCode = permissionObj.getInt("requestCode");
                JSONArray array = permissionObj.getJSONArray("permissions");
                String[] permissionArray = new String[array.length()];
                for (int i = 0; i != array.length(); ++i) {
                    permissionArray[i] = array.getString(i);
                }
                array = permissionObj.getJSONArray("grantResults");
                int[] grantResult = new int[array.length()];
                for (int i = 0; i != array.length(); ++i) {
                    grantResult[i] = array.getInt(i);
                }
                sdkOnRequestPermissionsResult(requestCode, permissionArray, grantResult);
                // The prop is cleared only after a full parse. On any exception it is logged and
                // kept, so the next call tries again.
                setPropStr("PERMISSIONS", null);
            } catch (Exception e) {
                UniSdkUtils.e(TAG, "" + e);
            }
        }
    }

    @Override
    public void share(ShareInfo shareInfo) {
        UniSdkUtils.i(TAG, "share: " + ShareInfo.obj2JsonStr(shareInfo));

        int channel = shareInfo.getShareChannel();
        switch (channel) {
            // These three share channel ids go to the facebook_sdk login instance. When that SDK
            // is not bundled, only a warning is logged.
            case 108:
            case 115:
            case 116:
                if (loginSdkInstMap.containsKey(FACEBOOK_SDK))
                    loginSdkInstMap.get(FACEBOOK_SDK).share(shareInfo);
                else
                    UniSdkUtils.w(TAG, "没有打包facebook sdk");
                break;
            // Every other channel id uses the platform's own share.
            default:
                UniSdkUtils.w(TAG, "没有可用的分享渠道，直接使用8888play渠道分享");
                pritalioShare(shareInfo);
        }
    }

    /**
     * 使用8888play的分享渠道接口，图片必须为网络地址
     */
    private void pritalioShare(ShareInfo shareInfo) {
        UniSdkUtils.i(TAG, "use 8888play share");
        String url = shareInfo.getLink();
        String image = shareInfo.getImage();
        String title = shareInfo.getTitle();
        String desc = shareInfo.getDesc();
        // The image must start with http or ftp, which also admits https and ftps. Any other
        // image, or none, fails the share at once.
        if (!TextUtils.isEmpty(image) && !(image.startsWith("http") || image.startsWith("ftp"))) {
            UniSdkUtils.e(TAG, "the share image must come from a network url!");
            image = null;
        }
        if (TextUtils.isEmpty(image)) {
            UniSdkUtils.e(TAG, "invalid share image");
            shareFinished(false);
        } else {
            // The Activity cast holds because init's checkCtx rejects any other context.
            PritalioPlatform.getInstance().fbShare((Activity) myCtx, title, desc, url, image, new SocialNetworkUtil.Listener() {
                @Override
                public void done(String rstCode) {
                    UniSdkUtils.d(TAG, "share done: " + rstCode);
                    // Only result code 0000 counts as success. Any other code reports the share as
                    // failed.
                    if ("0000".equals(rstCode)) {
                        shareFinished(true);
                    } else {
                        shareFinished(false);
                    }
                }
            });
        }
    }

    @Override
    public void setFloatBtnVisible(boolean visible) {
        UniSdkUtils.d(TAG, "setFloatBtnVisible");
        // Showing needs a logged-in user. A show request made while logged out does nothing, and
        // only a hide request destroys the view.
        if (visible && hasLogin()) {
            String uid = getLoginUid();
            String serverId = getPropStr("SERVER_ID");
            // A missing SERVER_ID falls back to USERINFO_HOSTID.
            if (TextUtils.isEmpty(serverId))
                serverId = getPropStr("USERINFO_HOSTID");
            String roleId = getPropStr("USERINFO_UID");
            String levelId = getPropStr("USERINFO_GRADE");
            String roleName = getPropStr("USERINFO_NAME");
            String gameName = getPropStr("GAME_NAME");
            UniSdkUtils.d(TAG, "show platform, uid=" + uid + ", servCode=" + serverId +
                    ", roleId=" + roleId + ", roleLevel=" + levelId + ", roleName=" + roleName
                    + ", appName=" + gameName);

            // All six values must be non-empty, or the float view is not created and only a
            // warning is logged.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(serverId)
                    || TextUtils.isEmpty(roleId) || TextUtils.isEmpty(levelId)
                    || TextUtils.isEmpty(roleName) || TextUtils.isEmpty(gameName)) {
                UniSdkUtils.w(TAG, "not enough info to create float btn");
                return;
            }
            PritalioPlatform.getInstance().pritalioCreateFloatView(myCtx,
                    uid, serverId, roleId, levelId, gameName, roleName);
        } else if (!visible) {
            PritalioPlatform.getInstance().destroyFloatView();
        }
    }

    @Override
    public void exit() {
        UniSdkUtils.d(TAG, "exit ");
        // Only the platform's destroy hook runs here.
        PritalioPlatform.getInstance().pritalioOnDestroy(myCtx);
    }

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        UniSdkUtils.d(TAG, "sdkOnActivityResult");
        // Forwarded so the platform can finish login, payment or share flows that return through
        // an activity result.
        PritalioPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void sdkOnResume() {
        UniSdkUtils.d(TAG, "sdkOnResume");
        PritalioPlatform.getInstance().pritalioOnResume(myCtx);
    }

    @Override
    public void sdkOnPause() {
        UniSdkUtils.d(TAG, "sdkOnPause");
        PritalioPlatform.getInstance().pritalioOnPause(myCtx);
    }

    @Override
    public void sdkOnStart() {
        UniSdkUtils.d(TAG, "sdkOnStart");
        PritalioPlatform.getInstance().pritalioOnStart(myCtx);
    }

    @Override
    public void sdkOnStop() {
        UniSdkUtils.d(TAG, "sdkOnStop");
        PritalioPlatform.getInstance().pritalioOnStop(myCtx);
    }

    private void performLogin(boolean showAnnouncement) {
        // showAnnouncement is passed straight to the platform, and the result arrives only in the
        // callback below.
        PritalioPlatform.getInstance().pritalioLogin(myCtx, showAnnouncement, new OnPritalioLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters mLoginParameters) {
                // 登陆回调，最终调用loginDone
                try {
                    // Logging is wrapped so that a NullPointerException while building the message
                    // is swallowed and the result handling below still runs.
                    UniSdkUtils.d(TAG, "userId=" + mLoginParameters.getUserId()
                            + ", timestamp=" + mLoginParameters.getTimestamp()
                            + ", emailMsn=" + mLoginParameters.getEmailMsn()
                            + ", region=" + mLoginParameters.getRegion()
                            + ", fbId=" + mLoginParameters.getFbId()
                            + ", thirdPlateId=" + mLoginParameters.getThirdPlateId());
                } catch (NullPointerException e) {
                }
                // Codes 1000 and 1006 both count as success, 1101 as cancel, and any other code as
                // failure.
                if ("1000".equals(mLoginParameters.getCode()) || "1006".equals(mLoginParameters.getCode())) {
                    UniSdkUtils.d(TAG, "RETURN_SUCCESS || ALREADY_EXIST");
                    // Concatenating with an empty string turns any value into text, so a null sign
                    // is stored as the string null.
                    String userId = mLoginParameters.getUserId() + "";
                    String sign = mLoginParameters.getSign() + "";
                    String timestamp = mLoginParameters.getTimestamp() + "";
                    handleLoginSuccess(userId, sign, timestamp);
                    PritalioLogUtil.logI("登錄成功： " + mLoginParameters.getUserId());
                } else if ("1101".equals(mLoginParameters.getCode())) {
                    UniSdkUtils.w(TAG, "LOGIN_BACK");
                    handleLoginCancel();
                    PritalioLogUtil.logI("pritalioLog", "按下返回鍵");
                } else {
                    UniSdkUtils.e(TAG, "LOGIN UNKNOWN");
                    handleLoginFail();
                }
            }
        });
    }

    private void handleLoginSuccess(String userId, String sign, String timestamp) {
        // Props are written before setLoginStat and loginDone, so code run from loginDone finds
        // UIN and SESSION already stored.
        setPropStr("UIN", userId);
        setPropStr("SESSION", sign);
        setPropStr("app_data", timestamp);
        setPropStr("DEVICE_ID", getDeviceId());
        setJFSauth("timestamp", timestamp, false);
        setLoginStat(1);
        loginDone(0);
    }

    private void handleLoginFail() {
        // Common props are reset before loginDone(10), so a failed login leaves no earlier session
        // behind.
        resetCommonProp();
        loginDone(10);
    }

    private void handleLoginCancel() {
        // Unlike failure, cancel leaves any earlier login props in place.
        loginDone(1);
    }

    private void performPay(OrderInfo order) {
        UniSdkUtils.d(TAG, "pay, " + OrderInfo.obj2Json(order).toString());
        if (order != null) {
            // PID: 支持根据不同渠道指定pid，未配置则使用商品id
            String pid = (String) order.getSdkPids().get(getChannel());
            if (TextUtils.isEmpty(pid)) {
                pid = order.getProductId();
            }
            boolean isGoogle = getPropInt("CPID", 0) == 0;
            String pritalioUid = getPropStr("UIN");
            String fbId = getPropStr("USERINFO_UID");
            String serverId = getPropStr("SERVER_ID");
            // Server id falls back from SERVER_ID to USERINFO_HOSTID, and then to 1. Role name and
            // level fall back to null and 1.
            if (TextUtils.isEmpty(serverId))
                serverId = getPropStr("USERINFO_HOSTID", "1");
            String roleName = getPropStr("USERINFO_NAME", "null");
            String roleLevel = getPropStr("USERINFO_GRADE", "1");
            String gameTransaction = order.getOrderId();
            // Empty and only logged. Neither payment call below passes it.
            String extra = "";
            String contact = getPropStr("USERINFO_UID");
            UniSdkUtils.d(TAG, String.format("pay params >> {%s,%s,%s,%s,%s,%s,%s,%s}",
                    pritalioUid, fbId, serverId, roleName, roleLevel, gameTransaction, contact, extra));
            // Cached before the platform call, so payPageClose has an order to report however
            // quickly the page closes.
            mCachedOrder = new OrderInfo(order);
            // With a nonzero CPID the call leaves out the product id. With CPID 0 or unset, the
            // pid chosen above is passed.
            if (!isGoogle) {
                PritalioPlatform.getInstance().pritalioGooglePlay(
                        myCtx,
                        pritalioUid,
                        fbId,
                        serverId,
                        roleName,
                        roleLevel,
                        gameTransaction,
                        contact);
            } else {
                PritalioPlatform.getInstance().pritalioGooglePlay(
                        myCtx,
                        pritalioUid,
                        fbId,
                        serverId,
                        roleName,
                        roleLevel,
                        gameTransaction,
                        contact,
                        pid);
            }
        }
    }

    @Override
    public void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 权限处理
        MPermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkCtx() {
        // Throws IllegalStateException when the context is null or not an Activity.
        if (myCtx == null || !(myCtx instanceof Activity))
            throw new IllegalStateException("invalid context");
    }

    @Override
    public void payPageClose() {
        // Does nothing before any payment. Otherwise it marks the cached order with status 1 and
        // reports it, and a second close reports the same order again.
        if (mCachedOrder != null) {
            mCachedOrder.setOrderStatus(1);
            checkOrderDone(mCachedOrder);
        }
    }
}
