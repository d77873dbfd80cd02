/*
 * A demo activity that drives a platform SDK singleton. onCreate enables logging, initializes the
 * platform, registers this activity as the pay-page close listener and sets a channel
 * identification, then binds buttons to login, two store purchase calls, several page openers and
 * a share call. The store handlers read text fields at click time and substitute fixed defaults
 * for empty ones. Login codes 1000 and 1006 lead to a verification hook and a floating view, while
 * code 1101 can loop back into login through a confirmation dialog. Lifecycle, permission and
 * activity-result callbacks are all forwarded to the SDK.
 */
package com.pritalio.zg;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.payPageClose.PayPageCloseListener;
import com.pritalio.permission.MPermissionManager;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.socialnetwork.SocialNetworkUtil;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.identification.ChannelType;

public class MainActivity extends Activity implements PayPageCloseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PritalioLogUtil.enableDebug(true);
        PritalioLogUtil.enableInfo(true);
        // Initialization happens before the listener and identification calls below, and before
        // any button can be clicked.
        PritalioPlatform.getInstance().init(this);

        // The activity itself is the listener; its payPageClose body is empty, so closing the pay
        // page has no effect here.
        PritalioPlatform.getInstance().setPayPageCloseListener(this, this);
        PritalioPlatform.getInstance().pritalioSetIdentification(this, ChannelType.Efun_Google);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.btnStore).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Values are read on every click rather than cached, so edits made just before
                // tapping are used.
                String userid = ((EditText) findViewById(R.id.pay_userid)).getText().toString();
                String creditid = ((EditText) findViewById(R.id.pay_creditid)).getText().toString();
                String serverCode = ((EditText) findViewById(R.id.pay_serverCode)).getText().toString();
                String roleLevel = ((EditText) findViewById(R.id.pay_roleLevel)).getText().toString();
                String roleName = ((EditText) findViewById(R.id.pay_roleName)).getText().toString();
                String remark = ((EditText) findViewById(R.id.pay_remark)).getText().toString();
                String roleId = ((EditText) findViewById(R.id.pay_roleId)).getText().toString();

                // Only an exactly empty string triggers a default; whitespace-only input is passed
                // through unchanged.
                if(userid.equals("")) userid="20000039";
                if(creditid.equals("")) creditid="1153302150642227861";
                if(serverCode.equals("")) serverCode="1";
                if(roleLevel.equals("")) roleLevel="1";
                if(roleName.equals("")) roleName="阿加莎·罗斯福";
                if(remark.equals("")) remark="1616T6BWCK";
                if(roleId.equals("")) roleId="1153302150642227861";

                // The call takes roleName before roleLevel, the reverse of the order the fields
                // are read above.
                PritalioPlatform.getInstance().pritalioGooglePlay(
                        MainActivity.this, userid, creditid, serverCode, roleName, roleLevel,
                        remark, roleId);
            }
        });
        findViewById(R.id.btnStoreGP).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String userid = ((EditText) findViewById(R.id.pay_userid)).getText().toString();
                String creditid = ((EditText) findViewById(R.id.pay_creditid)).getText().toString();
                String serverCode = ((EditText) findViewById(R.id.pay_serverCode)).getText().toString();
                String roleLevel = ((EditText) findViewById(R.id.pay_roleLevel)).getText().toString();
                String roleName = ((EditText) findViewById(R.id.pay_roleName)).getText().toString();
                String remark = ((EditText) findViewById(R.id.pay_remark)).getText().toString();
                String roleId = ((EditText) findViewById(R.id.pay_roleId)).getText().toString();
                // This handler also reads a skus field and calls the overload that takes it as a
                // ninth argument. Otherwise it mirrors the other store button, with different
                // defaults.
                String skus = ((EditText) findViewById(R.id.pay_skus)).getText().toString();

                if(userid.equals("")) userid="20000687";
                if(creditid.equals("")) creditid="tink";
                if(serverCode.equals("")) serverCode="2";
                if(roleLevel.equals("")) roleLevel="36";
                if(roleName.equals("")) roleName="efun";
                if(remark.equals("")) remark="remark";
                if(roleId.equals("")) roleId="1";
                if(skus.equals("")) skus="payone";

                PritalioPlatform.getInstance().pritalioGooglePlay(
                        MainActivity.this, userid, creditid, serverCode, roleName, roleLevel,
                        remark, roleId, skus);
            }
        });
        findViewById(R.id.btnFanPage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PritalioPlatform.getInstance().gotoFunsPage(MainActivity.this);
            }
        });
        findViewById(R.id.btnBahamut).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PritalioPlatform.getInstance().gotoBahamutPage(MainActivity.this);
            }
        });
        findViewById(R.id.btnWebsite).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PritalioPlatform.getInstance().gotoPritalioPage(MainActivity.this);
            }
        });
        findViewById(R.id.btnServicePage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PritalioPlatform.getInstance().gotoServicePage(MainActivity.this);
            }
        });
        findViewById(R.id.btnFBShare).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener only logs the returned code; no result changes the UI.
                PritalioPlatform.getInstance().fbShare(MainActivity.this, "SampleGame_Demo", "HaHa Test",
                        "http://www.google.com", "http://www.sharehost.example/bhxy/images/share_icon_ios.jpg", new SocialNetworkUtil.Listener() {

                            @Override
                            public void done(String code) {
                                Log.v("pritalio", "callbacks code = " + code);
                            }

                        });
            }
        });
    }

    // 退出充值
    @Override
    public void payPageClose() {
    }

    public void login() {
        // The listener handles three outcomes: codes 1000 and 1006, code 1101, and any other code,
        // which is ignored with no UI change.
        PritalioPlatform.getInstance().pritalioLogin(MainActivity.this, true,new OnPritalioLoginListener() {
                    @Override
                    public void onFinishLoginProcess(LoginParameters lp) {
                        // The literal is the receiver of equals, so a null code matches no branch
                        // instead of throwing.
                        if ("1000".equals(lp.getCode()) || "1006".equals(lp.getCode())) {
                            String sign = lp.getSign();
                            // Concatenating with an empty string turns the user id and timestamp
                            // into text whatever their types; a null object would become the text
                            // "null".
                            String userid = "" + lp.getUserId();
                            String timps = "" + lp.getTimestamp();

                            // 登入成功後，確認參數正確
                            if (vervify(sign, userid, timps)) {
                                PritalioLogUtil.logI("登錄成功： " + lp.getUserId());
                                Toast.makeText(MainActivity.this, "登錄成功", Toast.LENGTH_LONG).show();


                                // These fields are separate from the pay_ fields used by the store
                                // buttons, and empty ones fall back to fixed defaults the same
                                // way.
                                String serverCode = ((EditText) findViewById(R.id.serverCode)).getText().toString();
                                String roleId = ((EditText) findViewById(R.id.roleId)).getText().toString();
                                String level = ((EditText) findViewById(R.id.level)).getText().toString();
                                if(serverCode.equals("")) serverCode="1";
                                if(roleId.equals("")) roleId="79963";
                                if(level.equals("")) level="1";

                                // The app name and role name are fixed literals, while server
                                // code, role id and level come from the fields above.
                                String appName = "SampleGame_Demo";
                                String rolename = "Tina";

                                //啟始小遊俠
                                PritalioPlatform.getInstance().pritalioCreateFloatView(MainActivity.this, userid, serverCode,roleId, level, appName, rolename);
                            }

                        } else if ("1101".equals(lp.getCode())) {
                            Log.i("pritalioLog", "按下返回鍵");
                            // The dialog is not cancelable, so only its two buttons close it.
                            // Confirm finishes the activity; cancel dismisses the dialog and calls
                            // login again, starting the whole login flow over.
                            AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
                            ab.setTitle("SampleGame_Demo");
                            ab.setCancelable(false);
                            ab.setMessage("你確定要退出SampleGame_Demo嗎?");
                            ab.setPositiveButton("確認", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            MainActivity.this.finish();
                                        }
                                    })
                                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            login();
                                        }
                                    });
                            ab.create().show();
                        }
                    }
                });
    }

    // 登錄成功取得userid, sign ,timps (時間戳記),建議至服端比對
    protected boolean vervify(String sign, String userid, String timps) {
        // Returns true for all arguments, so the success branch never rejects a login.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then forwards the same event to the
        // platform, so the SDK sees every start, stop, pause, resume and destroy after the
        // framework has handled it.
        PritalioPlatform.getInstance().pritalioOnStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        PritalioPlatform.getInstance().pritalioOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PritalioLogUtil.logI("MainActivity.onDestroy()");
        PritalioPlatform.getInstance().pritalioOnDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PritalioPlatform.getInstance().pritalioOnResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        PritalioPlatform.getInstance().pritalioOnPause(this);

    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go only to the permission manager singleton; super is not called
        // here.
        MPermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded regardless of requestCode, passing the platform the same three
        // values.
        PritalioPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
