package com.pritalio.fw.execute;

import android.content.Context;

import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.fw.window.FloatingWindowManager;

/**
 * 向平台查詢懸浮按鈕的狀態與各選單項目的開關，依 FloatingWindowManager 記下的伺服器代碼。
 */
public class PritalioGetFloatBtnStatueCmd extends EfunCommand {

    public PritalioGetFloatBtnStatueCmd(Context context) {
        super(context, "float_btn_status_url");
        params.put("serverCode", FloatingWindowManager.getInstance().getServerCode());
    }
}
