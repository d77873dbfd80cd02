package com.pritalio.fw.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.fw.bean.MenuConfig;
import com.pritalio.fw.listener.PritalioFloatWindowClickListener;
import com.pritalio.fw.view.PritalioFloatingMenu;
import com.pritalio.gp_test.sdk.R;

import java.util.ArrayList;

/**
 * 懸浮按鈕與懸浮選單：按鈕放在 Activity 的視窗上（有懸浮窗權限時放在應用程式上層），
 * 點按鈕開關選單，點選單項目關閉選單並呼叫對應的回呼。
 */
public class FloatingWindowManager {
    private static final FloatingWindowManager instance = new FloatingWindowManager();

    public static int screenWidth;
    public static int screenHeight;

    public ImageView floatBtn;
    private PritalioFloatingMenu menu;
    private WindowManager windowManager;
    private boolean menuOpen = false;

    private String uid;
    private String roleId;
    private String serverCode;

    private FloatingWindowManager() {
    }

    public static FloatingWindowManager getInstance(String uid, String roleId, String serverCode) {
        instance.uid = uid;
        instance.roleId = roleId;
        instance.serverCode = serverCode;
        return instance;
    }

    public static FloatingWindowManager getInstance() {
        return instance;
    }

    public String getServerCode() {
        return serverCode;
    }

    /**
     * 在 x,y 建立懸浮按鈕（先隱藏，windowManagerEnable 才顯示）與選單；先前建立的會先移除。
     */
    public void initFloatingView(Activity activity, int x, int y, boolean announce, boolean exchange,
                                 boolean question, final PritalioFloatWindowClickListener listener) {
        windowManagerFinish();
        windowManager = activity.getWindowManager();
        EfunScreenUtil screen = EfunScreenUtil.getInStance(activity);
        screenWidth = screen.getPxWidth();
        screenHeight = screen.getPxHeight();
        int type = Build.VERSION.SDK_INT >= 26 && Settings.canDrawOverlays(activity)
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_APPLICATION;

        // 按鈕尺寸與 PritalioPlatformFloatViewManager 計算右側位置時相同（以 density 2.0 為基準）
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w = (int) (dm.density / 2f * activity.getResources().getInteger(R.integer.float_window_btn_width));
        int h = (int) (dm.density / 2f * activity.getResources().getInteger(R.integer.float_window_btn_height));

        menu = new PritalioFloatingMenu(activity, uid, roleId, serverCode);
        // 每個項目：先關閉選單，再呼叫對應的回呼
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(false);
                int id = v.getId();
                if (id == R.id.fw_account_btn) {
                    listener.onClickedAccount();
                } else if (id == R.id.fw_password_btn) {
                    listener.onClickedChangePwd();
                } else if (id == R.id.fw_announce_btn) {
                    listener.onAnnounce();
                } else if (id == R.id.fw_exchange_btn) {
                    listener.onExchange();
                } else if (id == R.id.fw_service_btn) {
                    listener.onService();
                }
            }
        };
        ArrayList<MenuConfig> configs = new ArrayList<MenuConfig>();
        configs.add(config(R.id.fw_account_btn, R.id.fw_account_layout, R.id.fw_account_new, true, click));
        configs.add(config(R.id.fw_password_btn, R.id.fw_password_layout, R.id.fw_password_new, true, click));
        configs.add(config(R.id.fw_announce_btn, R.id.fw_announce_layout, R.id.fw_announce_new, announce, click));
        configs.add(config(R.id.fw_exchange_btn, R.id.fw_exchange_layout, R.id.fw_exchange_new, exchange, click));
        configs.add(config(R.id.fw_service_btn, R.id.fw_service_layout, R.id.fw_service_new, question, click));
        menu.genNewLayout(configs);
        menu.setVisibility(View.GONE);
        windowManager.addView(menu, params(type, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, 0, 0));

        floatBtn = new ImageView(activity);
        floatBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(activity, "float_btn"));
        floatBtn.setVisibility(View.GONE);
        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(!menuOpen);
            }
        });
        windowManager.addView(floatBtn, params(type, w, h, x, y));
        PritalioLogUtil.logD("float view built at " + x + "," + y);
    }

    private static MenuConfig config(int btn, int layout, int newIcon, boolean enable, View.OnClickListener click) {
        MenuConfig config = new MenuConfig();
        config.setTag(btn);
        config.setRootLayout(layout);
        config.setImageNewIcon(newIcon);
        config.setEnable(enable);
        config.setClickListener(click);
        return config;
    }

    private static WindowManager.LayoutParams params(int type, int w, int h, int x, int y) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(w, h, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        p.gravity = Gravity.TOP | Gravity.LEFT;
        p.x = x;
        p.y = y;
        return p;
    }

    private void showMenu(boolean open) {
        menuOpen = open;
        if (menu != null) {
            menu.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    /** 顯示懸浮按鈕。 */
    public void windowManagerEnable() {
        if (floatBtn != null) {
            floatBtn.setVisibility(View.VISIBLE);
        }
    }

    /** 隱藏按鈕與選單（選單是否開著會記住）。 */
    public void windowManagerStop() {
        if (floatBtn != null) {
            floatBtn.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);
        }
    }

    /** 已建立時再顯示按鈕，以及停止前開著的選單。 */
    public void windowManagerRestart(Context context) {
        if (floatBtn != null) {
            floatBtn.setVisibility(View.VISIBLE);
            showMenu(menuOpen);
        }
    }

    /** 移除按鈕與選單。 */
    public void windowManagerFinish() {
        if (floatBtn != null) {
            // Activity 結束時它的視窗已一併移除，這時 getParent() 為 null
            if (floatBtn.getParent() != null) {
                windowManager.removeViewImmediate(floatBtn);
            }
            if (menu.getParent() != null) {
                windowManager.removeViewImmediate(menu);
            }
            floatBtn = null;
            menu = null;
            menuOpen = false;
        }
    }

    /** 再開啟選單。 */
    public void openFloatMenu() {
        showMenu(true);
    }
}
