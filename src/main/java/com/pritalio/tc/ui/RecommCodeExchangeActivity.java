/*
 * Redeems a referral code. It builds a small input screen in code and sends the trimmed code, with
 * the user, role and server ids from the intent, as an EfunCommand run asynchronously. It shows
 * the "message" field of the reply in a toast.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunResourceUtil;

import org.json.JSONObject;

/**
 * 推薦碼兌換：輸入推薦碼，連同使用者、角色與伺服器送到平台，顯示平台回覆的訊息。空白不送出。
 */
public class RecommCodeExchangeActivity extends Activity {
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        codeInput = new EditText(this);
        codeInput.setHint(str("fw_exchange_hint"));
        Button send = new Button(this);
        send.setText(str("fw_exchange_btn"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange();
            }
        });
        root.addView(codeInput);
        root.addView(send);
        setContentView(root);
    }

    private String str(String name) {
        return getString(EfunResourceUtil.findStringIdByName(this, name));
    }

    private void exchange() {
        // Trimming makes input of only spaces count as empty, so such input is never sent.
        String code = codeInput.getText().toString().trim();
        if (code.length() == 0) {
            Toast.makeText(this, str("fw_exchange_empty"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The ids come straight from intent extras and are sent as null when the caller did not
        // supply them.
        ExchangeCmd cmd = new ExchangeCmd(this, code, getIntent().getStringExtra("userId"),
                getIntent().getStringExtra("roleId"), getIntent().getStringExtra("serverCode"));
        cmd.setCommandMsg(str("progress_msg"));
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                String msg;
                // Any failure reading the reply, such as a reply that is not JSON or has no
                // "message", shows the timeout text instead.
                try {
                    msg = new JSONObject(cmd.getResponse()).getString("message");
                } catch (Exception e) {
                    msg = str("notify_internet_time_out");
                }
                Toast.makeText(RecommCodeExchangeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        EfunCommandExecute.getInstance().asynExecute(this, cmd);
    }

    /**
     * Static, so it keeps no reference to the activity beyond the context passed in; the
     * "float_exchange_url" resource name is handed to EfunCommand.
     */
    private static class ExchangeCmd extends EfunCommand {
        ExchangeCmd(Context context, String code, String userId, String roleId, String serverCode) {
            super(context, "float_exchange_url");
            params.put("code", code);
            params.put("userId", userId);
            params.put("roleId", roleId);
            params.put("serverCode", serverCode);
        }
    }
}
