/*
 * Single shared manager that takes a player's identity, asks the server which floating-window menu
 * entries are on, optionally fetches the game-server announcement URL, and then builds and enables
 * the floating window through FloatingWindowManager. Setup is a chain of asynchronous commands.
 * The button-status reply sets the announce, exchange and question flags, an announce-enabled
 * reply triggers the URL request, and only then does runFloatTask place the window. The lifecycle
 * methods forward to FloatingWindowManager. As the window's click listener, the class opens the
 * account, password, announcement, exchange and question screens using the identity and URL stored
 * during setup. The context given at setup is cast to Activity throughout, so it must be one.
 */
package com.pritalio.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.pritalio.account.MyAccountActivity;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.fw.bean.FWGetGSAnnounceURLResParams;
import com.pritalio.fw.bean.FWGettBtnStatusResParams;
import com.pritalio.fw.execute.PritalioGetFloatBtnStatueCmd;
import com.pritalio.fw.execute.PritalioGetGSAnnounceURLCmd;
import com.pritalio.fw.listener.PritalioFloatWindowClickListener;
import com.pritalio.fw.util.EfunUtils;
import com.pritalio.fw.util.SwitchByMotion;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.tc.ui.AskQuestionWebsit;
import com.pritalio.tc.ui.GameServerAnnounceWebsite;
import com.pritalio.tc.ui.ModifyPasswordActivity;
import com.pritalio.tc.ui.RecommCodeExchangeActivity;

public class PritalioPlatformFloatViewManager implements PritalioFloatWindowClickListener {

    /**
     * Created lazily by getInstance. All fields live as long as this one instance, so each create
     * call overwrites the previous player's identity and context.
     */
    private static PritalioPlatformFloatViewManager instance = null;
    private Context context;
    private String uid;
    private String serverCode;
    private String roleId;
    private String level;
    private String roleName;
    private String appName;
    private EfunScreenUtil mScreen;
    public SwitchByMotion switchByMotion;

    /**
     * When true, runFloatTask puts the button at the right edge, centred vertically; when false,
     * at (0,0). Only the eight-argument create sets it, so the seven-argument one keeps whatever
     * an earlier call left, which is false on first use.
     */
    private boolean changeFloatButtonPosition = false;

    /**
     * Set only from a "1000" announce-URL reply and passed as loadURL by onAnnounce; null until
     * then.
     */
    private String gsAnnounceURL;

    /**
     * announceEnable, exchangeEnable and questionEnable start true and are overwritten from a
     * successful button-status reply before runFloatTask passes them to initFloatingView.
     */
    private boolean announceEnable = true;
    private boolean shareEnable = true;
    private boolean exchangeEnable = true;
    private boolean questionEnable = true;

    /**
     * Static, and refreshed from the Activity's current orientation by every initFloatTask.
     */
    public static boolean isPortrait;

