/*
 * Serves as the single entry point a host game calls to start the SDK, log in, pay, open web
 * pages, show the floating window and pick photos. init must run first, with an Activity: it
 * starts the analytics and payment modules that later calls use. Payment is routed by the channel
 * string stored through pritalioSetIdentification. The host must forward its lifecycle callbacks
 * and onActivityResult here. pickHandler is the only per-instance state shared between calls:
 * openPhotoPicker sets it and onActivityResult reads it.
 */
package com.pritalio.tc.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.pritalio.afevent.AFEventReport;
import com.pritalio.core.AppCore;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.da.api.PritalioAPILoginRespond;
import com.pritalio.entrance.PritalioPlatformFloatViewManager;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.gwallet.googlepay.bean.WebOrderBean;
import com.pritalio.gwallet.googlepay.efuntask.EfunPayUtil;
import com.pritalio.mycallcrop.OnHandlePickResultCallBack;
import com.pritalio.mycallcrop.PhotoSource;
import com.pritalio.mycallcrop.PickHandler;
import com.pritalio.openurl.OUOpenURL;
import com.pritalio.payPageClose.PayPageCloseListener;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.payfinish.PayReporter;
import com.pritalio.permission.GetSystemAlertWindowUtil_actResult;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.socialnetwork.SocialNetworkUtil;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.google.EfunWebClient;
import com.pritalio.tc.google.EfunWebGoogleActivity;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;
import com.pritalio.tc.identification.ChannelType;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.util.EfunHelper;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class PritalioPlatform {

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * pickHandler survives between openPhotoPicker and onActivityResult.
     */
    public static PritalioPlatform getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new PritalioPlatform();
            return instance;
        }
    }

    private static PritalioPlatform instance = null;

    //For FaceBook Analytics
    private static boolean hadReportedFBActive = false;

    //For response request code
    private static final int REQUEST_PICK_IMAGE = 257;
    private static final int REQUEST_PHOTO_IMAGE = 258;
    private static final int REQUEST_GOTO_CROP = 259;
    private static final int REQUEST_ACHIEVEMENTS = 1003;
    /**
     * Passed to the overlay-permission helper in sdkInit; its result arrives through the
     * non-picker branch of onActivityResult.
     */
    private static final int REQUEST_GET_SYS_ALERT = 1004;
    /**
     * Null until the first openPhotoPicker call; each later call replaces it.
     */
    private PickHandler pickHandler;

    /**
     * context must be an Activity, because sdkInit and pritalioAds cast it; an application Context
     * throws ClassCastException. The Facebook SDK is initialized before the Facebook app
     * activation in pritalioAds.
     */
    public void init(Context context) {
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        sdkInit(context);
        getInstance().pritalioAds((Activity) context);
    }

    /**
     * AppCore is set up first with the application context. PayReporter is created with a context
     * before its no-argument accessor registers an AFEventReport recorder, so later PayReporter
     * reports, such as the wallet consume callbacks, reach that recorder.
     */
    private void sdkInit(Context context) {
        AppCore.getInstance(context.getApplicationContext());

        GetSystemAlertWindowUtil_actResult.init((Activity) context, REQUEST_GET_SYS_ALERT);

        OUOpenURL.init(context);

        AFEventReport.init((Activity)context);

        PayReporter.getInstance(context);
        PayReporter.getInstance().addRecorder(new AFEventReport((Activity)context));

        InitGooglePayment.init(context);
        // Starts the consume-retry singleton with the application context so it does not hold the
        // Activity.
        GWalletConsumeRetry.getInstance(context.getApplicationContext());
    }

    /**
     * The static isIntoLoginPage flag makes a second call a no-op while a login page is open. The
     * flag is cleared only when the wrapped listener receives onFinishLoginProcess, after the
     * caller's listener has run.
     */
    public void pritalioLogin(Context ctx, boolean isShowAnnouncement, OnPritalioLoginListener onPritalioLoginListener) {
        if (!PageContainer.isIntoLoginPage) {

            PageContainer.isIntoLoginPage = true;
            SdkManager.setPritalioLoginListener(new OnPritalioLoginListener() {
                @Override
                public void onFinishLoginProcess(LoginParameters params) {
                    onPritalioLoginListener.onFinishLoginProcess(params);
                    PageContainer.isIntoLoginPage = false;
                    // A non-null user id closes the floating window; a login that ends without one
                    // leaves it as it was.
                    if(params.getUserId() != null){
                        FloatingWindowManager.getInstance().windowManagerFinish();
                    }
                }
            });
            // Third-party login platforms are set up before PageContainer starts, and the
            // announcement choice is handed to it as the "isShowAnnouncement" extra.
            EfunHelper.initThirdPlatform();
            Intent intent = new Intent(ctx, PageContainer.class);
            intent.putExtra("isShowAnnouncement", isShowAnnouncement);
            ctx.startActivity(intent);
        }

    }

    /**
     * Routes by the channel saved in pritalioSetIdentification. An empty channel is treated like
     * Efun_Google and opens the web Google activity with every argument as an extra. Efun_Efun
     * goes to the other wallet, which does not receive roleId. Any other channel does nothing.
     */
    public void pritalioGooglePlay(Context ctx, String userId, String creditId, String serverCode, String efunRole, String efunLevel, String remark, String roleId) {
        // For example, after pritalioSetIdentification(ctx, ChannelType.Efun_Efun) this string
        // equals ChannelType.Efun_Efun.toString(), so the second branch runs.
        String type = EfunHelper.getChannel(ctx);
        if (type.equals("") || type.equals(ChannelType.Efun_Google.toString())) {
            Intent intent = new Intent(ctx, EfunWebGoogleActivity.class);
            Bundle b = new Bundle();
            b.putString("userId", userId);
            b.putString("creditId", creditId);
            b.putString("serverCode", serverCode);
            b.putString("efunRole", efunRole);
            b.putString("efunLevel", efunLevel);
            b.putString("remark", remark);
            b.putString("roleId", roleId);
            intent.putExtras(b);
            ctx.startActivity(intent);
        } else if (type.equals(ChannelType.Efun_Efun.toString())) {
            pritalioMorePay(ctx, userId, creditId, serverCode, efunRole, efunLevel, remark);
        }
    }

    /**
     * This overload ignores the saved channel and always buys through InitGooglePayment, passing
     * the skus string. It runs init again first, so it does not depend on init having been called.
     */
    public void pritalioGooglePlay(Context ctx, String userId, String creditId, String serverCode, String efunRole, String efunLevel, String remark, String roleId,String skus) {
        InitGooglePayment.init(ctx);
        InitGooglePayment.getInstance().initPurchase(ctx, userId, creditId, serverCode, efunRole, efunLevel, remark, roleId,skus);
    }

    /**
     * The static flag limits Facebook app activation to one per process, even when init is called
     * again. The AppsFlyer settings and startTracking run on every call.
     */
    private void pritalioAds(Activity activity){
        //For FaceBook Analytics
        if(!hadReportedFBActive){
            hadReportedFBActive = true;
            AppEventsLogger.activateApp(activity.getApplicationContext(), EfunResConfiguration.getApplicationId(activity));
        }

        //For AppsFlyer
        AppsFlyerLib.getInstance().setCustomerUserId("My-Unique-ID");
        AppsFlyerLib.getInstance().setCurrencyCode("USD");
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), "YOUR_APPSFLYER_DEV_KEY");

    }

    /**
     * Builds the order for the alternative wallet from the caller's fields plus a fixed platform
     * value. The web client Intent handed to startOtherWallet is created fresh on each call.
     */
    private void pritalioMorePay(Context ctx, String efunUserId,String creditId, String serverCode,String efunRole, String efunLevel, String remark) {

        WebOrderBean webOrderBean = new WebOrderBean();
        webOrderBean.setUserId(efunUserId);
        webOrderBean.setCreditId(creditId);
        webOrderBean.setServerCode(serverCode);
        webOrderBean.setEfunLevel(efunLevel);
        webOrderBean.setEfunRole(efunRole);
        webOrderBean.setRemark(remark);
        webOrderBean.setAppPlatFrom("e00000");

        EfunPayUtil.startOtherWallet(ctx, webOrderBean,new Intent(ctx,EfunWebClient.class));
    }


    /**
     * pritalioGooglePlay compares this saved string against ChannelType names.
     */
    public void pritalioSetIdentification(Context context, ChannelType ct) {
        Log.i("pritalio", "type: " + ct.toString());
        EfunHelper.saveChannel(context, ct.toString());
    }

    /**
     * The float view gets every argument. The async login-response request gets only the server
     * code, uid, role id and role name, so level and appName reach only the float view.
     */
    public void pritalioCreateFloatView(Context context, String uid, String serverCode, String roleId, String level, String appName, String roleName) {
        PritalioPlatformFloatViewManager.getInstance().pritalioCreateFloatView(context, uid, serverCode, roleId, level,appName,roleName);
        PritalioAPILoginRespond loginRespond = new PritalioAPILoginRespond(context,serverCode,uid,roleId,roleName);
        loginRespond.asyncExecute();
    }

    public void fbShare(Activity activity, String appName, String description, String link, String imageUrl, SocialNetworkUtil.Listener listener) {
        SocialNetworkUtil.getInstance().doShare(activity, appName, description, link, imageUrl, listener);
    }

    public void pritalioOnStart(Context context) {
    }

    /**
     * Pause, stop, destroy and hideFloatView all call the same pause-and-stop method.
     */
    public void pritalioOnPause(Context context) {
        PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
    }

    public void pritalioOnStop(Context context) {
        PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
    }

    /**
     * Resuming restarts the float view and then asks the overlay-permission helper to check again,
     * so a permission granted while the app was in the background is picked up.
     */
    public void pritalioOnResume(Context context) {
        PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(context);
        GetSystemAlertWindowUtil_actResult.getInstance().checkAndGet();
    }

    public void pritalioOnDestroy(Context context) {
        PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
    }

    /**
     * Sends an implicit VIEW intent, so any installed app that handles the URL may open it.
     */
    private void gotoWebPage(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * The URL comes from OUOpenURL, which sdkInit initializes. An empty string skips the launch,
     * so a page with no configured URL does nothing. The three methods below follow the same
     * pattern.
     */
    public void gotoFunsPage(Context context) {
        String url = OUOpenURL.getUrl(OUOpenURL.Type.funs);
        if(url.length() != 0) gotoWebPage(context, url);
    }

    public void gotoBahamutPage(Context context) {
        String url = OUOpenURL.getUrl(OUOpenURL.Type.bahamut);
        if(url.length() != 0) gotoWebPage(context, url);
    }

    public void gotoPritalioPage(Context context) {
        String url = OUOpenURL.getUrl(OUOpenURL.Type.pritalio);
        if(url.length() != 0) gotoWebPage(context, url);
    }

    public void gotoServicePage(Context context) {
        String url = OUOpenURL.getUrl(OUOpenURL.Type.service);
        if(url.length() != 0) gotoWebPage(context, url);
    }

    public void setPayPageCloseListener(Context ctx, PayPageCloseListener listener) {
        PayPageCloseReporter.getInstance(ctx).setListener(listener);
    }
    /**
     * Same effect as pritalioOnPause, but the host calls it directly.
     */
    public void hideFloatView(Context context){
        PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
    }
    /**
     * Unlike pritalioOnResume, this does not recheck the overlay permission.
     */
    public void showFloatView(Context context){
        PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(context);
    }

    /**
     * The host must forward its onActivityResult here. Codes 257 to 259 go only to the picker from
     * the latest openPhotoPicker call, and are dropped when none was opened in this process. All
     * other codes go, in order, to sharing, Google payment and the overlay-permission handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_PICK_IMAGE ||
                requestCode == REQUEST_PHOTO_IMAGE ||
                requestCode == REQUEST_GOTO_CROP){
            if (pickHandler != null) {
                pickHandler.onActivityResult(requestCode, resultCode, data);
            }
        }else{
            // The three handlers run in every case, whatever the request code, so each one also
            // receives codes that belong to the others.
            SocialNetworkUtil.getInstance().onActivityResult(requestCode, resultCode, data);
            InitGooglePayment.getInstance().handlerActivityResult(requestCode, resultCode, data);
            GetSystemAlertWindowUtil_actResult.getInstance().onActivityResult(requestCode);
        }
    }

    /**
     * Ends the floating window through FloatingWindowManager; hideFloatView and pritalioOnPause
     * instead go through the float-view manager.
     */
    public void destroyFloatView(){
        FloatingWindowManager.getInstance().windowManagerFinish();
    }

    /**
     * 开启 选择图片/拍摄图片 功能<br>
     * 选择结果需经由 onActivityResult 分发处理
     * @param activity      调用者的Activity对象
     * @param isNeedCrop    选择或拍摄完之后是否需要进行Crop
     * @param fromType      获取图片的方式：手机图片或手机拍摄
     * @param listener      图片选择或拍摄完之后的回调处理
     */
    public void openPhotoPicker(Activity activity, boolean isNeedCrop, PhotoSource fromType, OnHandlePickResultCallBack listener){
        // A new handler replaces any previous one, so a result still pending from an earlier pick
        // is delivered to this handler.
        pickHandler = new PickHandler(activity);
        pickHandler.setIsNeedCrop(isNeedCrop);
        pickHandler.pick(fromType, listener);
    }

    /**
     * 开启 选择图片/拍摄图片 功能，可指定裁剪框宽高比<br>
     * 选择结果需经由 onActivityResult 分发处理
     * @param activity      调用者的Activity对象
     * @param isNeedCrop    选择或拍摄完之后是否需要进行Crop
     * @param cropFrameWidthHeightRatio     裁剪框宽高比 (cropFrameWidth/cropFrameHeight)
     * @param fromType      获取图片的方式：手机图片或手机拍摄
     * @param listener      图片选择或拍摄完之后的回调处理
     */
    public void openPhotoPicker(Activity activity, boolean isNeedCrop, float cropFrameWidthHeightRatio,
                             PhotoSource fromType, OnHandlePickResultCallBack listener){
        pickHandler = new PickHandler(activity);
        pickHandler.setIsNeedCrop(isNeedCrop);
        // The ratio is set before pick starts, so it is in place when a crop follows the chosen
        // image.
        pickHandler.setCropFrameWidthHeightRatio(cropFrameWidthHeightRatio);
        pickHandler.pick(fromType, listener);
    }
}
