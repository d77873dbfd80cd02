package com.pritalio.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;

/**
 * 在背景執行 EfunCommand，完成後於主執行緒呼叫它的 callback；有 commandMsg 時顯示進度對話框。
 */
public class EfunCommandExecute {
    private static EfunCommandExecute instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EfunCommandExecute getInstance() {
        if (instance == null) {
            instance = new EfunCommandExecute();
        }
        return instance;
    }

    public void asynExecute(Activity activity, final EfunCommand command) {
        final ProgressDialog dialog = command.getCommandMsg() == null ? null
                : ProgressDialog.show(activity, null, command.getCommandMsg(), true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Exception e) {
                    PritalioLogUtil.logE(e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (command.getCallback() != null) {
                            command.getCallback().cmdCallBack(command);
                        }
                    }
                });
            }
        }).start();
    }
}