    private PritalioPlatformFloatViewManager() {

    }

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static PritalioPlatformFloatViewManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new PritalioPlatformFloatViewManager();
            return instance;
        }

    }

    /**
     *
     * @param context
     * @param UID      用户ID
     * @param ServerID 游戏伺服器ID
     * @param RoleID   角色ID
     */

    public void pritalioCreateFloatView(Context context, String UID,
                                      String ServerID, String RoleID, String RoleLevel,
                                      String appName, String roleName) {
        // Registers the identity with FloatingWindowManager before any of the no-argument
        // getInstance() calls this class makes later.
        FloatingWindowManager.getInstance(UID, RoleID, ServerID);
        this.context = context;
        this.uid = UID;
        this.serverCode = ServerID;
        this.roleId = RoleID;
        this.level = RoleLevel;
        this.appName = appName;
        this.roleName = roleName;
        // Starts the asynchronous chain. The window appears only after the server replies, so this
        // method returns before anything is shown.
        initFloatTask(context);


        // SwitchByMotion
        switchByMotion = new SwitchByMotion(context, new SwitchByMotion.Listener() {
            @Override
            public void trigOn() {
                FloatingWindowManager.getInstance().windowManagerEnable();
            }
        });

    }

    /**
     * Same as the seven-argument version, but also stores changeFloatButtonPosition, which
     * runFloatTask reads once the replies arrive.
     */
    public void pritalioCreateFloatView(Context context, String UID,
                                      String ServerID, String RoleID, String RoleLevel,
                                      String appName, String roleName, boolean changeFloatButtonPosition) {
        FloatingWindowManager.getInstance(UID, RoleID, ServerID);
        this.context = context;
        this.uid = UID;
        this.serverCode = ServerID;
        this.roleId = RoleID;
        this.level = RoleLevel;
        this.appName = appName;
        this.roleName = roleName;
        this.changeFloatButtonPosition = changeFloatButtonPosition;
        initFloatTask(context);


        // SwitchByMotion
        switchByMotion = new SwitchByMotion(context, new SwitchByMotion.Listener() {
            @Override
            public void trigOn() {
                FloatingWindowManager.getInstance().windowManagerEnable();
            }
        });

    }

    private void initFloatTask(Context context) {
        PritalioLogUtil.logD("pritalioCreateFloatView initFloatTask");
        // The cast means a non-Activity context throws ClassCastException here, before any request
        // is sent.
        mScreen = EfunScreenUtil.getInStance((Activity) context);
        isPortrait = mScreen.isPortrait((Activity) context);
        PritalioGetFloatBtnStatueCmd efunCommon = new PritalioGetFloatBtnStatueCmd(
                context);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand cmd) {
                PritalioLogUtil.logD("pritalioCreateFloatView PritalioGetFloatBtnStatueCmd cmdCallBack");
                // Any exception while reading or parsing the reply is caught below and only
                // logged, and then no window is built.
                try {
                    String res = cmd.getResponse();
                    FWGettBtnStatusResParams r = new FWGettBtnStatusResParams(
                            res);
                    // An empty code is treated as a network timeout. A short toast is shown and
                    // setup stops without a window.
                    if (r == null || "".equals(r.getCode())) {
                        Toast.makeText(
                                context,
                                EfunResourceUtil.findStringIdByName(context,
                                        "notify_internet_time_out"),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        String code = r.getCode();
                        // Only code "1000" with status "1" continues; any other code or status
                        // ends setup silently with no window. Each flag is true only for the exact
                        // string "1".
                        if ("1000".equals(code)) {
                            // 使用配置绘制悬浮框
                            if (r.getStatus().equals("1")) {
                                announceEnable = r.getAnnounce().equals("1");
                                exchangeEnable = r.getExchange().equals("1");
                                questionEnable = r.getQuestion().equals("1");
                                // With announcements on, window creation waits for the URL
                                // request; otherwise it runs at once with the flags just set.
                                if (announceEnable) {
                                    getAnnouncURLThenRunFloatTask(context);
                                } else {
                                    runFloatTask();
                                }

                            }

                        }
                    }

                } catch (Exception e) {
                    PritalioLogUtil.logE(e);
                }

            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) context,
                efunCommon);
    }

    /**
     * Any non-empty reply code shows the window. gsAnnounceURL is only updated on "1000"; any other
     * code shows the window without the announcement entry.
     */
    private void getAnnouncURLThenRunFloatTask(final Context context) {
        PritalioGetGSAnnounceURLCmd efunCommon = new PritalioGetGSAnnounceURLCmd(
                context, serverCode);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand cmd) {

                try {
                    String res = cmd.getResponse();
                    FWGetGSAnnounceURLResParams r = new FWGetGSAnnounceURLResParams(
                            res);
                    if (r == null || "".equals(r.getCode())) {
                        Toast.makeText(
                                context,
                                EfunResourceUtil.findStringIdByName(context,
                                        "notify_internet_time_out"),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        String code = r.getCode();
                        if ("1000".equals(code)) {
                            gsAnnounceURL = r.getUrl();
                        } else {
                            announceEnable = false;
                        }


                        runFloatTask();
                    }

                } catch (Exception e) {
                    PritalioLogUtil.logE(e);
                }

            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) context,
                efunCommon);
    }

    /**
     * Builds and enables the window on the stored Activity. It is called only from the reply
     * callbacks, so it sees the flags those callbacks just set.
     */
    private void runFloatTask() {
        if (changeFloatButtonPosition) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Scales the integer resources as if they were sized for density 2. Example: density
            // 3.0 gives a ratio of 1.5, so a width resource of 100 becomes 150 px. On a 1080x1920
            // screen with a 150 px button height, the button sits at x = 1080 - 150 = 930 and y =
            // 960 - 75 = 885.
            double screenRatio = displayMetrics.density / 2f;
            Log.v("baplaylog", "screenDensityRatio = " + screenRatio + "displayMetrics.density = " + displayMetrics.density);
            int displayRightX = EfunUtils.getInStance((Activity) context).getPxWidth();
            int displayHeightY = EfunUtils.getInStance((Activity) context).getPxHeight();
            int floadBtnWidth = (int) (screenRatio * context.getResources().getInteger(R.integer.float_window_btn_width));
            int floatBtnHeight = (int) (screenRatio * context.getResources().getInteger(R.integer.float_window_btn_height));
            FloatingWindowManager.getInstance().initFloatingView((Activity) context,
                    displayRightX - floadBtnWidth,
                    displayHeightY / 2 - floatBtnHeight / 2,
                    announceEnable, exchangeEnable, questionEnable, this);
            FloatingWindowManager.getInstance().windowManagerEnable();
        }else{
            // Without the flag, the window is placed at the top-left origin.
            FloatingWindowManager.getInstance().initFloatingView((Activity) context,
                    0,
                    0,
                    announceEnable, exchangeEnable, questionEnable, this);
            FloatingWindowManager.getInstance().windowManagerEnable();
        }

    }

    /**
     * OnDestroy使用，不需要使用的话不需调用
     *
     * @param context
     */
    public void pritalioDestroyFloatView(Context context) {
        PritalioLogUtil.logD("===floatingOnDestory()");
        FloatingWindowManager.getInstance().windowManagerFinish();
    }

    /***
     * OnPause与OnStop使用，不需要使用的话不需调用
     *
     * @param context
     */
    public void pritalioPauseAndStopFloatView(Context context) {
        PritalioLogUtil.logD("===floatingOnPause()");
        FloatingWindowManager.getInstance().windowManagerStop();
    }

    /**
     * OnRestart使用，不需要使用的话不需调用
     *
     * @param context
     */
    public void pritalioOnReStartFloatView(Context context) {
        PritalioLogUtil.logD("===floatingOnReStart()");
        FloatingWindowManager.getInstance().windowManagerRestart(context);
    }

    /**
     * OnResume使用，不需要使用的话不需调用
     *
     * @param context
     */
    public void pritalioResumeFloatView(Context context) {
        PritalioLogUtil.logD("===floatingOnResume()");
        // Makes the same call as pritalioOnReStartFloatView. An activity that goes through onRestart
        // and then onResume runs it twice if both hooks are wired.
        FloatingWindowManager.getInstance().windowManagerRestart(context);
    }

    /**
     * The menu activities start from the context passed to the most recent pritalioCreateFloatView
     * call.
     */
    @Override
    public void onClickedAccount() {
        Intent openAccountInfoIntent = new Intent(context,
                MyAccountActivity.class);
        context.startActivity(openAccountInfoIntent);
    }

    @Override
    public void onClickedChangePwd() {
        Intent openChangePwdIntent = new Intent(context,
                ModifyPasswordActivity.class);
        context.startActivity(openChangePwdIntent);
    }

    @Override
    public void onAnnounce() {
        Intent openCtrl = new Intent(context,
                GameServerAnnounceWebsite.class);
        // Passes gsAnnounceURL as it stands, which is null if no "1000" announce reply has set it.
        openCtrl.putExtra("loadURL", gsAnnounceURL);
        context.startActivity(openCtrl);

    }

    @Override
    public void onExchange() {
        Intent openCtrl = new Intent(context,
                RecommCodeExchangeActivity.class);
        // The exchange and question screens receive the identity from the latest create call under
        // these extra keys; onService also adds roleName.
        openCtrl.putExtra("userId", uid);
        openCtrl.putExtra("roleId", roleId);
        openCtrl.putExtra("serverCode", serverCode);
        context.startActivity(openCtrl);
    }

    @Override
    public void onService() {
        Intent openCtrl = new Intent(context,
                AskQuestionWebsit.class);
        openCtrl.putExtra("userId", uid);
        openCtrl.putExtra("roleId", roleId);
        openCtrl.putExtra("serverCode", serverCode);
        openCtrl.putExtra("roleName", roleName);
        context.startActivity(openCtrl);
    }


}
