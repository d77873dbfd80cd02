package com.pritalio.da.api;

import android.app.Activity;
import android.content.Context;

import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;

/**
 * 向平台回報角色登入（伺服器、使用者、角色），在背景送出，回應只記入日誌。
 */
public class PritalioAPILoginRespond extends EfunCommand {

    public PritalioAPILoginRespond(Context context, String serverCode, String uid, String roleId, String roleName) {
        super(context, "float_role_login_url");
        params.put("serverCode", serverCode);
        params.put("userId", uid);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
    }

    public void asyncExecute() {
        setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                PritalioLogUtil.logD("role login report: " + cmd.getResponse());
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, this);
    }
}
